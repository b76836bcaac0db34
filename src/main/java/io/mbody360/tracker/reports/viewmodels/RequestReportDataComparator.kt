package io.mbody360.tracker.reports.viewmodels

import io.mbody360.tracker.api.entities.reports.ReportEntry
import kotlin.comparisons.compareValues

/**
 * Sorts ReportEntry items by date; nulls or other types make the cast throw.
 */
class RequestReportDataComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues(
        (a as ReportEntry).date,
        (b as ReportEntry).date
    )
}
