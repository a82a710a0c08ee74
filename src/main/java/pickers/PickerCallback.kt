package pickers

import android.net.Uri
import kotlin.jvm.internal.Lambda

/** Kind 3: hands a picked image, when there is one, on to [onPicked], else calls [onNone]. */
class PickerCallback(
    @JvmField val kind: Int,
    @JvmField val onPicked: (Uri) -> Any,
    @JvmField val onNone: () -> Any
) : Lambda<Unit>(1), (Uri?) -> Unit {
    /**
     * A null Uri means nothing was picked. Whatever either callback returns is discarded.
     */
    override fun invoke(p1: Uri?) {
        if (p1 != null) onPicked(p1) else onNone()
    }
}
