/*
 * Runs MainActivity end to end under Robolectric against the stub catalogue. The tests cover the
 * first-run tutorial, the update popups set by the VERSION_CONFIG remote-config default, shared
 * images and deep links, and the pick-image flow. They also cover template clicks that need a
 * picked and cut-out photo, and the category screen. Most tests go through start, which keeps the
 * activity controller so later intents can be delivered with newIntent. Started activities are
 * checked through Robolectric's queue of started intents and answered with receiveResult, and
 * opened() drains that queue to find the cut-out screen's image.
 */
package ixvelio.app.magiccut.screen.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import cutout.CutoutViewModel
import home.HomeViewModel
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.Launcher
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.home.category.TemplateCategoryFragment
import ixvelio.app.magiccut.screen.home.home.HomeFragment
import ixvelio.app.magiccut.screen.home.view.HomeTopActionController
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import ixvelio.app.magiccut.screen.search.SearchActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import popup.AppPopupDialog

@RunWith(AppTestRunner::class)
class HomeScreenTest {
    private val image = Uri.fromFile(File("stubs/template-server/images/subject.png").absoluteFile)

    init {
        Launcher // sets the catalogue to the stub
        // Marks the tutorial and the AI-background popup as already shown, so MainActivity starts
        // straight on the home screen unless a test resets a flag, as the first test does.
        RuntimeEnvironment.getApplication().getSharedPreferences("snap_edit", 0).edit()
            .putBoolean("IS_HOME_TUTORIAL_SHOWN", true)
            .putBoolean("IS_HOME_AI_BACKGROUND_GENERATION_POPUP_SHOWN", true).commit()
    }

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Sets the VERSION_CONFIG default that decides any update popup. When a shared image is given,
     * the intent becomes an ACTION_SEND with EXTRA_STREAM. The activity is built through the full
     * setup and Launcher.runLooper(1500) is called before returning. The controller is kept for
     * newIntent.
     */
    private fun start(versionConfig: String = "{}", shared: Uri? = null): MainActivity {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("VERSION_CONFIG" to versionConfig))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        if (shared != null) intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shared)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller.get().also { Launcher.runLooper(1500) }
    }

    /**
     * Koin's viewModel delegate resolves through the activity's ViewModelStore, so values set on
     * this HomeViewModel reach the activity.
     */
    private fun MainActivity.homeViewModel(): HomeViewModel = viewModel<HomeViewModel>().value

    /** The image the cut-out screen was last opened on. */
    private fun MainActivity.opened(): Uri? = generateSequence { shadowOf(this).nextStartedActivityForResult }
        .firstNotNullOfOrNull { it.intent.getParcelableExtra(CutoutViewModel.EXTRA_IMAGE) }

    /**
     * single() fails the test unless exactly one AppPopupDialog is attached.
     */
    private fun MainActivity.popup() = supportFragmentManager.fragments.filterIsInstance<AppPopupDialog>().single()

    /**
     * The navHost container holds one NavHostFragment, whose primaryNavigationFragment is the
     * current destination. A missing fragment at either step throws.
     */
    private fun MainActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.fragments.single() as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    @Test
    fun startShowsTheCatalogueAndTheFirstRunTutorialOnce() {
        // Resets the flag written in init so this launch shows the tutorial.
        RuntimeEnvironment.getApplication().getSharedPreferences("snap_edit", 0).edit()
            .putBoolean("IS_HOME_TUTORIAL_SHOWN", false).commit()
        val activity = Launcher.launch() as MainActivity
        assertTrue(Launcher.visibleViews(activity).any { "Trending" in it })
        // The first launch requests exactly one permission, POST_NOTIFICATIONS.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        val home = activity.current() as HomeFragment
        val addPhoto = home.requireView().findViewById<View>(R.id.vAddPhoto)
        // The add-photo view stays hidden while the tutorial is up.
        assertEquals(View.GONE, addPhoto.visibility)
        // Back closes the tutorial first.
        activity.onBackPressed()
        assertEquals(View.VISIBLE, addPhoto.visibility)
        assertFalse(activity.isFinishing)
        // With the tutorial gone, the next back finishes the activity, and the shown flag has been
        // saved as true.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("snap_edit", 0).getBoolean("IS_HOME_TUTORIAL_SHOWN", false))
    }

    @Test
    fun forceUpdateShowsOnlyTheStoreWayOut() {
        val activity = start("""{"isForceUpdate":true,"isNewUpdate":true,"url":"market://details?id=x"}""", image)
        val popup = activity.popup()
        // A forced update cannot be dismissed: the popup is not cancelable and has no negative
        // action. The positive action starts a view of the url from the config.
        assertFalse(popup.isCancelable)
        assertNull(popup.onNegativeClick)
        popup.onPositiveClick!!()
        assertEquals(Uri.parse("market://details?id=x"), shadowOf(activity).nextStartedActivity.data)
        // The shared image is not handed on while the forced update blocks.
        assertNull(activity.homeViewModel()._pickedImageUri.value)
    }

    @Test
    fun optionalUpdateHandlesTheSharedImageOnceDismissed() {
        val activity = start("""{"isNewUpdate":true}""", image)
        val popup = activity.popup()
        // An optional update is cancelable and mentions 1.0 in its message. The shared image waits
        // until the popup is dismissed through its negative action, and only then reaches the
        // cut-out screen.
        assertTrue(popup.isCancelable)
        assertTrue(popup.message.toString().contains("1.0"))
        assertNull(activity.homeViewModel()._pickedImageUri.value)
        popup.onNegativeClick!!()
        Launcher.runLooper(300)
        assertEquals(image, activity.opened())
    }

    @Test
    fun sharedImageAndDeepLinkAreHandledAtOnceWithoutUpdate() {
        val activity = start(shared = image)
        // With the "{}" config there is no update popup, so the shared image opens at once.
        assertTrue(activity.supportFragmentManager.fragments.none { it is AppPopupDialog })
        assertEquals(image, activity.opened())
        // The same photo again opens again.
        activity.homeViewModel()._pickedImageUri.value = image
        assertEquals(image, activity.opened())

        val other = Uri.parse("file:///sdcard/other.png")
        // A deep link carries the image as its uri query parameter and opens that image.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("magiccut://open?uri=$other")))
        assertEquals(other, activity.opened())
        // The same deep link is handled once only.
        assertFalse(activity.handleIntentUri())
    }

    @Test
    fun pickImageRequestGoesThroughThePopupToThePicker() {
        val activity = start()
        // An intent with KEY_SHOULD_PICK_IMAGE first shows a popup, and its positive action
        // launches an ACTION_GET_CONTENT picker. The picked image opens the cut-out screen and
        // clears _showPickImagePopup.
        controller.newIntent(Intent().putExtra("KEY_SHOULD_PICK_IMAGE", true))
        Launcher.runLooper(300)
        activity.popup().onPositiveClick!!()
        Launcher.runLooper(300)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(image))
        assertEquals(image, activity.opened())
        assertFalse(activity.homeViewModel()._showPickImagePopup.value)

        // A template that needs an image asks for one first, and opens in the editor with its cut-out.
        val home = activity.current() as HomeFragment
        val template = activity.homeViewModel().categories.value.first().items!![1]
        home.handleTemplateClick(template)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
        // After the pick, the cut-out screen is started for result. Its RemovingImageData result
        // opens the editor with the template, whose replaceable concept now points at the picked
        // image.
        val cut = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(cut, Activity.RESULT_OK, Intent().putExtra("data", RemovingImageData(image)))
        val opened = shadowOf(activity).nextStartedActivity.getParcelableExtra<Template>("template")!!
        assertEquals(template.id, opened.id)
        assertEquals(image.toString(), opened.concepts.first { it.isReplaceable == true }.image!!.url)
        // The search tile opens search.
        (home.topActionManager as HomeTopActionController).onSearchItemClick!!()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTemplateWaitsOnlyForItsOwnPickAndCutOut() {
        val activity = start()
        val template = activity.homeViewModel().categories.value.first().items!![1]
        // Answers the next pending request that was started for result, using the given code and
        // data.
        fun answer(code: Int, data: Intent?) = shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, code, data)
        // Picks and cuts out an image with no template in play. Landing on homeTemplate rather
        // than the editor shows that no earlier template was kept waiting. Back then returns to
        // home for the next round.
        fun plainCutOutGoesToItsTemplates() {
            HomeFragment.launchImagePicker(activity.current() as HomeFragment)
            answer(Activity.RESULT_OK, Intent().setData(image))
            answer(Activity.RESULT_OK, Intent().putExtra("data", RemovingImageData(image)))
            assertEquals(R.id.homeTemplate, activity.navController.currentDestination()!!.id)
            activity.onBackPressed()
            Launcher.runLooper(300)
        }
        // The picker cancelled, then the cut-out screen left without Save: each drops the template.
        (activity.current() as HomeFragment).handleTemplateClick(template)
        answer(Activity.RESULT_CANCELED, null)
        plainCutOutGoesToItsTemplates()
        (activity.current() as HomeFragment).handleTemplateClick(template)
        answer(Activity.RESULT_OK, Intent().setData(image))
        answer(Activity.RESULT_CANCELED, null)
        plainCutOutGoesToItsTemplates()
    }

    @Test
    fun linkFromOutsideOpensItsImage() {
        // Launcher.launch runs with these two system properties set, and the image path is cleared
        // in finally even if launch throws.
        System.setProperty("launch.image", image.path!!)
        System.setProperty("launch.deeplink", "true")
        val activity = try { Launcher.launch() } finally { System.clearProperty("launch.image") }
        assertEquals(image, (activity as MainActivity).opened())
    }

    @Test
    fun categoryScreenListsTheCategoryAndBackReturns() {
        val activity = start()
        val home = activity.current() as HomeFragment
        val categories = activity.homeViewModel().categories.value
        // The stub catalogue lists these three categories in this order.
        assertEquals(listOf("trending", "white", "basic"), categories.map { it.id })

        home.handleCategoryClick(categories.first())
        Launcher.runLooper(1000)
        val category = activity.current() as TemplateCategoryFragment
        val list = category.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvList)
        // The first category's screen shows 8 items in a plain grid. Back then returns to
        // HomeFragment.
        assertEquals(8, list.adapter!!.itemCount)
        assertTrue(list.layoutManager is GridLayoutManager)

        activity.onBackPressed()
        Launcher.runLooper(300)
        assertTrue(activity.current() is HomeFragment)

        // A copy with id "stories" and type "staggered" is laid out by a
        // StaggeredGridLayoutManager and shows 4 items.
        home.handleCategoryClick(categories.first().copy(id = "stories", type = "staggered"))
        Launcher.runLooper(1000)
        val staggered = (activity.current() as TemplateCategoryFragment).requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvList)
        assertTrue(staggered.layoutManager is StaggeredGridLayoutManager)
        assertEquals(4, staggered.adapter!!.itemCount)
    }
}
