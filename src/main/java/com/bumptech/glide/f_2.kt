package com.bumptech.glide

import android.content.res.Resources

object f_2 {
    /** Density-independent pixels to pixels. */
    @JvmStatic
    fun o0(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
