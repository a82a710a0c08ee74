package ixvelio.app.magiccut

import org.koin.core.context.stopKoin

/** Robolectric makes a new application for each test; Koin is global, so it is stopped first. */
class TestMagicCutApplication : MagicCutApplication() {
    override fun onCreate() {
        // Must come before super.onCreate, which starts Koin again.
        stopKoin()
        super.onCreate()
    }
}
