package fd

object k_2 {
    @JvmStatic
    fun U(value: Any?, prefix: String): String = prefix + value

    /** The file of that name in the app's cache. */
    @JvmStatic
    fun z(name: String): java.io.File = kotlinsupport.KotlinIntrinsics.cacheFile(name)
}
