package com.bumptech.glide

import android.content.res.Resources

object f_2 {
    /** dp to pixels on the device's screen. */
    @JvmStatic
    fun o0(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
