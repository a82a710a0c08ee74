package com.airbnb.epoxy

import com.bumptech.glide.dpToPx

/** The home carousels' padding: 16dp at the start and end, 8dp between items (as TemplateViewUtils.gridItemSize counts). */
class HomeCarouselPadding : Carousel.Padding(dpToPx(16f), 0, dpToPx(16f), 0, dpToPx(8f))
