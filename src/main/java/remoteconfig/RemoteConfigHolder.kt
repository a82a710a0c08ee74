/*
 * Reads Firebase Remote Config strings, parses them as JSON into these data classes, and reads the
 * consent flag as a boolean.
 */
package remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

/** Typed views of the app's Remote Config values (JSON strings and flags). */
object RemoteConfigHolder {
    val gson = Gson()

    data class VersionConfig(
        val title: String? = null,
        val message: String? = null,
        val url: String? = null,
        val isForceUpdate: Boolean? = null,
        val isNewUpdate: Boolean? = null,
    )

    data class AppConfig(val latestAppVersion: String? = null)

    /**
     * Number of template previews per home category; 6 when CONFIG can't be read.
     */
    data class Config(val homeCategoryTemplatePreviewNum: Int = 6)

    /**
     * Any exception while parsing gives null, as does an empty string from Gson, so callers can
     * fall back to defaults.
     */
    private inline fun <reified T> read(key: String): T? =
        try {
            gson.fromJson(Firebase.remoteConfig.getString(key), T::class.java)
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun getVersionConfig(): VersionConfig? = read("VERSION_CONFIG")

    @JvmStatic
    fun getAppConfig(): AppConfig = read("APP_CONFIG") ?: AppConfig()

    @JvmStatic
    fun config(): Config = read("CONFIG") ?: Config()

    @JvmStatic
    fun isConsentEnabled(): Boolean = Firebase.remoteConfig.getBoolean("CONSENT_ENABLED")
}
