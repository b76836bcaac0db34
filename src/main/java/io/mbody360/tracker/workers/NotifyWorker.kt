/*
 * A WorkManager worker. Each run makes sure the notification channel exists, then posts one
 * auto-cancelling notification whose title and text come from the input data. The nested Factory
 * implements ChildWorkerFactory, so a delegating worker factory can build this worker from
 * WorkManager's context and parameters.
 */
package io.mbody360.tracker.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.mbody360.tracker.R
import io.mbody360.tracker.workers.factory.ChildWorkerFactory
import javax.inject.Inject

/**
 * Posts a notification whose title and text come from the work's input data.
 */
class NotifyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val manager = NotificationManagerCompat.from(applicationContext)
        // Channels exist only from Android O on; creating one again with the same id does not make
        // a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(
                CHANNEL_ID,
                applicationContext.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ))
        }
        // A missing title or text key yields null for that field of the notification.
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(inputData.getString(KEY_TITLE))
            .setContentText(inputData.getString(KEY_TEXT))
            .setAutoCancel(true)
            .build()
        // id is the work request's UUID. A rerun of the same request replaces its notification,
        // while different requests each post their own unless their hashes collide.
        manager.notify(id.hashCode(), notification)
        // Success is returned once posting returns, so WorkManager does not retry.
        return Result.success()
    }

    /**
     * The factory has no dependencies of its own; the context and parameters come in at create
     * time.
     */
    class Factory @Inject constructor() : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker =
            NotifyWorker(appContext, params)
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_TEXT = "text"
        private const val CHANNEL_ID = "reminders"
    }
}
