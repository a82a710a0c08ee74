package ixvelio.app.magiccut.screen.home.view

import android.content.Context
import com.airbnb.epoxy.Carousel

/** The horizontal row of a home category's templates. */
class HomeCarousel(context: Context) : Carousel(context)
