/*
 * MainActivity implements this by opening the reports detail activity.
 */
package io.mbody360.tracker.main.ui.views

interface ReportsFragmentView {
    fun goToReportsDetail(category: String, categories: List<String>)
}
