package com.airbnb.epoxy

import com.bumptech.glide.f_2

/** The home carousels' padding: 16dp at the start and end, 8dp between items (as TemplateViewUtils.gridItemSize counts). */
class l_2 : Carousel.Padding(f_2.o0(16f), 0, f_2.o0(16f), 0, f_2.o0(8f))
