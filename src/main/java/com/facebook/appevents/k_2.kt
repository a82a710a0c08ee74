package com.facebook.appevents

import android.view.View

object k_2 {
    /** Sets [onClick] as the view's click listener. */
    @JvmStatic
    fun Y(view: View, onClick: (View) -> Unit) = view.setOnClickListener { onClick(it) }
}
