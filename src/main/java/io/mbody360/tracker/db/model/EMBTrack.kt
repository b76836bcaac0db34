package io.mbody360.tracker.db.model

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

data class EMBTrack(
    @SerializedName("id")
    val id: Long?,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("duration")
    val duration: Int,

    @SerializedName("plan_name")
    val planName: String,

    @SerializedName("start_date")
    val startDate: Date
) {
    /**
     * The plan day the date falls on, counted in local calendar days: 1 on the start day, at most
     * planDuration.
     */
    fun getDayNumber(date: Date, planDuration: Int): Int {
        // Rounding absorbs the hour that a daylight-saving change adds or removes.
        val days = ((startOfDay(date) - startOfDay(startDate)).toDouble() / TimeUnit.DAYS.toMillis(1)).roundToInt()
        return minOf(days + 1, planDuration)
    }

    private fun startOfDay(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }
}
