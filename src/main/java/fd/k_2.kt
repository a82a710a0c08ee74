package fd

object k_2 {
    @JvmStatic
    fun U(value: Any?, prefix: String): String = prefix + value
}
