/*
 * Inflates setting.xml with no parent and collects its children into typed fields by id. The
 * caller attaches root itself.
 */
package ixvelio.app.magiccut.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import databinding.requireChild
import ixvelio.app.magiccut.R

/** View binding of setting.xml. */
class SettingBinding(
    val root: View,
    val topv: View,
    val btnSubscribe: View,
    val imgSubscribe: View,
    val switchWatermark: CompoundButton,
    val layoutPrivacySettings: View,
    val layoutRate: View,
    val layoutFeedback: View,
    val layoutShare: View,
    val version: TextView,
    val back: View,
    val appName: TextView,
) {
    companion object {
        /**
         * Lets Java call SettingBinding.inflate(...) directly on the class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingBinding {
            // With a null parent, the root's layout_ attributes from XML are not applied until the
            // view is added to a container.
            val root = inflater.inflate(R.layout.setting, null, false)
            // The order must match the constructor's parameters, because each lookup's type comes
            // from the field it fills.
            return SettingBinding(
                root, root.requireChild(R.id.topv), root.requireChild(R.id.btnSubscribe), root.requireChild(R.id.imgSubscribe),
                root.requireChild(R.id.switchWatermark), root.requireChild(R.id.layoutPrivacySettings), root.requireChild(R.id.layoutRate),
                root.requireChild(R.id.layoutFeedback), root.requireChild(R.id.layoutShare), root.requireChild(R.id.version),
                root.requireChild(R.id.back), root.requireChild(R.id.appName)
            )
        }
    }
}
