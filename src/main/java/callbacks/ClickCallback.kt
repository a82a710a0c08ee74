package callbacks

/** A callback with one value (e.g. the Uri of a loaded thumbnail). */
fun interface ClickCallback {
    fun invoke(value: Any?)
}
