package callbacks

/** A callback without arguments, as Java code holds a Kotlin `() -> Unit`. */
fun interface Action {
    fun invoke()
}
