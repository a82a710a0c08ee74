package com.facebook.appevents

import android.view.View

fun View.setOnClick(onClick: (View) -> Unit) = k_2.Y(this, onClick)
