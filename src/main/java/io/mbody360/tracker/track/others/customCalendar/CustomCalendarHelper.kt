package io.mbody360.tracker.track.others.customCalendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CustomCalendarHelper {

    /**
     * The month the calendar shows, kept on its first day so stepping months never skips one.
     */
    private val currentMonth: Calendar = Calendar.getInstance()

    fun getCalendarModels(date: Date): List<CalendarModel> {
        currentMonth.time = date
        currentMonth.set(Calendar.DAY_OF_MONTH, 1)
        return makeMonthModels()
    }

    /**
     * With a null date, the title of the current month.
     */
    fun getMonthYearForCalendar(date: Date?): String =
        SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date ?: currentMonth.time)

    fun makePreviousMonthCalendarModels(): List<CalendarModel> {
        currentMonth.add(Calendar.MONTH, -1)
        return makeMonthModels()
    }

    fun makeNextMonthCalendarModels(): List<CalendarModel> {
        currentMonth.add(Calendar.MONTH, 1)
        return makeMonthModels()
    }

    private fun makeMonthModels(): List<CalendarModel> {
        val day = currentMonth.clone() as Calendar
        return (1..day.getActualMaximum(Calendar.DAY_OF_MONTH)).map {
            day.set(Calendar.DAY_OF_MONTH, it)
            CalendarModel(day.time, it)
        }
    }
}
