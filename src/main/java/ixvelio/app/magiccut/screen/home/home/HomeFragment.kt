/*
 * Runs the home screen: it binds its views by hand, shows a tutorial and a background-generation
 * dialog once each on the first visit, and asks for the notification permission each time it
 * starts. Clicks on templates that need a photo go through the image picker. They store a pending
 * action that runPendingAction later applies to the cut-out result and then clears. Every
 * view-touching member relies on onCreateView having set binding first.
 */
package ixvelio.app.magiccut.screen.home.home

import actions.PendingAction
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import clicks.TemplateCutoutAction
import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.appevents.i_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import controllers.HomeControllers
import databinding.HomeBinding
import dialogs.BackgroundGenerationDialogFragment
import extensions.appContext
import flowutil.observe
import home.BaseHomeFragment
import home.HomeCallback
import home.HomeClickListener
import home.HomeLazyInitializer
import home.HomeResultCallback
import home.HomeTutorialInflateListener
import logging.Logger
import models.ScreenModel
import permissions.NotificationPermission
import pickers.PickerCallback
import results.FragmentResultHandler
import ixvelio.app.magiccut.MagicCutApplication
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.home.view.HomeTopActionController
import ixvelio.app.magiccut.screen.picker.ImagePicker
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import v7.HomeScreenModel
import views.ViewFinder

class HomeFragment() : BaseHomeFragment() {
    /**
     * Set only in onCreateView, so reading it earlier (for example in hideTutorial) throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HomeBinding

    private val model = HomeScreenModel

    private val topActionController: HomeTopActionController by lazy(HomeControllers.homeTopAction)
    /**
     * Set by handleTemplateClick before the picker opens and reset to null by runPendingAction
     * whether or not it ran, so one pick applies it at most once.
     */
    private var pendingAction: PendingAction? = null

    override val templateRecyclerView: EpoxyRecyclerView
        get() = binding.rcvHomeService
    override val proBadgeBadge: ImageView
        get() = binding.ivProBadgeSetting
    override val ibMenu: ImageButton
        get() = binding.ibMenu

    override val modelBinderMap: ScreenModel
        get() = model

    override val topActionManager: HomeTopActionController
        get() = topActionController

    /**
     * Launchers are registered as property initializers because the Activity Result API only
     * accepts registration before the fragment is created.
     */
    private val firstResultLauncher = registerForActivityResult(StartActivityForResult(), HomeResultCallback(this, 1))

    private val secondResultLauncher = registerForActivityResult(
        StartActivityForResult(),
        HomeResultCallback(this, 2)
    )

    private val thirdResultLauncher = registerForActivityResult(StartActivityForResult(), HomeResultCallback(this, 0))

    /**
     * Built on first access, which happens inside the block onStart posts, where it is cast to
     * NotificationPermission.
     */
    private val notificationPermission by lazy(HomeLazyInitializer(this, 2))

    /**
     * Once the stub has inflated, a ViewStub passes visibility changes on to the inflated view, so
     * this hides the tutorial itself.
     */
    fun hideTutorial() {
        binding.stubTutorial.visibility = View.GONE
        binding.vAddPhoto.visibility = View.VISIBLE
    }

    override fun initObserver() {
        super.initObserver()
        templateDetailViewModel.pickImageEvent.observe(viewLifecycleOwner, HomeCallback(this, 0))
        templateDetailViewModel.newIntent.observe(viewLifecycleOwner, HomeCallback(this, 1))
    }

    override fun onHandleBackPressed() {
        // The add-photo button is hidden only while the tutorial is up, so the first back press
        // closes the tutorial and a later one finishes the activity.
        if (binding.vAddPhoto.visibility != View.VISIBLE) {
            hideTutorial()
        } else {
            requireActivity().finish()
        }
    }

    override fun initAction() {
        super.initAction()

        // The flag is written before the tutorial is inflated, so it is marked shown even if
        // inflation then throws and is only logged.
        if (MagicCutApplication.appContext().getSharedPreferences("snap_edit", Context.MODE_PRIVATE).getBoolean("IS_HOME_TUTORIAL_SHOWN", false).not()) {
            MagicCutApplication.appContext().getSharedPreferences("snap_edit", Context.MODE_PRIVATE).edit().putBoolean("IS_HOME_TUTORIAL_SHOWN", true).apply()
            binding.stubTutorial.setOnInflateListener(HomeTutorialInflateListener(this))

            try {
                // Hidden first so the back-press check treats the tutorial as open.
                binding.vAddPhoto.visibility = View.GONE
                binding.stubTutorial.inflate()
                binding.stubTutorial.visibility = View.VISIBLE
            } catch (e: Exception) {
                Logger.log(e)
            }
        }

        if (MagicCutApplication.appContext().getSharedPreferences("snap_edit", Context.MODE_PRIVATE).getBoolean("IS_HOME_AI_BACKGROUND_GENERATION_POPUP_SHOWN", false).not()) {
            MagicCutApplication.appContext().getSharedPreferences("snap_edit", Context.MODE_PRIVATE).edit().putBoolean("IS_HOME_AI_BACKGROUND_GENERATION_POPUP_SHOWN", true).apply()
            val resultHandler = FragmentResultHandler(this, 10)
            val dialog: DialogFragment = BackgroundGenerationDialogFragment()
            // Registered before show so a result the dialog sets under this key reaches
            // resultHandler; tying it to viewLifecycleOwner removes the listener when the view is
            // destroyed.
            parentFragmentManager.setFragmentResultListener(
                "HomeBackgroundGenerationDialogFragment",
                viewLifecycleOwner,
                resultHandler
            )
            dialog.show(parentFragmentManager, null)
        }

        val logo = binding.imgLogo

        logo.setOnClickListener(HomeClickListener(this, 1))

        binding.vAddPhoto.setOnClickListener(HomeClickListener(this, 0))
        // These three hooks point the top action controller back at this fragment; they are
        // reassigned on every initAction call.
        topActionController.topActionCallback = HomeCallback(this, 2)
        topActionController.generateBackgroundCallback = HomeCallback(this, 3)
        topActionController.onSearchItemClick = HomeLazyInitializer(this, 3)
    }

    /**
     * Created on first use in launchImagePicker, which casts it to ImagePicker.
     */
    private val imagePicker by lazy(HomeLazyInitializer(this, 1))

    override fun handleTemplateClick(item: Template) {
        // Comparing with true makes a null value count as false, so such templates take the
        // default handling.
        if (item.shouldPickImage == true) {
            pendingAction = TemplateCutoutAction(15, item, this)
            launchImagePicker(this)
        } else {
            super.handleTemplateClick(item)
        }
    }

    /** Runs the pending action on the cut-out [data], if one came back, and clears it; false when none ran. */
    fun runPendingAction(data: RemovingImageData?): Boolean =
        data?.let { pendingAction?.run(it) }.also { pendingAction = null } != null

    override fun categoriesLoaded(categories: List<*>) {
        // Keeps only HomeTemplateCategory entries: for [catA, "x", catB] the controller gets
        // [catA, catB].
        topActionController.items = categories.filterIsInstance<HomeTemplateCategory>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_home, container, false)
        // id always holds the view being looked up, so when a lookup returns null the nesting
        // stops there and the exception below names that view.
        var id = R.id.ibMenu
        val ibMenu = ViewFinder.findChildViewById(R.id.ibMenu, view) as ImageButton?
        if (ibMenu != null) {
            id = R.id.imgLogo
            val imgLogo = ViewFinder.findChildViewById(R.id.imgLogo, view) as TextView?
            if (imgLogo != null) {
                id = R.id.ivProBadgeSetting
                val ivProBadgeSetting = ViewFinder.findChildViewById(R.id.ivProBadgeSetting, view) as ImageView?
                if (ivProBadgeSetting != null) {
                    id = R.id.rcv_home_service
                    val rcvHomeService = ViewFinder.findChildViewById(R.id.rcv_home_service, view) as EpoxyRecyclerView?
                    if (rcvHomeService != null) {
                        id = R.id.stubTutorial
                        val stubTutorial = ViewFinder.findChildViewById(R.id.stubTutorial, view) as ViewStub?
                        if (stubTutorial != null) {
                            id = R.id.toolbar
                            val toolbar = ViewFinder.findChildViewById(R.id.toolbar, view) as Toolbar?
                            if (toolbar != null) {
                                id = R.id.vAddPhoto
                                val vAddPhoto = ViewFinder.findChildViewById(R.id.vAddPhoto, view) as ExtendedFloatingActionButton?
                                if (vAddPhoto != null) {
                                    this.binding = HomeBinding(view as ConstraintLayout, ibMenu, imgLogo, ivProBadgeSetting, rcvHomeService, stubTutorial, toolbar, vAddPhoto)
                                    i_2.screenView(model).log()
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // For example, if stubTutorial is absent, id is still R.id.stubTutorial and its resource
        // name goes into the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        val instance = MagicCutApplication.appContext()
        // Runs on every destroy, so the first_launch flag is false after the first time this
        // fragment is destroyed.
        instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).apply()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The lifecycle reaches STARTED only once onStart() has returned, so the request is
        // posted, and made if the fragment is still at least STARTED by then.
        view?.post {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // Casting here also forces the lazy initializer to run for the first time.
                val permission = notificationPermission as NotificationPermission
                // The notification permission is only requested at runtime from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The launcher is used only when the permission is not yet granted, so a user
                    // who already granted it sees no prompt.
                    if (ContextCompat.checkSelfPermission(permission.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        permission.launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            }
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun launchImagePicker(fragment: HomeFragment) {
            // The lambda passed last calls runPendingAction(null), which runs nothing, clears
            // pendingAction and returns false, so whenever the picker invokes it the queued
            // template action is dropped.
            val onPicked = HomeLazyInitializer(fragment, 0)
            val picker: ImagePicker = (fragment.imagePicker as ImagePicker)
            picker.pickImage(PickerCallback(3, onPicked) { fragment.runPendingAction(null) })
        }
    }
}
