/*
 * Stores itself for static access, starts Firebase and the Remote Config defaults, then starts
 * Koin with appModule.
 */
package ixvelio.app.magiccut

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class MagicCutApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so instance, appContext() and CacheFiles work for everything initialized
        // after it.
        instance = this
        // Firebase reads its settings from the google_* string resources (placeholders here).
        FirebaseApp.initializeApp(this)
        Firebase.remoteConfig.setDefaultsAsync(this, R.xml.remote_config_defaults)
        // Started last; no single or view model can be resolved before this runs.
        startKoin {
            androidContext(this@MagicCutApplication)
            modules(appModule)
        }
    }

    companion object {
        lateinit var instance: MagicCutApplication
    }
}
