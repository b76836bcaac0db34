/*
 * Uses compareValues to put entries in ascending order of date; a null date sorts first, and equal
 * dates compare as zero.
 */
package io.mbody360.tracker.reports.viewmodels

import io.mbody360.tracker.api.entities.reports.ReportEntry
import kotlin.comparisons.compareValues

/**
 * Sorts ReportEntry items by date.
 */
class RequestReportDataComparator : Comparator<ReportEntry> {
    override fun compare(a: ReportEntry, b: ReportEntry): Int = compareValues(
        a.date,
        b.date
    )
}
