package io.mbody360.tracker.reports.viewmodels

import io.mbody360.tracker.api.entities.reports.ReportEntries

class FetchReportDetailAction(
    private val model: ReportsDetailViewModel,
    private val startingDate: String,
    private val endingDate: String
) {

    /**
     * Dates pass through unchanged; clientId and category are read from the model at call time.
     * A failed request gives null.
     */
    fun execute(): ReportEntries? =
        model.userModel.getReportDetail(
            model.clientId,
            model.category,
            startingDate,
            endingDate
        )
}
