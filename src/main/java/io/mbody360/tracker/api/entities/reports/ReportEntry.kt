/*
 * Gson model for one dated report entry, holding its day number, track id and measured values;
 * timestamp() turns the date string into epoch milliseconds.
 */
package io.mbody360.tracker.api.entities.reports

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class ReportEntry(
    @SerializedName("date")
    val date: String,

    @SerializedName("day")
    val day: Int,

    @SerializedName("track_id")
    val trackId: String,

    @SerializedName("values")
    val values: Values
) {
    /**
     * Parses date as midnight in the default locale and time zone; a string that doesn't match
     * yyyy-MM-dd makes parse throw a ParseException.
     */
    fun timestamp(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault()
        ).parse(date)

        // Time zones east of GMT get shifted forward by one hour
        if (calendar.time.toString().contains("GMT+"))
            calendar.add(Calendar.HOUR_OF_DAY, 1)

        return calendar.timeInMillis
    }
}
