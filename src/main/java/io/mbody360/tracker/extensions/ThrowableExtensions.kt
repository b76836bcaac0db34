package io.mbody360.tracker.extensions

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hands the exception to crash reporting.
 */
fun Throwable.sendReportToCrashlytics() {
    FirebaseCrashlytics.getInstance().recordException(this)
}
