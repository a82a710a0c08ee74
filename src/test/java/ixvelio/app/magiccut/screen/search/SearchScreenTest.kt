/*
 * Drives the search screen under Robolectric. start puts a suggestion list into the remote-config
 * defaults and builds SearchActivity, fragment reaches the destination its navigation host
 * currently shows, and search types a query and presses the keyboard's search key. Each test then
 * reads the fragment's binding, its controller's items and the intents the activity started. The
 * Launcher.runLooper call after each step lets posted work finish before the assertions run.
 */
package ixvelio.app.magiccut.screen.search

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.Launcher
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.home.category.TemplateCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SearchScreenTest {
    /**
     * The default is a JSON array of two strings, and the first test also passes text that is not
     * JSON.
     */
    private fun start(suggestions: String = """["Sale","Story"]"""): SearchActivity {
        // Naming the object forces its initialization before the config defaults are set and the
        // activity is built.
        Launcher
        Firebase.remoteConfig.setDefaultsAsync(mapOf("SEARCH_SUGGESTIONS" to suggestions))
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get().also { Launcher.runLooper(600) }
    }

    /**
     * The child manager's primary navigation fragment is the destination on screen; the !! fails
     * the test if none is set.
     */
    private fun SearchActivity.fragment() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    private fun SearchFragment.search(query: String) {
        binding.edtSearch.setText(query)
        // Firing the IME search action stands in for the keyboard key, so the query reaches the
        // fragment by the same route a typed search would.
        binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Launcher.runLooper(800)
    }

    @Test
    fun suggestionsBecomeChipsThatFillTheField() {
        val search = start().fragment() as SearchFragment
        val chips = search.binding.suggestionList
        assertEquals(2, chips.childCount)
        assertTrue(search.binding.suggestionTitle.isShown)
        // Index 1 is the second array entry, so the field must read Story with the cursor after
        // its five characters.
        chips.getChildAt(1).performClick()
        assertEquals("Story", search.binding.edtSearch.text.toString())
        assertEquals(5, search.binding.edtSearch.selectionStart)

        // A second activity fed text that is not JSON must show no chips and hide the title
        // entirely.
        val malformed = start("not json").fragment() as SearchFragment
        assertEquals(0, malformed.binding.suggestionList.childCount)
        assertEquals(View.GONE, malformed.binding.suggestionTitle.visibility)
    }

    @Test
    fun queryShowsMatchingTemplatesOrTheEmptyLayout() {
        val activity = start()
        val search = activity.fragment() as SearchFragment
        search.search("story")
        val found = search.controller.items
        // The query story must yield exactly one result group, whose id is stories.
        assertEquals(listOf("stories"), found.map { it.id })
        assertFalse(search.binding.emptyLayout.isShown)
        assertTrue(search.binding.rcvHomeService.isShown)
        // A result template opens the layer editor for a result.
        search.controller.callback!!(found.single().items!!.first())
        Launcher.runLooper(300)
        // The editor is started for a result, so it shows up in the shadow's record of
        // started-for-result intents.
        assertEquals(LayerEditorActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        search.search("white 2")
        assertEquals(listOf("white_2"), search.controller.items.single().items!!.map { it.id })

        search.search("zebra")
        // A query with no match leaves no groups, and the empty layout takes the place of the
        // list.
        assertTrue(search.controller.items.isEmpty())
        assertTrue(search.binding.emptyLayout.isShown)
        assertFalse(search.binding.rcvHomeService.isShown)

        // More opens the category screen; back comes back to search; clear empties the field.
        search.search("story")
        search.viewModel.onMoreClick(search.controller.items.single())
        Launcher.runLooper(800)
        assertTrue(activity.fragment() is TemplateCategoryFragment)
        activity.onBackPressed()
        Launcher.runLooper(300)
        val back = activity.fragment() as SearchFragment
        back.binding.clearText.performClick()
        assertEquals("", back.binding.edtSearch.text.toString())
        back.binding.cancelButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
