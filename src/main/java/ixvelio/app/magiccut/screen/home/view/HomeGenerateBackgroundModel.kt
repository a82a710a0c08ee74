/*
 * Binds a preview image and a click listener to its layout, and compares models by uri and by
 * whether a listener is set.
 */
package ixvelio.app.magiccut.screen.home.view

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.magiccut.R

/** The "AI background" row shown with a cutout: the cutout [uri] and a label; a tap anywhere calls clickListener. */
class HomeGenerateBackgroundModel : EpoxyModel<View>() {
    private var uri: Uri? = null
    private var clickListener: View.OnClickListener? = null

    fun uri(uri: Uri) = apply { this.uri = uri }
    fun clickListener(clickListener: View.OnClickListener?) = apply { this.clickListener = clickListener }

    override fun getDefaultLayout() = R.layout.home_generate_background_view

    override fun bind(view: View) {
        // Binding before uri is set throws an IllegalStateException with this message.
        view.findViewById<ImageView>(R.id.preview).setImageURI(checkNotNull(uri) { "A value is required for uri" })
        view.setOnClickListener(clickListener)
    }

    /**
     * Clearing the listener keeps a recycled view from running this model's click.
     */
    override fun unbind(view: View) = view.setOnClickListener(null)

    /**
     * Listeners are compared only by whether one is present, so a new lambda on each build does
     * not count as a change; hashCode follows the same rule.
     */
    override fun equals(other: Any?) = other is HomeGenerateBackgroundModel && super.equals(other) &&
        uri == other.uri && (clickListener == null) == (other.clickListener == null)

    override fun hashCode() = (31 * super.hashCode() + uri.hashCode()) * 31 + (if (clickListener == null) 0 else 1)
}
