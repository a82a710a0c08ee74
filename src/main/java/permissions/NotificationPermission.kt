/*
 * Holds a context together with a launcher for permission requests.
 */
package permissions

import android.content.Context
import androidx.activity.result.ActivityResultLauncher

class NotificationPermission(val context: Context, val launcher: ActivityResultLauncher<String>)
