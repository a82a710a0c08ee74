package com.bumptech.glide

fun dpToPx(dp: Float): Int = f_2.o0(dp)
