/*
 * Gson model that pairs a category tracking string with that category's list of weekly report
 * entries.
 */
package io.mbody360.tracker.api.entities.reports

import com.google.gson.annotations.SerializedName

data class ReportCategory(
    @SerializedName("category_tracking")
    val categoryTracking: String,

    @SerializedName("weekly_entries")
    val weeklyEntries: List<ReportEntry>
)
