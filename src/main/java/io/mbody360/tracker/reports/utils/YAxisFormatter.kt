/*
 * Turns chart axis values into label strings, picking the format from selectedValue, which callers
 * set before the chart draws its labels.
 */
package io.mbody360.tracker.reports.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import javax.inject.Inject

class YAxisFormatter @Inject constructor() :
    ValueFormatter() {

    var selectedValue: String = ""

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return when (selectedValue) {
            "quality" -> formatQualityValues(value)
            "timeToBed" -> formatTimeToBedValues(value)
            else -> generalFormat(value)
        }
    }

    private fun generalFormat(value: Float): String =
        value.toInt().takeIf { it > 0 }?.toString()
            ?: ""

    /**
     * Values above 23.59 wrap past midnight, so 25 becomes 1 and shows "1:00am", while 22 is pm
     * and formatHour turns it into "10:00pm"; zero or negative values always show "07:00am".
     */
    private fun formatTimeToBedValues(valueFromChart: Float): String =
        if (valueFromChart > 0) {
            var hour =
                if (valueFromChart > 23.59) (valueFromChart - 24).toInt() else valueFromChart.toInt()
            val type = if (hour < 12) "am" else "pm"
            hour = formatHour(hour)
            "$hour:00$type"
        } else {
            "07:00am"
        }

    private fun formatHour(hour: Int): Int =
        when {
            hour == 12 || hour == 0 -> 12
            hour >= 12 -> hour - 12
            else -> hour
        }

    private fun formatQualityValues(value: Float): String {
        // Matches exact floats only, so any value other than 0 to 4, such as 2.5 or 5, shows
        // "Great".
        return when (value) {
            0f -> ""
            1f -> "Poor"
            2f -> "Not bad"
            3f -> "Good"
            4f -> "Very good"
            else -> "Great"
        }
    }
}
