package textutil

object StringParsing {
    @JvmStatic
    fun toFloatOrNull(text: String): Float? = text.toFloatOrNull()
}
