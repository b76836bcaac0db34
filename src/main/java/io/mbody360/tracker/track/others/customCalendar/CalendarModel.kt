/*
 * One day of the calendar grid: its date and its day-of-month number.
 */
package io.mbody360.tracker.track.others.customCalendar

import java.util.Date

data class CalendarModel(val date: Date, val dayOfMonth: Int)
