/*
 * Takes the calendar dialog's previous-month and next-month button taps.
 */
package io.mbody360.tracker.track.others.customCalendar

interface ICustomCalendarView {
    fun onPreviousMonthClicked()
    fun onNextMonthClicked()
}
