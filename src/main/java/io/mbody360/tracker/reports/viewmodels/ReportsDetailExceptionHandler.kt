/*
 * Coroutine exception handler that sends each uncaught exception to Crashlytics and then logs its
 * message through Timber; it registers under whatever key the caller passes to the constructor.
 */
package io.mbody360.tracker.reports.viewmodels

import io.mbody360.tracker.extensions.sendReportToCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class ReportsDetailExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        exception.sendReportToCrashlytics()

        Timber.e(exception.message)
    }

}
