package com.bumptech.glide

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The scope of the lifecycle owner the view is shown in, or a main scope when it has none. */
fun viewLifecycleScope(view: View): CoroutineScope =
    view.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
