package androidx.appcompat.app

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import home.BaseHomeFragment
import kotlinx.coroutines.flow.update

/** Activity results of the home screens: kind 4 an image picked from the templates screen, opened as a picked one. */
class t_2(private val fragment: Fragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data ?: return
        when (kind) {
            4 -> (fragment as BaseHomeFragment).templateDetailViewModel._pickedImageUri.update { uri }
        }
    }
}
