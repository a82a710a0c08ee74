/*
 * Runs the search screen. A query field sends every edit to SearchViewModel.onQueryChanged and its
 * IME search action to search. A row of tappable suggestions comes from remote config, and a
 * controller-backed result list is filled by onCategoriesLoaded. A template clicked in the list is
 * held in template until resultLauncher's result arrives and both go to onTemplateResult. The view
 * model's state flow controls the searching spinner, the loading view, the empty layout and the
 * list, and all of this goes through _binding, which is set only between onCreateView and
 * onDestroyView.
 */
package ixvelio.app.magiccut.screen.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import base.BaseViewModel
import com.bumptech.glide.dpToPx
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.k_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import remoteconfig.RemoteConfigHolder
import search.SearchViewModel
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.databinding.FragmentSearchBinding
import ixvelio.app.magiccut.screen.editor.main.TemplateHolder
import ixvelio.app.magiccut.screen.home.view.BaseHomeEpoxyController
import templatelist.BaseTemplateListFragment
import templatelist.ContentModel

class SearchFragment : BaseTemplateListFragment() {

    var _binding: FragmentSearchBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    val binding: FragmentSearchBinding
        get() = requireNotNull(_binding)

    /**
     * Set by the controller's click callback and read, then cleared, in resultLauncher's callback,
     * so only one clicked template is pending at a time.
     */
    var template: Template? = null

    val viewModel: SearchViewModel by viewModel()

    val controller: BaseHomeEpoxyController by lazy { BaseHomeEpoxyController() }

    val inputMethodManager: InputMethodManager by lazy {
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which registerForActivityResult requires.
     */
    val resultLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            viewModel.onTemplateResult(template, result)
            template = null
        }

    val secondLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            viewModel.onSeeAllResult(result)
            template = null
        }

    /**
     * Spins the progress indicator a full turn around its own center every 1000 ms, linearly and
     * forever, until setSearchingVisible(false) clears it.
     */
    val rotateAnimation: RotateAnimation by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Does nothing here; results arrive through the query listeners instead.
     */
    override fun loadContent() = Unit

    override fun contentModel(): ContentModel {
        return viewModel
    }

    override fun openEditor(template: Template, position: Int) =
        resultLauncher.launch(TemplateHolder.intent(requireContext(), template))

    /**
     * Items that are not HomeTemplateCategory are silently dropped, so a mixed list only shows its
     * category entries.
     */
    override fun onCategoriesLoaded(categories: List<*>) {
        controller.items = categories.filterIsInstance<HomeTemplateCategory>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed keeps the fragment from holding the old
        // view tree.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Suggestions are a JSON string array in remote config; anything unreadable means none.
        val type = object : TypeToken<List<String>>() {}.type
        // The !! sends a JSON null into the catch as well, so a literal "null" value also gives an
        // empty list.
        val suggestions: List<String> = try {
            RemoteConfigHolder.gson.fromJson<List<String>>(
                Firebase.remoteConfig.getString("SEARCH_SUGGESTIONS"), type
            )!!
        } catch (e: Exception) {
            emptyList()
        }

        suggestions.forEach { suggestion ->
            val tv = TextView(requireContext()).apply {
                // Vertical padding is 4 and horizontal 10, each converted by dpToPx before use.
                val v = dpToPx(4.0f)
                val h = dpToPx(10.0f)
                setPadding(h, v, h, v)
                setText(suggestion)
                setBackgroundResource(R.drawable.bg_search_suggestion_item)
                setOnClickListener {
                    // Setting the text fires afterTextChanged, so a tap on a suggestion runs a
                    // query just as typing would.
                    binding.edtSearch.setText(suggestion)
                    // Puts the cursor after the inserted suggestion, e.g. at 5 for a
                    // five-character word.
                    binding.edtSearch.setSelection(suggestion.length)
                }
            }
            binding.suggestionList.addView(tv)
        }
        // The title stays hidden when remote config gave no readable suggestions.
        binding.suggestionTitle.isVisible = suggestions.isNotEmpty()

        binding.cancelButton.setOnClickListener {
            hideKeyboard()
            requireActivity().finish()
        }
        binding.clearText.setOnClickListener {
            // Clearing the text also reaches the watcher, which hides this button and sends an
            // empty query.
            binding.edtSearch.setText("")
        }

        // The item is stored before onTemplateClick so it is available when the editor result
        // comes back.
        controller.callback = { item ->
            template = item
            viewModel.onTemplateClick(item)
        }
        controller.loadMoreCallback = {
            viewModel.loadMore()
        }
        controller.moreCallback = { item ->
            viewModel.onMoreClick(item)
        }
        controller.seeAllCallback = { item ->
            viewModel.onSeeAllClick(item)
        }

        binding.rcvHomeService.setItemSpacingDp(12)
        binding.rcvHomeService.setController(controller)
        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is hidden.
        binding.rcvHomeService.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while there is at least one character to clear.
                binding.clearText.isVisible = !s.isNullOrEmpty()
                viewModel.onQueryChanged(s?.toString().orEmpty())
            }
        })
        // Only the search action is consumed; any other action returns false and keeps its default
        // handling.
        binding.edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                viewModel.search(binding.edtSearch.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        // This scope is tied to the view's lifecycle, so the delayed focus is cancelled if the
        // view is destroyed within those 400 ms, before binding would throw.
        viewLifecycleOwner.lifecycleScope.launch {
            // Let the screen settle before focusing the search field.
            val focusDelayMillis = 400L
            delay(focusDelayMillis)
            binding.edtSearch.requestFocus()
            inputMethodManager.showSoftInput(binding.edtSearch, 0)
        }

        k_2.repeatOnViewStart(this) {
            viewModel.state.collect { state ->
                setSearchingVisible(state.isSearching)
                binding.loadingScrollView.isVisible = state.isLoading
                binding.emptyLayout.isVisible = state.isEmpty
                // The list and the empty layout are toggled as opposites, so exactly one of them
                // is visible for each state.
                binding.rcvHomeService.isVisible = !state.isEmpty
            }
        }
    }

    /**
     * Clearing focus first keeps the field from asking for the keyboard again once it is
     * dismissed.
     */
    fun hideKeyboard() {
        binding.edtSearch.clearFocus()
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.edtSearch.windowToken, 0)
    }

    /**
     * Starting or clearing the animation together with the layout's visibility means the spinner
     * only runs while it can be seen.
     */
    fun setSearchingVisible(visible: Boolean) {
        binding.searchingIndicatorLayout.isVisible = visible
        if (visible) {
            binding.progressIndicator.startAnimation(rotateAnimation)
        } else {
            binding.progressIndicator.clearAnimation()
        }
    }
}
