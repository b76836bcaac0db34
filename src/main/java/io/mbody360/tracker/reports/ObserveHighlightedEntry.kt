/*
 * Suspends while passing each highlighted entry from the view model to inflateSelectedDayValues.
 */
package io.mbody360.tracker.reports

internal suspend fun ReportsDetailActivity.observeHighlightedEntry() {
	viewModel.highlightedEntry.collect {
		inflateSelectedDayValues(it)
	}
}
