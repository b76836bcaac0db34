/*
 * Collects error-popup flags and opens the error dialog only on true; false emissions do nothing.
 */
package io.mbody360.tracker.reports

internal suspend fun ReportsDetailActivity.observeShowErrorPopup() {
	viewModel.showErrorPopup.collect {
		if (it) {
			showErrorDialog()
		}
	}
}
