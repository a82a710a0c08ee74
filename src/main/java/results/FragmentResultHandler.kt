package results

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import ixvelio.app.magiccut.screen.home.home.HomeFragment

/** Kind 10: the background-generation popup's result asks for the photo to work on. */
class FragmentResultHandler(
    @JvmField val fragment: HomeFragment,
    @JvmField val kind: Int
) : FragmentResultListener {
    /**
     * The request key and the bundle are ignored; any result opens the image picker.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        HomeFragment.launchImagePicker(fragment)
    }
}
