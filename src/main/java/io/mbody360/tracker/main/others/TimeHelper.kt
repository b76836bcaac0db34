package io.mbody360.tracker.main.others

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class TimeHelper @Inject constructor() {

    /**
     * Epoch millis of a yyyy-MM-dd date, by the same rule as ReportEntry.timestamp(), so that
     * EntryCreator can match the two with ==.
     */
    fun getDateTimeMillis(date: String): Long {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)!!
        if (calendar.time.toString().contains("GMT+"))
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        return calendar.timeInMillis
    }

    /**
     * A bed time as hours: "23:15" gives 23.25. Times after midnight count on past 24, so "01:00"
     * gives 25. Null gives 0.
     */
    fun getFloatFromHHmmString(time: String?): Float {
        if (time == null) return 0f
        val (hours, minutes) = time.split(":").map { it.toInt() }
        val value = hours + minutes / 60f
        return if (hours < NOON) value + 24 else value
    }

    fun getShortCustomDate(millis: Long): String =
        SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(millis)

    fun getAmPm(hour: Int): String = if (hour < NOON) "am" else "pm"

    companion object {
        private const val NOON = 12
    }
}
