/*
 * MainActivity implements this by selecting its track tab.
 */
package io.mbody360.tracker.main.ui.views

interface MainView {
    fun navigateToTrackFragment()
}
