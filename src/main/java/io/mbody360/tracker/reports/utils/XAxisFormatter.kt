package io.mbody360.tracker.reports.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Labels an x value, a whole number of days since the epoch (see EntryCreator), with its day.
 */
class XAxisFormatter : ValueFormatter() {

    private val dayFormatter = SimpleDateFormat("EEE d", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        dayFormatter.format(TimeUnit.DAYS.toMillis(value.toLong()))
}
