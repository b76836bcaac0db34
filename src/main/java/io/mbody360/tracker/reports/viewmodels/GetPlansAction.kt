/*
 * Blocks for the available tracks and stores them on the view model's clientPlans.
 */
package io.mbody360.tracker.reports.viewmodels

class GetPlansAction(private val model: ReportsDetailViewModel) {

    fun execute() {
        model.clientPlans = model.userModel.getAvailableTracks()
            .toBlocking().first()
    }
}
