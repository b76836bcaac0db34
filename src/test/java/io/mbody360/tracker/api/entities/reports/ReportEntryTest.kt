/*
 * Checks that EntryCreator files parsed ReportEntry objects under the right day in several default
 * time zones, including a span that crosses Berlin's spring clock change.
 */
package io.mbody360.tracker.api.entities.reports

import com.google.gson.Gson
import io.mbody360.tracker.main.others.TimeHelper
import io.mbody360.tracker.reports.utils.EntryCreator
import java.time.LocalDate
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class ReportEntryTest {

    @Test
    fun entryTimestampsMatchTimeHelperDaysAcrossZonesAndDst() {
        // The default zone is JVM-wide, so it is restored in finally to keep later tests
        // unaffected.
        val saved = TimeZone.getDefault()
        try {
            for (zone in listOf("America/New_York", "Europe/Berlin", "GMT+03:00")) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone))
                val dates = (0L..7L).map { LocalDate.of(2024, 3, 27).plusDays(it).toString() }
                val entries = dates.map { Gson().fromJson("""{"date":"$it"}""", ReportEntry::class.java) }
                val found = EntryCreator.generateEntriesFromTimestamp(TimeHelper().getDateTimeMillis(dates.last()), entries, 8)
                // The eight values must carry the eight dates in order, oldest first, ending on
                // the timestamp's day.
                assertEquals(zone, dates, found.values.map { it?.date })
            }
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
