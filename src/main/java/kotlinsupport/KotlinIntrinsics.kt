package kotlinsupport

import ixvelio.app.magiccut.MagicCutApplication
import java.io.File

/** The null checks Kotlin compiles into Java-facing code, and the app's cache files. */
object KotlinIntrinsics {
    @JvmStatic
    fun checkNotNullParameter(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: parameter $name")
    }

    @JvmStatic
    fun checkNotNullExpressionValue(value: Any?, expression: String) {
        if (value == null) throw NullPointerException("$expression must not be null")
    }

    @JvmStatic
    fun throwUninitializedPropertyAccessException(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    /** The file [name] in the app's cache dir (it may not exist yet). */
    @JvmStatic
    fun cacheFile(name: String): File = File(MagicCutApplication.instance.cacheDir, name)
}
