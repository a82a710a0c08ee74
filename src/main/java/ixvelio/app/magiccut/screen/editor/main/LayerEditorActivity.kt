/*
 * Runs the layer editor screen: it loads a template, shows its layers in a preview and a layer
 * list, and turns taps, drags and menu actions into layer edits. Edits go through updateLayer,
 * applyLayerChanges, addLayer and removeLayer, which keep the preview, the main menu's layer
 * controller and the open kind menu in step, and push entries onto the view model's undo stack.
 * findLayerById rebuilds a layer from the controller plus the preview's live transform, so most
 * handlers read a layer through it before changing it. Saving runs through launchStateJob, which
 * the back, save and stop paths share, and menu visibility is set only through showMenusDefault
 * and showSubMenus.
 */
package ixvelio.app.magiccut.screen.editor.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.PopupHost
import coil.load
import com.bumptech.glide.EditorItems
import com.facebook.appevents.i_2
import com.facebook.appevents.k_2
import com.facebook.appevents.setOnClick
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import databinding.EditorActivityBinding
import flowutil.FlowCollectors
import history.ChangeType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import layer.LayerView
import layereditor.LayerEditorViewModel
import layereditor.SharedStateViewModel
import editor.menu.layer.EditorMenuItem
import sheet.BackgroundPickerSheet
import sheet.ImagePickerSheet
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.editor.ImageGraphicShape
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.addtext.AddTextDialogFragment
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.common.TextItems
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.menu.main.EditorMainMenuEpoxyController
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoLayerState
import ixvelio.app.magiccut.screen.editor.main.preview.EditorPreviewView
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity
import ixvelio.app.magiccut.screen.picker.LayerPickerHolder
import ixvelio.app.magiccut.screen.premium.PremiumPlanActivity
import state.LayerEditorState
import tracking.LayerEditorScreen
import undo.UndoStates
import utils.HomeCategoryUtils
import fd.CacheFiles

class LayerEditorActivity : PopupHost() {
    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Built on first access by ViewModelProvider, so it survives configuration changes; onCreate
     * gives it the template id and this activity as its editor.
     */
    override val viewModel: LayerEditorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[LayerEditorViewModel::class.java]
    }
    val sharedState: SharedStateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SharedStateViewModel::class.java]
    }
    val screen = LayerEditorScreen
    /**
     * Inflated lazily; onCreate passes its root to setContentView before any view is touched.
     */
    val binding: EditorActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        EditorActivityBinding.inflate(layoutInflater)
    }
    /**
     * Fetched from TemplateHolder on first access and kept for the activity's life; onCreate reads
     * it first, and reloadTemplate downloads the same instance again.
     */
    val template: Template by lazy { TemplateHolder.get(this) }

    var currentUiState: (() -> Unit)? = null
    /**
     * Set by showImageMenu; a non-null id makes onShapeSelected apply the shape to that image
     * layer, while null makes it add a new shape layer.
     */
    var selectedLayerId: Int? = null
    var sessionState: Job? = null
    var stateJob: Job? = null
    /**
     * Set only in applyAspectRatio, which onCreate calls early; reading it earlier, as
     * createLayerFromConcept and toEditorTransform do, would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var aspectRatio: AspectRatio

    /**
     * Result launchers are registered as field initializers, because registerForActivityResult has
     * to be called before the activity reaches STARTED.
     */
    val premiumPlanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    /**
     * Also used to start ResizeActivity; any result carrying a data Uri is treated as a picked
     * image, and a result without one is ignored.
     */
    val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let { onImagePicked(it) }
        }
    val backgroundImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    val layerPicker = LayerPickerHolder(this)
    val dialogHost by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DialogHostHolder.get(this) }

    override fun observeViewModel() {
        super.observeViewModel()
        // The undo and redo buttons follow every uiState emission while the activity is at least
        // CREATED, and shared-state events open the premium screen with the event as its source.
        FlowCollectors.collectWithState(
            viewModel.uiState.asStateFlow(),
            this,
            Lifecycle.State.CREATED
        ) { updateUndoRedo() }
        FlowCollectors.collect(sharedState.events, this) { openPremium(it) }
    }

    // Hides the loading thumbnail and reveals the editing UI.
    fun showEditorViews() {
        binding.layerPreviewThumbnail.isVisible = false
        binding.menuLayout.isVisible = true
        binding.toolbar.isVisible = true
    }

    /**
     * Back closes an open layer menu first; only from the main menu does it leave, at once when
     * already saved, otherwise after saveTemplate has finished.
     */
    override fun onBackPressed() {
        k_2.backPress(screen).log()
        // The main menu is hidden whenever a kind menu is open, because showMenusDefault shows it
        // only when asked to.
        if (!binding.menuMain.isVisible) {
            closeMenus()
            return
        }
        if (viewModel.isSaved()) {
            finish()
            return
        }
        launchStateJob { finish() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        // Views and listeners are set up only after setContentView, and the view model gets its
        // template id and editor before the template is loaded.
        kotlin.jvm.internal.k_2.setStatusBarColor(this, R.color.ink100)
        viewModel.templateId = template.id
        viewModel.editor = this
        // Must come before the layers are built, since it sets aspectRatio, which
        // createLayerFromConcept and the transform conversion read.
        applyAspectRatio(template.aspectRatio)

        val background = template.background
        // A template is usable offline when it has no background image and every image concept is already on disk.
        val shouldUseLocalTemplate = if (background?.image == null) {
            if (template.concepts.isNotEmpty()) {
                template.concepts.filter { concept ->
                    concept.text != null || concept.image?.originPath?.let { HomeCategoryUtils.isFileExists(it) } == true
                }.size == template.concepts.size
            } else {
                true
            }
        } else {
            false
        }

        // The local path loads straight away; the remote path first shows a thumbnail, from its
        // URL when present or else from the cached thumbnail file, and then downloads. Both reveal
        // the editing views only after the suspend call returns.
        if (shouldUseLocalTemplate) {
            val localTemplate = template
            lifecycleScope.launch {
                viewModel.loadTemplate(localTemplate)
                showEditorViews()
            }
        } else {
            val optimizeThumbnailUrl = template.optimizeThumbnailUrl
            if (optimizeThumbnailUrl != null) {
                binding.layerPreviewThumbnail.load(optimizeThumbnailUrl)
            } else {
                val thumbnailFile = CacheFiles.cacheFile(template.cacheThumbnailName)
                binding.layerPreviewThumbnail.load(thumbnailFile)
            }
            val remoteTemplate = template
            lifecycleScope.launch {
                viewModel.downloadTemplate(remoteTemplate)
                showEditorViews()
            }
        }

        binding.back.setOnClick { onBackPressed() }
        binding.save.setOnClick { launchStateJob { finish() } }
        // Both buttons start disabled until updateUndoRedo sees a non-empty stack.
        binding.redo.isEnabled = false
        binding.undo.isEnabled = false
        binding.undo.setOnClick { viewModel.undo() }
        binding.redo.setOnClick { viewModel.redo() }

        // A single tap scrolls the layer list to the layer and opens that layer's kind menu; a
        // double tap opens its replace or edit flow.
        getLayerPreview().setOnSingTapListener { layerId, isLookupBackgroundLayer ->
            selectLayer(layerId, isLookupBackgroundLayer)
            showLayerMenu(layerId)
        }
        getLayerPreview().setOnDoubleTapListener { view -> onLayerItemClicked(view) }
        getLayerPreview().setOnTransformListener { oldItem, newItem ->
            updateLayer(oldItem, newItem)
        }
        // The menu panel starts at its collapsed height; showReplaceDialog and showImageMenu raise
        // it to the middle.
        binding.menuLayout.updateLayoutParams {
            height = binding.menuLayout.collapsedHeight
        }
        binding.touchOverlay.setOnClickListener { closeMenus() }

        // Results from other fragments come back by key: a finished download reloads the template,
        // an insert request opens the picker for a new layer, and the background result closes the
        // menus.
        supportFragmentManager.setFragmentResultListener("SimpleDownloadImageFragment", this) { _, _ ->
            reloadTemplate()
        }
        supportFragmentManager.setFragmentResultListener("InsertNewLayerBottomSheetFragment", this) { _, _ ->
            showImageMenu(null)
        }
        supportFragmentManager.setFragmentResultListener("BACKGROUND_REQUEST_KEY", this) { _, _ ->
            closeMenus()
        }

        getLayerPreview().setDeleteCallback { item -> removeLayer(item, true) }
        getLayerPreview().setEditCallback { view -> onLayerItemClicked(view) }
        getLayerPreview().setMoreCallback { view, item -> handleLayerOptionClick(view, item) }
        getLayerController().setCallbacks { view, item -> handleLayerOptionClick(view, item) }
        // Starting a drag in the layer list closes the menus and then restacks the preview to
        // match the list order.
        binding.menuMain.setDraggingListener { closeMenus(); bringLayersToFront() }
        binding.menuMain.setSwipeLeftListener { item -> removeLayer(item, true) }
        binding.menuMain.setInsertCallback { showImageMenu(null) }
        binding.menuMain.setResizeCallback {
            imagePickerLauncher.launch(Intent(this, ResizeActivity::class.java))
        }
        binding.menuMain.setAddTextCallback { showTextDialog(isAddNew = true) }
        binding.menuBackground.setDoneClickListener { onDoneClick() }
        binding.menuBackground.setReplaceColorCallback { updateLayer(getBackgroundItem(), it) }
        binding.menuBackground.setGenerateBackgroundCallback { openPremium(it.generationStyleId.orEmpty()) }
        binding.menuBackground.setCallback { view, item -> handleLayerOptionClick(view, item) }
        binding.menuImage.setDoneClickListener { onDoneClick() }
        binding.menuImage.setCallback { view, action -> onMenuAction(view, action.name) }
        binding.menuImage.setColorCallback { oldItem, newItem -> updateLayer(oldItem, newItem) }
        binding.menuText.setDoneClickListener { onDoneClick() }
        binding.menuText.setColorCallback { oldItem, newItem -> updateLayer(oldItem, newItem) }
        binding.menuText.setCallback { action -> onMenuAction(binding.menuText, action.name) }
        // Shadow and outline edits rebuild the layer from its current state with only the new
        // style swapped in, so other changes made meanwhile are kept; an id that no longer exists
        // is ignored.
        binding.subMenuShadow.setCallback { _, new ->
            findLayerById(new.layerId)?.let { updateLayer(it, EditorItems.copyItemMasked(it, null, null, new.shadow, null, null, 251)) }
        }
        binding.subMenuShadow.setDoneClickListener { showSubMenus() }
        binding.subMenuOutline.setCallback { _, new ->
            findLayerById(new.layerId)?.let { updateLayer(it, EditorItems.copyItemMasked(it, null, null, null, new.outline, null, 247)) }
        }
        binding.subMenuOutline.setDoneClickListener { showSubMenus() }
        binding.subMenuAdjust.setAdjustListener { oldItem, newItem -> updateLayer(oldItem, newItem) }
        binding.subMenuAdjust.setDoneClickListener { showSubMenus() }
        // Sent without an old item, so transform edits from this menu push no undo entry.
        binding.subMenuTransform.setCallback { item -> updateLayer(newItem = item) }
        binding.subMenuTransform.setDoneClickListener { showSubMenus() }

        i_2.screenView(screen).log()
        // Refreshes the undo and redo buttons each time the activity starts again.
        kotlin.jvm.internal.k_2.repeatOnStart(this) { updateUndoRedo() }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.isSaved()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen with unsaved changes saves them; launchStateJob cancels a save
        // already running first.
        if (!viewModel.isSaved()) {
            launchStateJob { }
        }
    }

    /**
     * An Error state downloads the template again, Finish closes the screen, and any other state
     * goes to PopupHost.
     */
    override fun onError(errorState: LayerEditorState) {
        when (errorState) {
            is LayerEditorState.Error -> {
                reloadTemplate()
            }

            is LayerEditorState.Finish -> {
                finish()
            }

            else -> {
                super.onError(errorState)
            }
        }
    }

    /**
     * The clicked view's id is the layer id; the preview clears its checked state before focusing
     * that layer, and then the layer's kind decides between the text dialog, the image picker and
     * the background picker.
     */
    fun onLayerItemClicked(view: View) {
        val layerId = view.id
        getLayerPreview().unCheck()
        getLayerPreview().focusView(layerId)

        when (val item = findLayerById(view.id)) {
            is EditorMenuTextItem -> {
                showTextDialog(item)
            }

            is EditorMenuImageItem -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_REPLACE", Bundle())
                showImageMenu(item)
            }

            is EditorMenuBackgroundItem -> {
                showReplaceDialog()
            }

            else -> {}
        }
    }

    /**
     * Routes a button id from a layer row or menu to its action; ids not listed here do nothing.
     */
    fun handleLayerOptionClick(view: View, item: EditorMenuItem) {
        when (view.id) {
            R.id.btn_outline -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_OUTLINE", Bundle())
                val outlineMenu = binding.subMenuOutline
                // The outline and shadow menus start each opening with None selected and scrolled
                // to the top, then get the item to edit.
                outlineMenu.selectedOutline = LayerOutline.None
                outlineMenu.binding.scrollView.smoothScrollTo(0, 0)
                binding.subMenuOutline.setItem(item)
                showSubMenus(isShowMenuOutline = true)
            }

            R.id.btn_reset -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_RESET", Bundle())
                // Reset does nothing when the shadow and outline already pass the default checks
                // and the layer is unlocked; otherwise it rebuilds the layer from its current
                // state and records the change for undo.
                if (kotlin.jvm.internal.k_2.isShadowDefault(item.shadow) &&
                    k_2.isOutlineDefault(item.outline) &&
                    !item.isLocked
                ) {
                    return
                }
                val layer = findLayerById(item.layerId) ?: return
                val newItem = EditorItems.copyItemMasked(
                    layer, false, true, LayerShadow.None, LayerOutline.None, null, 240
                ) ?: return
                updateLayer(layer, newItem, true, true)
            }

            R.id.btn_shadow -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_SHADOW", Bundle())
                val shadowMenu = binding.subMenuShadow
                shadowMenu.selectedShadow = LayerShadow.None
                shadowMenu.binding.scrollView.smoothScrollTo(0, 0)
                binding.subMenuShadow.setItem(item)
                showSubMenus(isShowMenuShadow = true)
            }

            R.id.ic_eye -> {
                toggleVisibility(item)
            }

            R.id.ll_lock_btn_unlock, R.id.option_lock -> {
                toggleLock(item)
            }

            R.id.option_delete, R.id.option_sample_delete -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_DELETE", Bundle())
                removeLayer(item, true)
            }

            R.id.option_duplicate -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_DUPLICATE", Bundle())
                duplicateLayer(item)
            }

            R.id.btn_replace -> {
                showReplaceDialog()
            }

            R.id.option_transform -> {
                Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_TRANSFORM", Bundle())
                // Without a live transform from the preview the menu is not opened; otherwise the
                // item handed to it carries the preview's converted transform.
                val editorTransformInfo = getLayerTransformInfo(item.layerId) ?: return
                binding.subMenuTransform.binding.scrollView.scrollTo(0, 0)
                binding.subMenuTransform.setItem(
                    EditorItems.copyItemMasked(item, null, null, null, null, editorTransformInfo, 239)
                )
                showSubMenus(isShowMenuTransformImage = true)
            }
        }
    }

    /** Shows the menu of the layer's kind for it. */
    fun showLayerMenu(layerId: Int) {
        when (val item = findLayerById(layerId)) {
            is EditorMenuImageItem -> binding.menuImage.setItem(item).also { showMenusDefault(isShowImage = true) }
            is EditorMenuTextItem -> binding.menuText.setItem(item).also { showMenusDefault(isShowText = true) }
            is EditorMenuBackgroundItem -> binding.menuBackground.setItem(item).also { showMenusDefault(isShowBackground = true) }
            else -> {}
        }
    }

    /** Gives the menu of the layer's kind the layer as it now is. */
    fun refreshMenu(item: EditorMenuItem) = when (item) {
        is EditorMenuImageItem -> binding.menuImage.setItem(item)
        is EditorMenuTextItem -> binding.menuText.setItem(item)
        is EditorMenuBackgroundItem -> binding.menuBackground.setItem(item)
        else -> {}
    }

    /** An action of the image or text menu (EditorMenuAction or Action, by name) on the menu's layer. */
    fun onMenuAction(menu: editor.menu.layer.EditorMenuBaseView, action: String) {
        // Reads the layer by id afresh rather than trusting the menu's copy, so the action works
        // on the preview's current transform.
        val item = findLayerById(menu.menuItem.layerId) ?: return
        val id = when (action) {
            "Duplicate", "DUPLICATE" -> R.id.option_duplicate
            "Delete", "DELETE" -> R.id.option_delete
            "OpenTransformMenu", "OPEN_TRANSFORM" -> R.id.option_transform
            "OpenShadowMenu", "SHADOW" -> R.id.btn_shadow
            "OpenOutlineMenu", "OUTLINE" -> R.id.btn_outline
            "Reset", "RESET" -> R.id.btn_reset
            "OpenLockMenu", "Upgrade", "LOCK", "UNLOCK" ->
                return toggleLock(EditorItems.copyItemMasked(item, !item.isLocked, null, null, null, null, 254))
            "OpenImageAdjustmentMenu", "ADJUST" -> return showAdjustMenu(item)
            "Replace" -> return showImageMenu(item as EditorMenuImageItem)
            "UpgradeMagicAutoCut" -> return openPremium("magic_auto_cut")
            "EDIT_TEXT" -> return showTextDialog(item as EditorMenuTextItem)
            "TEXT_STYLE", "TEXT_ALIGNMENT" -> return (item as EditorMenuTextItem).textItem.let {
                // Style cycles through four values, e.g. 3 becomes (3 + 1) % 4 = 0; alignment
                // cycles through the three Paint.Align values, so RIGHT with ordinal 2 goes back
                // to LEFT.
                updateLayer(item, item.copy(textItem = if (action == "TEXT_STYLE") it.copy(textStyle = (it.textStyle + 1) % 4)
                    else it.copy(align = android.graphics.Paint.Align.values()[(it.align.ordinal + 1) % 3])))
            }
            "AutoLight" -> return updateLayer(item, (item as EditorMenuImageItem).copy(isAutoLightOn = !item.isAutoLightOn))
            else -> return
        }
        handleLayerOptionClick(menu.findViewById(id), item)
    }

    fun showAdjustMenu(item: EditorMenuItem) {
        Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_ADJUST", Bundle())
        binding.subMenuAdjust.setItem(item)
        showSubMenus(isShowMenuAdjust = true)
    }

    /**
     * Adds to the preview and then to the layer list; the layer is selected by default.
     */
    fun addLayer(
        item: EditorMenuItem,
        isPushHistory: Boolean = true,
        toTop: Boolean = true,
        position: Int? = null,
        isUpdateZo: Boolean = true,
    ) {
        getLayerPreview().addLayer(item)
        binding.menuMain.addLayer(item, position)
        // Inserting at a position other than the top, index 0, restacks the preview so its order
        // matches the list.
        if (position != null && position != 0 && isUpdateZo) {
            bringLayersToFront()
        }
        if (isPushHistory) {
            // The undo entry always records index 0, whatever position was given.
            pushUndoState(UndoStates.create(item, ChangeType.ADD, index = 0))
        }
        if (toTop) {
            selectLayer(item.layerId, true)
        }
    }

    /**
     * The shape work runs in a coroutine on the view model; a selected layer that is not an image
     * drops the shape.
     */
    fun onShapeSelected(shape: ImageGraphicShape) {
        val layerId = selectedLayerId
        if (layerId != null) {
            val imageItem = findLayerById(layerId) as? EditorMenuImageItem ?: return
            lifecycleScope.launch {
                viewModel.applyShape(shape, imageItem)
            }
        } else {
            lifecycleScope.launch {
                viewModel.addShape(shape)
            }
        }
    }

    fun onResizeResult(result: ResizeActivity.ResizeResult) {
        closeMenus()
        lifecycleScope.launch {
            viewModel.applyResize(result)
        }
    }

    /**
     * Every new layer gets a fresh view id. An image concept is checked first; a text concept gets
     * its transform from the concept's position and its width from the template text, measured
     * against the current aspect width; a concept with neither gives null.
     */
    fun createLayerFromConcept(concept: Concept): EditorMenuItem? {
        val currentAspectRatio = aspectRatio
        val layerId = View.generateViewId()
        return when {
            concept.image != null -> {
                k_2.imageItem(concept, currentAspectRatio, layerId)
            }

            concept.text != null -> {
                val templateText = concept.text ?: return null
                val textItem = TextItems.fromText(templateText)
                val transform = concept.position
                val transformInfo = LayerTransformInfo(
                    transform.rotation360,
                    transform.sclX,
                    transform.sclY,
                    transform.center.x,
                    transform.center.y,
                    templateText.width.toInt(),
                    currentAspectRatio.width,
                )
                val isLocked = concept.isLocked == true
                val outline = i_2.outlineOf(concept)
                val shadow = i_2.shadowOf(concept)
                val filters = i_2.adjustsOf(concept)

                EditorMenuTextItem(
                    layerId = layerId,
                    textItem = textItem,
                    transformInfo = transformInfo,
                    isLocked = isLocked,
                    shadow = shadow,
                    outline = outline,
                    adjusts = filters,
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * Downloads the template again and reveals the editing views once that returns; errors and
     * fragment results use it to retry.
     */
    fun reloadTemplate() {
        lifecycleScope.launch {
            viewModel.downloadTemplate(template)
            showEditorViews()
        }
    }

    /**
     * Clearing the preview's check and showing only the main menu is the resting state that back,
     * done and dismissed sheets return to.
     */
    fun closeMenus() {
        getLayerPreview().unCheck()
        showMenusDefault(isShowMenuHideQuickActions = true)
    }

    /**
     * A layer the preview has no transform for is not duplicated.
     */
    fun duplicateLayer(item: EditorMenuItem) {
        val info = getLayerTransformInfo(item.layerId) ?: return

        // The copy is shifted by 0.05 on both axes, e.g. a center of (0.5, 0.5) becomes (0.55,
        // 0.55), so it does not sit exactly on the original.
        val offset = 0.05f
        val nextInfo = info.copy(
            centerX = info.centerX + offset,
            centerY = info.centerY + offset
        )
        // Only image and text layers can be duplicated; the background returns here without
        // change. The copy gets a new view id, so it is a separate layer.
        val clonedItem = when (item) {
            is EditorMenuImageItem -> {
                item.copy(
                    uri = item.uri,
                    title = item.title,
                    layerId = View.generateViewId(),
                    transformInfo = nextInfo,
                )
            }

            is EditorMenuTextItem -> {
                item.copy(
                    layerId = View.generateViewId(),
                    textItem = item.textItem,
                    transformInfo = nextInfo
                )
            }

            else -> {
                return
            }
        }

        // Goes through addLayer so the copy is pushed to history and selected like any new layer.
        addLayer(
            clonedItem,
            isPushHistory = true,
            toTop = true,
        )
    }

    /**
     * The controller's background item paired with the preview's live background transform,
     * converted to the template's aspect width.
     */
    fun getBackgroundItem(): EditorMenuBackgroundItem {
        return getLayerController().backgroundItem.copy(
            transformInfo = getLayerPreview().backgroundTransformInfo.toEditorTransform()
        )
    }

    /**
     * The background is matched by id first; other ids are searched in the list, and an unknown id
     * gives null. The result is a copy carrying the preview's current transform.
     */
    fun findLayerById(layerId: Int): EditorMenuItem? {
        val layer = if (getLayerController().backgroundItem.layerId != layerId) {
            getLayerItems().firstOrNull { it.layerId == layerId } ?: return null
        } else {
            getLayerController().backgroundItem
        }

        return EditorItems.copyItemMasked(
            layer, null, null, null, null, getLayerTransformInfo(layer.layerId), 239
        )
    }

    fun getLayerController(): EditorMainMenuEpoxyController = binding.menuMain.layerItemController

    fun getLayerItems(): List<EditorMenuItem> = binding.menuMain.layerItemController.items

    fun getLayerPreview(): EditorPreviewView {
        return binding.layerPreview
    }

    fun getLayerTransformInfo(layerId: Int): LayerTransformInfo? {
        return getLayerPreview().getTransformInfo(layerId)?.toEditorTransform()
    }

    // Rescales the layer width from the preview's aspect width to the template's aspect width.
    fun LayerTransformInfo.toEditorTransform(): LayerTransformInfo {
        val currentWidth = imageWidth.toFloat() / aspectWidth * aspectRatio.width
        return copy(
            imageWidth = currentWidth.toInt(),
            aspectWidth = aspectRatio.width,
        )
    }

    fun showReplaceDialog() {
        Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_REPLACE", Bundle())
        // Raises the menu panel before showing the sheet; dismissing the sheet closes all menus.
        binding.menuLayout.setHeightToMiddle { }
        val dialog = BackgroundPickerSheet()
        dialog.onDismiss = { closeMenus() }
        dialog.show(supportFragmentManager, null)
    }

    fun showImageMenu(item: EditorMenuImageItem?) {
        // A null item clears the selected layer and tells the sheet through KEY_NEW_LAYER that a
        // new layer is wanted, which also decides how onShapeSelected behaves afterwards.
        selectedLayerId = item?.layerId
        binding.menuLayout.setHeightToMiddle { }
        val isNew = item == null
        val dialog = ImagePickerSheet()
        dialog.arguments = bundleOf("KEY_NEW_LAYER" to isNew)
        dialog.onDismiss = { closeMenus() }
        dialog.show(supportFragmentManager, null)
    }

    fun onDoneClick() {
        Firebase.analytics.logEvent("LAYER_EDITOR_CLICK_DONE", Bundle())
        closeMenus()
    }

    /**
     * The scroll runs in a coroutine because scrollToLayer is called from within
     * lifecycleScope.launch.
     */
    fun selectLayer(layerId: Int, isLookupBackgroundLayer: Boolean) {
        lifecycleScope.launch {
            binding.menuMain.scrollToLayer(layerId, isLookupBackgroundLayer)
        }
    }

    fun toggleVisibility(item: EditorMenuItem) {
        val isShow = item.isShow
        val bundle = bundleOf(
            "layer_hide_status" to if (isShow) "ON" else "OFF"
        )
        Firebase.analytics.logEvent("TEMPLATE_EDITOR_CLICK_HIDE_LAYER", bundle)
        // The item's current flag is passed as it stands; applyLayerChanges updates the row, the
        // menu and the view's visibility, and records the change under VISIBILITY.
        applyLayerChanges(
            item.layerId,
            isShow = item.isShow,
            changeType = ChangeType.VISIBILITY,
        )
    }

    fun toggleLock(item: EditorMenuItem) {
        val isLocked = item.isLocked
        val bundle = bundleOf("layer_lock_status" to if (isLocked) "ON" else "OFF")
        Firebase.analytics.logEvent("TEMPLATE_EDITOR_CLICK_LOCK_LAYER", bundle)
        // The item's lock flag is passed as it stands; callers that toggle, such as onMenuAction,
        // flip it on a copy first.
        applyLayerChanges(
            item.layerId,
            isLocked = item.isLocked,
            changeType = ChangeType.LOCK_UNLOCK,
        )
    }

    fun openPremium(source: String) {
        // Requests that come while the activity is not started, e.g. shared-state events in the
        // background, are dropped rather than starting an activity.
        if (lifecycle.currentState < Lifecycle.State.STARTED) {
            return
        }
        val intent = Intent(this, PremiumPlanActivity::class.java)
        intent.putExtra("source", source)
        premiumPlanLauncher.launch(intent)
    }

    /**
     * A null item means new text; the result is passed to the view model together with the item,
     * so it can tell an edit from an add.
     */
    fun showTextDialog(item: EditorMenuTextItem? = null, isAddNew: Boolean = false) {
        val currentTextItem = item?.textItem
        val dialog = AddTextDialogFragment()
        dialog.isAddNew = isAddNew
        if (currentTextItem != null) {
            dialog.textItem = currentTextItem
        }
        // Registering under the same key replaces the earlier listener, so each result goes with
        // the item of the latest dialog.
        supportFragmentManager.setFragmentResultListener("AddTextDialogFragment", this) { _, result ->
            viewModel.onTextResult(item, result)
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * A new edit clears the redo stack, since redoing after a fresh change would replay a state
     * that no longer follows.
     */
    fun pushUndoState(layerItem: UndoRedoLayerState) {
        val undoRedoStack = viewModel.undoRedoStack
        undoRedoStack.undoStack.add(layerItem)
        undoRedoStack.redoStack.clear()
        updateUndoRedo()
    }

    /**
     * Brings views to the front from the last list item to the first, so the first list item ends
     * on top; e.g. [A, B, C] is raised as C, B, A, leaving A in front.
     */
    fun bringLayersToFront() {
        val preview = getLayerPreview()
        val layerIds = getLayerItems().reversed().map { it.layerId }
        val container = preview.layerContainerView
        layerIds.forEach { layerId ->
            container.findViewById<View>(layerId)?.bringToFront()
        }
    }

    /**
     * With history on, a layer missing from the preview is not removed at all. Its list index is
     * read before removal so the REMOVE entry can put it back in place.
     */
    fun removeLayer(item: EditorMenuItem, isAddHistory: Boolean) {
        if (isAddHistory) {
            val currentTransformInfo = getLayerTransformInfo(item.layerId) ?: return
            val index = getLayerController().indexOf(item)
            pushUndoState(
                UndoStates.create(
                    EditorItems.copyItemMasked(item, null, null, null, null, currentTransformInfo, 239),
                    ChangeType.REMOVE,
                    index = index,
                )
            )
        }

        getLayerController().removeLayer(item)
        val preview = getLayerPreview()
        val layerId = item.layerId
        val container = preview.layerContainerView
        // Only the matching child is removed from the container; the preview is told afterwards so
        // it can clear state tied to that layer.
        container.children.firstOrNull { it.id == layerId }?.let { container.removeView(it) }
        preview.onLayerRemoved()
        closeMenus()
    }

    /**
     * Only one save runs at a time: a new call cancels the pending one, so rapid save taps finish
     * only once, after the latest saveTemplate completes.
     */
    fun launchStateJob(action: () -> Unit) {
        stateJob?.cancel()
        stateJob = lifecycleScope.launch {
            viewModel.saveTemplate()
            action()
        }
    }

    /**
     * Sub menus are always hidden first. Each flag shows its menu and every other menu is hidden;
     * with all flags false even the main menu is hidden, which is why closeMenus passes true for
     * it.
     */
    fun showMenusDefault(
        isShowMenuHideQuickActions: Boolean = false,
        isShowImage: Boolean = false,
        isShowBackground: Boolean = false,
        isShowText: Boolean = false,
    ) {
        showSubMenus()
        if (binding.menuImage.isVisible && !isShowImage) {
            binding.menuImage.isVisible = false
        }
        if (binding.menuBackground.isVisible && !isShowBackground) {
            binding.menuBackground.isVisible = false
        }
        if (binding.menuText.isVisible && !isShowText) {
            binding.menuText.isVisible = false
        }
        binding.menuMain.isVisible = isShowMenuHideQuickActions
        binding.menuImage.isVisible = isShowImage
        binding.menuText.isVisible = isShowText
        binding.menuBackground.isVisible = isShowBackground
    }

    /**
     * Showing one sub menu hides the rest; with no arguments every sub menu is hidden.
     */
    fun showSubMenus(
        isShowMenuShadow: Boolean = false,
        isShowMenuOutline: Boolean = false,
        isShowMenuTransformImage: Boolean = false,
        isShowMenuAdjust: Boolean = false,
    ) {
        binding.subMenuShadow.isVisible = isShowMenuShadow
        binding.subMenuOutline.isVisible = isShowMenuOutline
        binding.subMenuTransform.isVisible = isShowMenuTransformImage
        binding.subMenuAdjust.isVisible = isShowMenuAdjust
    }

    fun applyAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
        val previewLayout = binding.previewLayout
        previewLayout.setAspectRatio(aspectRatio)
        previewLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Gives the preview a ConstraintLayout ratio string, e.g. an aspect ratio of 9 by 16
            // becomes "9:16".
            dimensionRatio = "${aspectRatio.width}:${aspectRatio.height}"
        }
    }

    /**
     * The layer must be an image: after the change it is read again and cast to
     * EditorMenuImageItem so the image menu shows the new state.
     */
    fun replaceImage(
        layerId: Int,
        isResetPosition: Boolean,
        downloadedImage: Uri? = null,
        changeType: ChangeType? = null,
    ) {
        applyLayerChanges(
            layerId,
            changeType = changeType,
            isResetPosition = isResetPosition,
            uri = downloadedImage,
        )
        val imageItem = findLayerById(layerId) as EditorMenuImageItem
        binding.menuImage.setItem(imageItem)
    }

    fun onImagePicked(uri: Uri) {
        lifecycleScope.launch {
            viewModel.addImageLayer(uri)
        }
    }

    /**
     * Pushes an UPDATE entry only when an old item is given and differs from the new one, so
     * unchanged edits add no undo step; history is on by default whenever an old item is passed.
     */
    fun updateLayer(
        oldItem: EditorMenuItem? = null,
        newItem: EditorMenuItem,
        addHistoryAction: Boolean = oldItem != null,
        isSelectLayer: Boolean = true,
    ) {
        getLayerPreview().updateLayer(newItem)
        binding.menuMain.layerItemController.refreshLayer(newItem)
        refreshMenu(newItem)
        if (addHistoryAction && oldItem != null && oldItem != newItem) {
            pushUndoState(UndoStates.create(newItem, ChangeType.UPDATE, oldItem))
        }
        if (isSelectLayer) {
            selectLayer(newItem.layerId, true)
        }
    }

    /**
     * Rebuilds the layer with each non-null value applied, then updates the list and the open menu
     * and only the preview parts that changed; a missing layer or a null copy stops it before
     * anything changes.
     */
    fun applyLayerChanges(
        layerId: Int,
        isLocked: Boolean? = null,
        isShow: Boolean? = null,
        shadow: LayerShadow? = null,
        outline: LayerOutline? = null,
        transformInfo: LayerTransformInfo? = null,
        filters: List<*>? = null,
        changeType: ChangeType? = null,
        isResetPosition: Boolean? = null,
        uri: Uri? = null,
    ) {
        val layer = findLayerById(layerId) ?: return
        val updatedLayer = EditorItems.copyItem(
            layer, isLocked, isShow, shadow, outline, transformInfo, filters, isResetPosition, uri
        ) ?: return
        binding.menuMain.layerItemController.refreshLayer(updatedLayer)
        refreshMenu(updatedLayer)

        // Only a position reset redraws the whole layer in the preview; other changes are applied
        // to the existing view one by one below.
        if (isResetPosition != null) {
            getLayerPreview().updateLayer(updatedLayer)
        }

        if (isLocked != null) {
            val preview = getLayerPreview()
            // Locking disables the layer's view and refreshes the preview's controls for it, so a
            // locked layer stops taking touches.
            preview.layerContainerView.findViewById<View>(layerId)?.isEnabled = !isLocked
            preview.setLocked(isLocked)
            preview.layerContainerView.findViewById<View>(layerId)?.let { preview.refreshControls(it) }
        }

        if (isShow != null) {
            getLayerPreview().layerContainerView.findViewById<View>(layerId)?.isVisible = isShow
        }

        if (shadow != null) {
            val layerView = getLayerPreview().layerContainerView.findViewById<View>(layerId) as? LayerView
            layerView?.setShadow(shadow)
        }

        if (outline != null) {
            val layerView = getLayerPreview().layerContainerView.findViewById<View>(layerId) as? LayerView
            layerView?.setOutline(outline)
        }

        if (transformInfo != null) {
            getLayerPreview().applyTransform(layerId, transformInfo)
        }

        if (filters != null) {
            val layerView = getLayerPreview().layerContainerView.findViewById<View>(layerId)
            if (layerView is LayerView) {
                layerView.setFilter(filters)
            }
        }

        // The undo entry pairs the updated layer with the layer as read before the change, so undo
        // can restore it.
        if (changeType != null) {
            pushUndoState(UndoStates.create(updatedLayer, changeType, layer))
        }
    }

    /**
     * Undo or redo is enabled only while its stack in the view model holds at least one entry.
     */
    fun updateUndoRedo() {
        binding.undo.isEnabled = viewModel.undoRedoStack.undoStack.isNotEmpty()
        binding.redo.isEnabled = viewModel.undoRedoStack.redoStack.isNotEmpty()
    }
}
