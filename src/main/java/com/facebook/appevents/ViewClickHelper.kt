package com.facebook.appevents

import android.view.View

object ViewClickHelper {
    @JvmStatic
    fun setClickAction(view: View, action: View.OnClickListener?) = view.setOnClickListener(action)
}
