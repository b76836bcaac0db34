/*
 * Gson model that wraps a plain list of report entries read from the "entries" key.
 */
package io.mbody360.tracker.api.entities.reports

import com.google.gson.annotations.SerializedName

data class ReportEntries(
    @SerializedName("entries")
    val entries: List<ReportEntry>
)
