/*
 * TemplateHolder builds the intent that starts LayerEditorActivity with the Template as a
 * parcelable extra, and reads it back inside that activity. DialogHostHolder returns the
 * activity's support fragment manager.
 */
package ixvelio.app.magiccut.screen.editor.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import ixvelio.app.magiccut.data.template.Template

/** Hands the template to open to the layer editor, in the intent that starts it. */
object TemplateHolder {
    /**
     * The same key is used to write and read the extra.
     */
    private const val KEY = "template"

    @JvmStatic
    fun intent(context: Context, template: Template): Intent =
        Intent(context, LayerEditorActivity::class.java).putExtra(KEY, template)

    @JvmStatic
    fun open(context: Context, template: Template) = context.startActivity(intent(context, template))

    /**
     * Throws a NullPointerException when the activity was started without a Template under this
     * key.
     */
    @JvmStatic
    fun get(activity: Activity): Template = IntentCompat.getParcelableExtra(activity.intent, KEY, Template::class.java)!!
}

/**
 * Returns the activity's own support fragment manager.
 */
object DialogHostHolder {
    @JvmStatic
    fun get(activity: FragmentActivity) = activity.supportFragmentManager
}
