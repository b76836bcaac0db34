/*
 * Gson model for a categories report: a list of categories, the report period and a nullable error
 * string.
 */
package io.mbody360.tracker.api.entities.reports

import com.google.gson.annotations.SerializedName

data class ReportCategories(
    @SerializedName("categories")
    val categories: List<ReportCategory>,

    @SerializedName("period")
    val period: ReportPeriod,

    @SerializedName("error")
    val error: String?
)
