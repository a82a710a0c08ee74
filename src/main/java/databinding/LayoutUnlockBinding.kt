package databinding

import android.view.View
import ixvelio.app.magiccut.R

/** The unlock bar (layout_unlock) a locked layer's menu shows. */
class LayoutUnlockBinding private constructor(val root: View, val llLockBtnUnlock: View) {
    companion object {
        /**
         * Throws NullPointerException if root has no ll_lock_btn_unlock child.
         */
        @JvmStatic
        fun bind(root: View) = LayoutUnlockBinding(root, root.requireChild(R.id.ll_lock_btn_unlock))
    }
}
