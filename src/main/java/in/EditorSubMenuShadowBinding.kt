package `in`

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import ixvelio.app.magiccut.customview.slider.MiddleSlider

/** Binding of editor_sub_menu_shadow; EditorSubMenuShadowView looks the views up. */
class EditorSubMenuShadowBinding(
    val root: View,
    val below: ImageView,
    val belowLeft: ImageView,
    val belowRight: ImageView,
    val right: ImageView,
    val rvColor: EpoxyRecyclerView,
    val scrollView: NestedScrollView,
    val blur: Slider,
    val direction: MiddleSlider,
    val distance: Slider,
    val intensity: Slider,
    val viewTop: ViewTopBinding,
)
