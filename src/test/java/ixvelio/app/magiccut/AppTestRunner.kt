package ixvelio.app.magiccut

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric runner whose sandbox also loads the app's own classes in kotlin.* packages (such as
 * kotlin.jvm.internal.k_2); left outside, they would link to other copies of app and Android classes.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        val b = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        return object : InstrumentationConfiguration(
            b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
            b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
            b.classesToNotInstrumentRegex,
        ) {
            override fun shouldAcquire(name: String) = super.shouldAcquire(name) || name.startsWith("kotlin.") &&
                AppTestRunner::class.java.classLoader.getResource(name.replace('.', '/') + ".class")?.protocol == "file"

            // Not to share a cached sandbox with plain Robolectric tests.
            override fun equals(other: Any?) = other?.javaClass == javaClass && super.equals(other)

            override fun hashCode() = super.hashCode() + 1
        }
    }
}
