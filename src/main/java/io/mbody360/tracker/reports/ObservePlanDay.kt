/*
 * Suspends while passing each plan day emitted by the view model to assignPlanInfo.
 */
package io.mbody360.tracker.reports

internal suspend fun ReportsDetailActivity.observePlanDay() {
	viewModel.planDay.collect {
		assignPlanInfo(it)
	}
}
