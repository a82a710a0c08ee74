package home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import ixvelio.app.magiccut.screen.home.home.HomeFragment
import ixvelio.app.magiccut.screen.picker.ImagePicker
import ixvelio.app.magiccut.screen.search.SearchActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.update
import permissions.NotificationPermission

/**
 * Home's observers and top-action callbacks: kind 0 a pick-image request, 1 a new intent (the
 * tutorial gives way), 2 the cut-out action, 3 the generate-background action.
 */
class HomeCallback(
    @JvmField val fragment: HomeFragment,
    @JvmField val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Every kind but 1, including 2 and 3, launches the image picker.
        when (kind) {
            1 -> fragment.hideTutorial()
            else -> HomeFragment.launchImagePicker(fragment)
        }
    }
}

/** Kind 0 the add-photo button, 1 the logo (back to the top of the list). */
class HomeClickListener(
    @JvmField val fragment: HomeFragment,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every kind but 0 scrolls to the top.
        when (kind) {
            0 -> HomeFragment.launchImagePicker(fragment)
            else -> fragment.templateRecyclerView.smoothScrollToPosition(0)
        }
    }
}

/**
 * Kind 0 takes a picked image to the home view model, 1 makes the image picker, 2 the
 * notification permission, 3 opens search.
 */
class HomeLazyInitializer(
    @JvmField val fragment: HomeFragment,
    @JvmField val kind: Int
) : Lambda<Any>(0), () -> Any, (Uri) -> Any {
    /**
     * This no-argument invoke returns Unit for kind 0. Kind 0 does its work through invoke(Uri).
     */
    override fun invoke(): Any = when (kind) {
        1 -> ImagePicker(fragment)
        // The permission result callback does nothing; NotificationPermission gets the launcher.
        2 -> NotificationPermission(
            fragment.requireContext(),
            fragment.requireActivity().activityResultRegistry
                .register("notification_permission", ActivityResultContracts.RequestPermission()) {}
        )
        // Kind 3 starts search each time it is invoked and returns Unit.
        3 -> fragment.startActivity(Intent(fragment.requireContext(), SearchActivity::class.java))
        else -> Unit
    }

    /**
     * kind is not read here, so any instance sets the picked image.
     */
    override fun invoke(p1: Uri): Any = fragment.templateDetailViewModel._pickedImageUri.update { p1 }
}

/** Results of the screens home starts: an image that comes back goes the way of a picked one. */
class HomeResultCallback(
    @JvmField val fragment: BaseHomeFragment,
    @JvmField val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A canceled result, or one without a URI, is ignored.
        val uri = result.data?.data ?: return
        fragment.templateDetailViewModel._pickedImageUri.update { uri }
    }
}

/** Lets a tap anywhere on the inflated tutorial close it. */
class HomeTutorialInflateListener(@JvmField val fragment: HomeFragment) : ViewStub.OnInflateListener {
    override fun onInflate(stub: ViewStub?, inflated: View) {
        // A tap anywhere on the inflated tutorial hides it.
        inflated.setOnClickListener { fragment.hideTutorial() }
    }
}
