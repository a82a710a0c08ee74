package com.bumptech.glide

import android.content.res.Resources

/** dp to px on the device screen. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
