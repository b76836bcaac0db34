/*
 * Puts a tab bar above one fragment container that holds ReportsFragment. onCreate reuses or
 * creates the fragment, adds it, builds the two tabs and selects the reports tab. That selection
 * goes through onTabSelected, which shows the fragment, sets its title and asks it for reports.
 * Choosing the track tab only hides the fragment and sets the toolbar title. The activity is also
 * the fragment's view, so goToReportsDetail opens the detail activity for a tapped category.
 */
package io.mbody360.tracker.main.ui.activities

import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import io.mbody360.tracker.R
import io.mbody360.tracker.main.ui.fragments.ReportsFragment
import io.mbody360.tracker.main.ui.views.MainView
import io.mbody360.tracker.main.ui.views.ReportsFragmentView
import io.mbody360.tracker.reports.ReportsDetailActivity
import io.mbody360.tracker.ui.activities.BaseActivity
import io.mbody360.tracker.utils.Constants

/**
 * The app's start: a tab bar with the Track tab, whose screen is not part of this project, and
 * the Reports tab.
 */
class MainActivity : BaseActivity(), MainView, ReportsFragmentView, TabLayout.OnTabSelectedListener {

    private lateinit var tabs: TabLayout
    private lateinit var reportsFragment: ReportsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager already holds the fragment under this tag, so the
        // lookup returns it and no second copy is made; a null lookup falls through to a new
        // instance.
        reportsFragment = supportFragmentManager.findFragmentByTag(REPORTS_TAG) as ReportsFragment?
            ?: ReportsFragment.newInstance()
        // A restored fragment is already added, and adding it again would throw; commitNow
        // attaches it before the tab selection below calls its methods.
        if (!reportsFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, reportsFragment, REPORTS_TAG)
                .commitNow()
        }
        tabs = findViewById(R.id.tabs)
        tabs.addTab(tabs.newTab().setText(R.string.track_tab_track))
        tabs.addTab(tabs.newTab().setText(R.string.track_tab_reports))
        tabs.addOnTabSelectedListener(this)
        // The listener is registered on the line above, so this select reaches onTabSelected.
        tabs.getTabAt(REPORTS_TAB)?.select()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val transaction = supportFragmentManager.beginTransaction()
        if (tab.position == REPORTS_TAB) {
            // commitNow applies the show at once, before the title update and the reports request.
            transaction.show(reportsFragment).commitNow()
            reportsFragment.updateTitle()
            reportsFragment.makeReportsRequest()
        } else {
            transaction.hide(reportsFragment).commitNow()
            setToolbarTitle(getString(R.string.track_tab_track))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    fun setToolbarTitle(title: String) {
        fillToolbar(title, false)
    }

    /**
     * Selecting tab 0 goes through onTabSelected, which hides the reports fragment.
     */
    override fun navigateToTrackFragment() {
        tabs.getTabAt(TRACK_TAB)?.select()
    }

    /**
     * The list is copied into an ArrayList because putStringArrayListExtra accepts only that type.
     */
    override fun goToReportsDetail(category: String, categories: List<String>) {
        startActivity(
            Intent(this, ReportsDetailActivity::class.java)
                .putExtra(Constants.REPORT_CATEGORY, category)
                .putStringArrayListExtra(Constants.CATEGORIES_ORDERED_LIST, ArrayList(categories))
        )
    }

    companion object {
        private const val REPORTS_TAG = "reports"
        private const val TRACK_TAB = 0
        private const val REPORTS_TAB = 1
    }
}
