/*
 * Builds the app's dependency graph lazily, on first use, and hands it to screens and to
 * WorkManager, whose configuration takes its worker factory from that graph.
 */
package io.mbody360.tracker

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import io.mbody360.tracker.di.AppComponent
import io.mbody360.tracker.di.DaggerAppComponent
import timber.log.Timber

class MBodyApplication : Application(), Configuration.Provider {

    private val appComponent: AppComponent by lazy {
        DaggerAppComponent.builder().application(this).build()
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }

    fun appComponent(): AppComponent = appComponent

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(appComponent.workerFactory()).build()

    companion object {
        // Casting the application context throws ClassCastException unless the manifest's
        // application class is this one.
        fun get(context: Context): MBodyApplication = context.applicationContext as MBodyApplication
    }
}
