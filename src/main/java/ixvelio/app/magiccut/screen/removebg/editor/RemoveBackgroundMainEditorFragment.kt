/*
 * Runs the background-removal editing screen. It wires the toolbar buttons, erase/restore tabs,
 * brush slider and before/after toggles to two activity-scoped view models: the cutout model and
 * the main editor model. Undo and redo buttons track two sources at once: the editor view's own
 * stacks and the editor model's history. onViewCreated first restores the stored stacks into the
 * editor view, then subscribes to several flows that each refresh part of the UI. Cutout errors
 * raise a popup plus a blocking overlay with a retry button. Back navigation asks for confirmation
 * only when something can be undone.
 */
package ixvelio.app.magiccut.screen.removebg.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import base.PopupHost
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.facebook.appevents.setOnClick
import com.google.android.material.tabs.TabLayout
import cutout.CutoutError
import cutout.CutoutViewModel
import databinding.RemoveBackgroundMainEditorBinding
import editor.EditorError
import editor.EditorSnapshot
import editor.MainEditorViewModel
import java.util.Stack
import kotlin.jvm.internal.repeatOnViewStart
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.addtext.SliderCallback
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.SliderListener
import ixvelio.app.magiccut.screen.removebg.customview.BrushImageView
import state.EditorState
import state.ErrorState
import ui.PopupStyle

class RemoveBackgroundMainEditorFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no views once
     * its view is gone.
     */
    private var binding: RemoveBackgroundMainEditorBinding? = null

    /**
     * Obtained from Koin at activity scope, so this instance outlives recreation of this
     * fragment's view and is shared with the activity.
     */
    val editorViewModel: MainEditorViewModel by activityViewModel()

    val toolViewModel: CutoutViewModel by activityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in the fragment's own lifecycle scope, so it runs once per fragment creation
        // rather than once per view.
        lifecycleScope.launch {
            editorViewModel.prepare()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RemoveBackgroundMainEditorBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so it is removed along with the view. It is created enabled,
        // so system back goes through the same confirmation as the on-screen back button.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })


        binding!!.back.setOnClickListener {
            handleBackPress()
        }

        // Enabled state depends on the view's stacks, so the buttons are refreshed right after
        // each redo or undo.
        binding!!.redo.setOnClickListener {
            binding!!.editorView.onRedo()
            updateButtonStates()
        }

        binding!!.btnRefresh.setOnClickListener {
            toolViewModel.refreshCutout()
        }

        binding!!.btnCrop.setOnClickListener {
            editorViewModel.onCropClicked()
        }

        // Returning true consumes the gesture so that ACTION_UP reaches this listener. Holding the
        // preview shows the alternate rendering, and releasing it hides it again.
        binding!!.preview.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding!!.editorView.show(true)
            } else if (event.action == MotionEvent.ACTION_UP) {
                binding!!.editorView.show(false)
            }
            true
        }

        binding!!.undo.setOnClickListener {
            binding!!.editorView.onUndo()
            updateButtonStates()
        }

        binding!!.save.setOnClickListener {
            val bundle = Bundle()
            Firebase.analytics.logEvent("EDIT_CUTOUT_CLICK_SAVE", bundle)
            editorViewModel.exportCutout(requireContext())
        }
        // A null stack in the view model falls back to an empty Stack, so a first open starts
        // without history. This must run before updateButtonStates reads the view's stacks.
        binding!!.editorView.restoreStacks(
            editorViewModel.undoStack ?: Stack(), editorViewModel.redoStack ?: Stack()
        )
        updateButtonStates()

        // Tab position is passed to selectTool, and a tool's ordinal selects a tab, so tab 0 and
        // tab 1 must stay in the same order as the tool enum.
        binding!!.tabLayout.getTabAt(0)?.apply {
            setCustomView(
                createTabView(
                    R.drawable.ic_eraser, getString(R.string.common_erase)
                )
            )
        }

        binding!!.tabLayout.getTabAt(1)?.apply {
            setCustomView(
                createTabView(
                    R.drawable.ic_revert, getString(R.string.common_restore)
                )
            )
        }

        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                editorViewModel.selectTool(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Runs after the listener is attached. If the stored tool is not the tab already selected,
        // onTabSelected sends the same position back to selectTool.
        binding!!.tabLayout.getTabAt(editorViewModel.uiState.value.tool.ordinal)?.select()
        binding!!.slider.addOnChangeListener(SliderListener(this, 1))

        binding!!.slider.addOnSliderTouchListener(SliderCallback(this, 2))

        // The brush-size preview starts hidden; updateCanvasSize only resizes it.
        binding!!.brushSize.visibility = View.GONE

        binding!!.editorView.setOnBrushChangeListener {
            updateButtonStates()
        }

        binding!!.editorView.setMiniMapView(binding!!.minimap)

        repeatOnViewStart {
            editorViewModel.toolState.collect { tool ->
                binding?.tabLayout?.getTabAt(tool.ordinal)?.select()
            }
        }
        repeatOnViewStart {
            editorViewModel.layers.collect { updateButtonStates() }
        }
        repeatOnViewStart {
            toolViewModel.state.collect { state ->
                updateErrorState(this@RemoveBackgroundMainEditorFragment, state)
            }
        }
        repeatOnViewStart {
            editorViewModel.brushSize.collect { size -> updateCanvasSize(size) }
        }
        repeatOnViewStart {
            // A snapshot reloads the saved cutout with removeBackground = false, so background
            // removal is not run again, and replaces both stacks.
            editorViewModel.snapshot.collect { snapshot -> restoreEditorState(snapshot) }
        }
        // The two image toggles act as a pair. The cutout starts selected, and tapping either one
        // clears the other and switches what the editor view draws.
        binding!!.cutoutImage.isSelected = true
        binding!!.originalImage.setOnClick {
            binding!!.cutoutImage.isSelected = false
            binding!!.editorView.showOriginal()
        }
        binding!!.cutoutImage.setOnClick {
            binding!!.originalImage.isSelected = false
            binding!!.editorView.showCutout()
        }

        repeatOnViewStart {
            editorViewModel.undoRedoState.collect { updateButtonStates() }
        }

        repeatOnViewStart {
            editorViewModel.selectedLayer.collect { updateButtonStates() }
        }
    }

    fun restoreEditorState(saved: EditorSnapshot) {
        toolViewModel.loadCutout(saved.cutoutId, saved.name, saved.bounds, removeBackground = false)
        binding!!.editorView.restoreStacks(saved.undoStack, saved.redoStack)
    }

    /**
     * For example, a size of 100 at a current scale of 2 gives a 100×100 preview and a brush
     * radius of 100 / 2 / 2 = 25.
     */
    fun updateCanvasSize(size: Int) {
        binding!!.brushSize.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = size
            height = size
        }

        val editorView = binding!!.editorView
        editorView.canvasSize = size.toFloat()
        // The brush radius is kept in image coordinates, so it follows the current zoom
        val brushView = editorView.binding.brushView as BrushImageView
        val scale = editorView.engine.currentScale()
        brushView.brushRadius = size.toFloat() / scale / 2
        brushView.canvasScale = scale

    }

    /**
     * Dispatches on error type. A CutoutError retries the cutout, and an EditorError refreshes the
     * editor view and then the buttons. Any other ErrorState is ignored.
     */
    fun retry(error: ErrorState) {
        if (error is CutoutError) {
            toolViewModel.retry()
        } else if (error is EditorError) {
            binding!!.editorView.refresh { updateButtonStates() }
        }
    }

    /**
     * Undo is enabled if either the editor view or the model history can undo. Redo checks the
     * brush view's moves list alongside the model's redo actions.
     */
    fun updateButtonStates() {
        binding!!.undo.isEnabled = binding!!.editorView.canUndo() || editorViewModel.history.undoActions.isNotEmpty()

        binding!!.redo.isEnabled = (binding!!.editorView.binding.brushView as BrushImageView).moves.isNotEmpty() ||
            editorViewModel.history.redoActions.isNotEmpty()
    }

    fun handleBackPress() {
        // The confirm action cancels the cutout model first, then the editor model, and finishes
        // the activity only from the editor's completion callback. Without undoable work, the
        // activity finishes at once.
        if (binding!!.editorView.canUndo() || editorViewModel.history.undoActions.isNotEmpty()) {

            (activity as? PopupHost)?.showPopup(
                null,
                getString(R.string.popup_back_body),
                {
                    toolViewModel.cancel()
                    editorViewModel.cancel { activity?.finish() }
                },
                PopupStyle.DEFAULT
            )
        } else {
            activity?.finish()
        }
        // Logged on every call, whether or not the user later confirms the popup.
        val bundle = Bundle()
        Firebase.analytics.logEvent("EDIT_CUTOUT_CLICK_CANCEL", bundle)
    }

    fun createTabView(iconResId: Int, title: String): TextView {
        // Inflated with a null parent, so no layout params are attached here. The icon is drawn on
        // the left of the text.
        val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_tab_layout, null, false) as TextView
        tabView.text = title
        tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
        return tabView
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * A static helper that takes the fragment explicitly. Each error shows a popup when the
         * host is a PopupHost, and also reveals the block overlay and retry button. Both paths
         * call retry with that same error. Each new error replaces the retry button's click
         * listener, and any non-error state hides the overlay and button.
         */
        @JvmStatic
        fun updateErrorState(
            fragment: RemoveBackgroundMainEditorFragment,
            state: EditorState,
        ) {
            if (state is ErrorState) {
                val activity = fragment.activity as? PopupHost
                activity?.showErrorPopup(state, null) {
                    fragment.retry(state)
                }

                fragment.binding!!.blockView.visibility = View.VISIBLE
                fragment.binding!!.btnRetry.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        fragment.retry(state)
                    }
                }
            } else {
                fragment.binding!!.btnRetry.visibility = View.GONE
                fragment.binding!!.blockView.visibility = View.GONE
            }
        }
    }
}
