package `in`

import android.view.View
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider

/** Binding of editor_sub_menu_outline; EditorSubMenuOutlineView looks the views up. */
class EditorSubMenuOutlineBinding(
    val root: View,
    val rvColor: EpoxyRecyclerView,
    val scrollView: NestedScrollView,
    val sliderBlur: Slider,
    val sliderSize: Slider,
    val viewTop: ViewTopBinding,
)
