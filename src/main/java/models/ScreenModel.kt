package models

/** A screen as analytics names it. */
fun interface ScreenModel {
    /**
     * A fun interface, so a lambda returning the name can serve as a ScreenModel.
     */
    fun screenName(): String
}
