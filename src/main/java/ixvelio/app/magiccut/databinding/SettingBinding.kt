package ixvelio.app.magiccut.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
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
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingBinding {
            val root = inflater.inflate(R.layout.setting, null, false)
            val ids = intArrayOf(
                R.id.topv, R.id.btnSubscribe, R.id.imgSubscribe, R.id.switchWatermark, R.id.layoutPrivacySettings,
                R.id.layoutRate, R.id.layoutFeedback, R.id.layoutShare, R.id.version, R.id.back, R.id.appName
            )
            val views = ids.map {
                root.findViewById<View>(it) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(it))
            }
            return SettingBinding(
                root, views[0], views[1], views[2], views[3] as CompoundButton, views[4], views[5], views[6], views[7],
                views[8] as TextView, views[9], views[10] as TextView
            )
        }
    }
}
