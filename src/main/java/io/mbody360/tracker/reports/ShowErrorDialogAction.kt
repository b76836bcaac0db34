/*
 * Usable wherever a () -> Unit is expected; invoking it dismisses the message dialog, then
 * finishes the activity.
 */
package io.mbody360.tracker.reports

import io.mbody360.tracker.ui.dialogs.MessageDialog

class ShowErrorDialogAction(
	private val messageDialog: MessageDialog,
	private val activity: ReportsDetailActivity,
) : () -> Unit {
	override fun invoke() {
		messageDialog.dismiss()
		activity.finish()
	}
}
