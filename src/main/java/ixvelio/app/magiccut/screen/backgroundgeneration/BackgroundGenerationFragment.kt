/*
 * Lists the templates that background generation produces. onCreate hands the "data" argument to
 * the view model and starts loading once. initViews wires the list's taps and its end-of-list
 * paging, and observeViewModel feeds categories into the controller. A progress bar shows while
 * loading is non-null, and each event shows a toast.
 */
package ixvelio.app.magiccut.screen.backgroundgeneration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.isVisible
import arguments.argument
import databinding.FragmentTemplateCategoryBinding
import flowutil.observe
import home.HomeTemplateCutoutItem
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.home.view.BaseHomeEpoxyController
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import navigation.Navigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import templatelist.BaseTemplateListFragment

/** The templates that background generation makes for the cut-out in argument "data". */
class BackgroundGenerationFragment : BaseTemplateListFragment() {
    private val viewModel: BackgroundGenerationViewModel by viewModel()
    private val data: RemovingImageData? by argument("data")
    private val controller = BaseHomeEpoxyController()
    private lateinit var binding: FragmentTemplateCategoryBinding

    override fun baseViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to RemovingImageData(null), so the view model always holds
        // an object.
        viewModel.removeImageData = data ?: RemovingImageData(null)
        // The load runs only on first creation, so recreating the fragment with saved state does
        // not start a second load.
        if (savedInstanceState == null) viewModel.startBackgroundLoad()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentTemplateCategoryBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun initViews() {
        binding.tvTitle.setText(R.string.background_generation_title)
        binding.ibBack.setOnClickListener { parentFragmentManager.popBackStack() }
        controller.callback = { openEditor(it, -1) }
        // Reaching the end of the list asks the view model for the next page.
        controller.endCallback = { viewModel.loadMore() }
        controller.moreCallback = { Navigator(this).navigate(HomeTemplateCutoutItem(it, data)) }
        // "See all" and "more" both open the same category screen with the cut-out data.
        controller.seeAllCallback = controller.moreCallback
        binding.rcvList.setController(controller)
    }

    override fun observeViewModel() {
        viewModel.categories.observe(viewLifecycleOwner) { controller.items = it }
        // Adds a spinner beside the title, inside the title's parent.
        val progress = ProgressBar(requireContext()).also { (binding.tvTitle.parent as ViewGroup).addView(it) }
        // The spinner shows for both true and false (a blocking load and a load of more) and hides
        // only on null.
        viewModel.loading.observe(viewLifecycleOwner) { progress.isVisible = it != null }
        viewModel.events.observe(viewLifecycleOwner) {
            // Clearing the replay cache stops the last event from being replayed to a later
            // collector, such as a recreated view. Every event shows the same "empty" toast,
            // whatever its kind.
            viewModel.events.resetReplayCache()
            Toast.makeText(requireContext(), R.string.background_generation_empty, Toast.LENGTH_LONG).show()
        }
    }
}
