package com.facebook.appevents

import android.view.View

/** Sets [onClick] as the view's click listener ([k_2.Y]). */
fun View.Y(onClick: (View) -> Unit) = k_2.Y(this, onClick)
