package ixvelio.app.magiccut.screen.home.view

import android.view.View

/** A click on a title row's more arrow ([kind] 0) or title (1): both go to the row's clickListener. */
class TitleViewClickAction(private val titleView: HomeTemplateTitleView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Any other kind does nothing, and so does a row with a null clickListener.
            0, 1 -> titleView.clickListener?.onClick(v)
        }
    }
}
