/*
 * Blocks for the track's goals and hands each one to the view model, then bumps updateGoals so
 * observers react once every goal is assigned; the counter rises even when no goals come back.
 */
package io.mbody360.tracker.reports.viewmodels

import io.mbody360.tracker.db.model.EMBTrack
import kotlinx.coroutines.flow.update

class ChangeGoalsValuesAction(private val model: ReportsDetailViewModel, private val track: EMBTrack) {

    fun execute() {
        model.userModel.getTrackGoals(track).toBlocking().first()?.let {
            it.second?.let { goals ->
                goals.forEach { goal ->
                    model.assignGoalValue(goal)
                }
            }
        }

        model.updateGoals.update { it + 1 }
    }


}
