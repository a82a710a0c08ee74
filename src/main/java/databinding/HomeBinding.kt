package databinding

import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** View binding of activity_home.xml. */
class HomeBinding(
    val root: ConstraintLayout,
    val ibMenu: ImageButton,
    val imgLogo: TextView,
    val ivProBadgeSetting: ImageView,
    val rcvHomeService: EpoxyRecyclerView,
    val stubTutorial: ViewStub,
    val toolbar: Toolbar,
    val vAddPhoto: ExtendedFloatingActionButton,
)
