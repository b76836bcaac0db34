package io.mbody360.tracker.api.entities.reports

import com.google.gson.annotations.SerializedName

/**
 * Both dates are yyyy-MM-dd.
 */
data class ReportPeriod(
    @SerializedName("start_date")
    val startDate: String,

    @SerializedName("end_date")
    val endDate: String
)
