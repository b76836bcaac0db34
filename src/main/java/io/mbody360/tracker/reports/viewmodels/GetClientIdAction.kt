/*
 * Blocks for the current client and returns its server id, which may be null.
 */
package io.mbody360.tracker.reports.viewmodels

class GetClientIdAction(private val model: ReportsDetailViewModel) {

    fun execute(): String? = model.userModel.getCurrentClient()
        .toBlocking().first().client.serverId
}
