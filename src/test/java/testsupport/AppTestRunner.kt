package testsupport

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method

/**
 * Robolectric as the app needs it:
 * - Robolectric leaves every com.sun.* class to the host class loader, so the andpdf stand-in
 *   (com.sun.pdfview) could not share android.graphics with the app; it is loaded into the sandbox
 *   like the app's own classes.
 * - Robolectric makes a new Application for each test but keeps the classes, so what a process
 *   keeps once (LeakCanary's install, androidx.startup's initializers) is forgotten after each test.
 * - Android creates the manifest's content providers (here the androidx.startup initializers and
 *   the FileProvider) before the Application's onCreate runs; Robolectric creates none, so they
 *   are created when the Application's onCreate reaches Application.onCreate.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        val b = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        // The default configuration is rebuilt from its own settings so that shouldAcquire can be
        // overridden; everything else stays as Robolectric sets it.
        return object : InstrumentationConfiguration(
            b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
            b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
            b.classesToNotInstrumentRegex,
        ) {
            // Acquired classes are loaded by the sandbox loader, so com.sun.pdfview resolves
            // android.graphics to the sandbox's classes.
            override fun shouldAcquire(name: String) = name.startsWith("com.sun.pdfview.") || super.shouldAcquire(name)
        }
    }

    /**
     * Every Application created for a test gets this shadow, so its onCreate creates the
     * providers.
     */
    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> =
        super.getExtraShadows(method) + StartupShadowApplication::class.java

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Lifecycle::class.java

    class Lifecycle : DefaultTestLifecycle() {
        override fun afterTest(method: Method) {
            super.afterTest(method)
            // Cleared so the next test's Application installs LeakCanary again.
            LeakCanaryInternals.installedRefWatcher = null
            // Without this, AppInitializer would keep the previous test's Application and the
            // initializers it has already run.
            ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        }
    }

    @Implements(Application::class)
    class StartupShadowApplication : ShadowApplication() {
        @RealObject
        private lateinit var application: Application

        /**
         * The app's own onCreate runs its code and reaches this through super.onCreate(). Code
         * placed before that call runs before any provider exists.
         */
        @Implementation
        protected fun onCreate() {
            val providers = application.packageManager
                .getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
                .providers ?: return
            for (info in providers) {
                // Each provider needs a no-argument constructor. attachInfo runs its onCreate.
                // Providers are created in the order the package manager lists them.
                val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(application, info)
            }
        }
    }
}
