package textutil

object StringChecks {
    @JvmStatic
    fun isBlank(text: String): Boolean = text.isBlank()
}
