package databinding

import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyRecyclerView

/** View binding of activity_home_template.xml (HomeTemplateFragment looks its views up). */
class HomeTemplateBinding(
    val root: ConstraintLayout,
    val back: ImageView,
    val ibMenu: ImageButton,
    val ivProBadgeSetting: ImageView,
    val rcvHomeService: EpoxyRecyclerView,
    val toolbar: Toolbar,
)
