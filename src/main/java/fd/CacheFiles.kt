package fd

import ixvelio.app.magiccut.MagicCutApplication
import java.io.File

/**
 * Needs MagicCutApplication.onCreate to have run, since instance is lateinit.
 */
object CacheFiles {
    /** The file [name] in the app's cache dir (it may not exist yet). */
    @JvmStatic
    fun cacheFile(name: String): File = File(MagicCutApplication.instance.cacheDir, name)
}
