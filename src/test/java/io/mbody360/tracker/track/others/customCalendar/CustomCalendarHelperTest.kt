/*
 * Checks that CustomCalendarHelper keeps a current month across calls: next and previous step one
 * month from it, even when starting from a 31st, and across the year boundary.
 */
package io.mbody360.tracker.track.others.customCalendar

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Test

class CustomCalendarHelperTest {
    private fun day(y: Int, m: Int, d: Int) = GregorianCalendar(y, m, d).time

    private fun assertMonth(models: List<CalendarModel>, y: Int, m: Int, days: Int) {
        assertEquals((1..days).toList(), models.map { it.dayOfMonth })
        assertEquals(day(y, m, 1), models.first().date)
        assertEquals(day(y, m, days), models.last().date)
        // getMonthYearForCalendar(null) must name the month the last call moved to.
        assertEquals(SimpleDateFormat("MMMM yyyy").format(day(y, m, 1)), CustomCalendarHelper.getMonthYearForCalendar(null))
    }

    @Test
    fun stepsMonthsFromTheFirstAcrossYearEnd() {
        // Months are zero-based: from the 31st of month 0, next gives month 1 with 29 days. Two
        // steps back then reach month 11 of the year before.
        assertMonth(CustomCalendarHelper.getCalendarModels(day(2024, 0, 31)), 2024, 0, 31)
        assertMonth(CustomCalendarHelper.makeNextMonthCalendarModels(), 2024, 1, 29)
        CustomCalendarHelper.makePreviousMonthCalendarModels()
        assertMonth(CustomCalendarHelper.makePreviousMonthCalendarModels(), 2023, 11, 31)
        assertMonth(CustomCalendarHelper.makeNextMonthCalendarModels(), 2024, 0, 31)
    }
}
