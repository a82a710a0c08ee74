package ixvelio.app.magiccut

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric's runner, except that the app's own classes in `kotlin.*` packages (the helpers the
 * code names under R8 names, such as kotlin.jvm.internal.k_2) load inside the sandbox with the
 * Android classes they use; the Kotlin library's own classes still load outside it.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        // The builder starts from the default configuration, so only shouldAcquire changes.
        val b = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        return object : InstrumentationConfiguration(
            b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
            b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
            b.classesToNotInstrumentRegex
        ) {
            // && binds before ||. A kotlin.* class is acquired only when its .class file comes
            // from a directory, so classes loaded from jars stay outside the sandbox.
            override fun shouldAcquire(name: String) = super.shouldAcquire(name) ||
                name.startsWith("kotlin.") &&
                ClassLoader.getSystemResource(name.replace('.', '/') + ".class")?.protocol == "file"
        }
    }
}
