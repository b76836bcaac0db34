/*
 * Dagger module that adds NotifyWorker.Factory to a multibound map of ChildWorkerFactory, keyed by
 * NotifyWorker's class through WorkerKey.
 */
package io.mbody360.tracker.workers.di

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import io.mbody360.tracker.workers.NotifyWorker
import io.mbody360.tracker.workers.factory.ChildWorkerFactory
import io.mbody360.tracker.workers.factory.WorkerKey

@Module
abstract class NotifyWorkerModule {
    @Binds
    @IntoMap
    @WorkerKey(NotifyWorker::class)
    internal abstract fun provideNotifyWorkerFactory(worker: NotifyWorker.Factory): ChildWorkerFactory
}
