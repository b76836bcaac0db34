/*
 * Suspends while passing each highlighted date from the view model to fillDate.
 */
package io.mbody360.tracker.reports

internal suspend fun ReportsDetailActivity.observeHighlightedDate() {
	viewModel.highlightedDate.collect {
		fillDate(it)
	}
}
