/*
 * Runs NotifyWorker through WorkManager with the app's own worker factory and checks the
 * notification it posts. A wrapping factory delegates to the app's factory and records the class
 * of every worker created, so a null entry would mean the app's factory returned no worker.
 */
package io.mbody360.tracker.workers

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import io.mbody360.tracker.MBodyApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyWorkerTest {
    @Test
    fun enqueuedWorkerPostsNotificationThroughAppFactory() {
        val app = RuntimeEnvironment.getApplication()
        val appFactory = (app as MBodyApplication).workManagerConfiguration.workerFactory
        val created = mutableListOf<Any?>()
        val recording = object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, p: WorkerParameters) =
                appFactory.createWorker(c, name, p).also { created += it?.javaClass }
        }
        // The test WorkManager uses SynchronousExecutor, so work runs during enqueue on the
        // calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(recording).setExecutor(SynchronousExecutor()).build())
        val input = Data.Builder().putString(NotifyWorker.KEY_TITLE, "Drink").putString(NotifyWorker.KEY_TEXT, "A glass").build()
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.Builder(NotifyWorker::class.java).setInputData(input).build())
        // Idling the main looper flushes anything the work posted there before the checks run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(NotifyWorker::class.java), created)
        // single() requires exactly one posted notification; its extras carry the title and text
        // from the input Data.
        val extras = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().extras
        assertEquals("Drink" to "A glass", extras.getString(Notification.EXTRA_TITLE) to extras.getString(Notification.EXTRA_TEXT))
    }
}
