/*
 * Suspends while forwarding each loading value from the view model to manageLoading.
 */
package io.mbody360.tracker.reports

internal suspend fun ReportsDetailActivity.observeLoading() {
	viewModel.loading.collect {
		manageLoading(it)
	}
}
