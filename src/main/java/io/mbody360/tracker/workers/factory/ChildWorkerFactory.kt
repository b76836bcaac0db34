/*
 * Builds one worker type from WorkManager's context and parameters; NotifyWorker.Factory
 * implements it.
 */
package io.mbody360.tracker.workers.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
