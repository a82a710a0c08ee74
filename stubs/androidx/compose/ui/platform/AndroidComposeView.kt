// Stands in for Compose UI's AndroidComposeView: only its cached SystemProperties class and getBoolean method
package androidx.compose.ui.platform

import java.lang.reflect.Method

class AndroidComposeView private constructor() {
    companion object {
        @JvmStatic
        var systemPropertiesClass: Class<*>? = null

        @JvmStatic
        var getBooleanMethod: Method? = null
    }
}
