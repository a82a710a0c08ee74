/*
 * Java-callable view helpers: dpToPx forwards to the top-level function, and viewScope keeps one
 * main scope per view in its R.id.view_scope tag, shared by repeated calls until the view
 * detaches.
 */
package com.bumptech.glide

import android.view.View
import ixvelio.app.magiccut.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

object ViewHelpers {
    @JvmStatic
    fun dpToPx(dp: Float): Int = com.bumptech.glide.dpToPx(dp)

    /** A main-thread scope of [view]'s work: it is cancelled when the view leaves the window. */
    @JvmStatic
    fun viewScope(view: View): CoroutineScope =
        view.getTag(R.id.view_scope) as CoroutineScope? ?: MainScope().also { scope ->
            view.setTag(R.id.view_scope, scope)
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit

                override fun onViewDetachedFromWindow(v: View) {
                    // The listener is removed and the tag cleared before cancelling, so a later
                    // viewScope call builds a fresh scope instead of returning the cancelled one.
                    v.removeOnAttachStateChangeListener(this)
                    v.setTag(R.id.view_scope, null)
                    scope.cancel()
                }
            })
        }
}
