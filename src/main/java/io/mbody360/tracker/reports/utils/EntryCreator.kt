package io.mbody360.tracker.reports.utils

import io.mbody360.tracker.api.entities.reports.ReportEntry
import java.util.Calendar
import java.util.concurrent.TimeUnit

object EntryCreator {

    //Returns a map with reportEntries for the last [entriesNeeded] days
    //If any entry is not found for that date, we just return a null value in the position of that list
    fun generateEntriesFromTimestamp(
        lastDateTimestamp: Long,
        entriesList: List<ReportEntry>,
        entriesNeeded: Int
    ): LinkedHashMap<Float, ReportEntry?> =
        getNeededDaysTimestamps(lastDateTimestamp, entriesNeeded).associateTo(LinkedHashMap()) { dayTimestamp ->
            getDayTimestamp(dayTimestamp) to entriesList.firstOrNull { dayTimestamp == it.timestamp() }
        }

    private fun getNeededDaysTimestamps(
        lastEntryTimestamp: Long,
        entriesNeeded: Int
    ): List<Long> {
        val daysList = mutableListOf<Long>()
        val calendar = Calendar.getInstance()

        for (i in 0 until entriesNeeded) {
            // Reset on every pass so each step subtracts i days from the last timestamp rather
            // than piling up.
            calendar.timeInMillis = lastEntryTimestamp
            calendar.add(Calendar.DAY_OF_MONTH, -i)
            daysList.add(calendar.timeInMillis)
        }

        // Built newest first, then reversed so the oldest day leads the map.
        return daysList.reversed()
    }

    /**
     * Whole days since the epoch, e.g. 172,800,000 ms gives 2f; used as the chart key.
     */
    private fun getDayTimestamp(timeMillis: Long): Float =
        TimeUnit.MILLISECONDS.toDays(timeMillis).toFloat()

}
