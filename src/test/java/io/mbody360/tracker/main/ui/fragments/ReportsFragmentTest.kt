/*
 * Drives MainActivity against a local TrackerApiServer and checks the report cards: their order,
 * bar values and no-data states, the detail screen each card or its more button opens, and the
 * error dialog once the server goes away. launchCards waits until exactly five cards exist and the
 * container view is hidden, then returns the activity with the cards in display order. The text
 * and bars helpers read a card's views.
 */
package io.mbody360.tracker.main.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import io.mbody360.tracker.R
import io.mbody360.tracker.main.ui.activities.MainActivity
import io.mbody360.tracker.reports.ReportsDetailActivity
import io.mbody360.tracker.startServer
import io.mbody360.tracker.ui.dialogs.MessageDialog
import io.mbody360.tracker.utils.Constants
import io.mbody360.tracker.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReportsFragmentTest {

    private fun launchCards(): Pair<MainActivity, List<View>> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<ViewGroup>(R.id.lytReportCharts)
        // Both conditions must hold together, so cards are read only after the container view is
        // hidden, not merely once five of them exist.
        waitUntil { list.childCount == 5 && activity.findViewById<View>(R.id.container).visibility == View.GONE }
        return activity to (0 until 5).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Bar heights of the first data set in entry order; throws if the chart has no data.
     */
    private fun bars(card: View) = card.findViewById<BarChart>(R.id.reportsBarChart).data.dataSets[0].entries.map { it.y }

    @Test
    fun sampleReportShowsCardsByLatestEntryAndOpensDetail() {
        val server = startServer()
        try {
            val (activity, cards) = launchCards()
            // With the sample data the cards come in this order, which differs from the order in
            // the test below where only an old sleep entry exists.
            assertEquals(
                listOf(R.string.goal_sleep, R.string.goal_water, R.string.goal_movement, R.string.goal_weight, R.string.goal_meditation)
                    .map(activity::getString),
                cards.map { it.text(R.id.tvChartCategory) })
            // Sleep card: eight bars in entry order, with zero-height bars kept in place rather
            // than dropped.
            assertEquals(listOf(6.5f, 7.75f, 7f, 0f, 5.5f, 8f, 6.25f, 7.5f), bars(cards[0]))
            assertEquals(listOf(0f, 93f, 130f, 0f, 71f, 137f, 0f, 0f), bars(cards[2]))
            val meditation = cards[4]
            val noData = meditation.findViewById<TextView>(R.id.tvNoChartData)
            // The meditation card shows the no-data text, tinted with the meditation chart color,
            // instead of the chart.
            assertEquals(View.VISIBLE, noData.visibility)
            assertEquals(ContextCompat.getColor(activity, R.color.meditation_chart_color), noData.currentTextColor)
            assertEquals(View.GONE, meditation.findViewById<View>(R.id.reportsBarChart).visibility)

            val order = arrayListOf("sleep", "water", "movement", "weight", "meditation")
            // Tapping the whole sleep card and the meditation card's more button must both open
            // ReportsDetailActivity with that category and the full card order;
            // nextStartedActivity consumes each intent, so every pass sees only its own click.
            for ((view, category) in listOf(cards[0] to "sleep", meditation.findViewById<Button>(R.id.btnMoreChart) to "meditation")) {
                view.performClick()
                val intent = shadowOf(activity).nextStartedActivity
                assertEquals(ReportsDetailActivity::class.java.name, intent.component!!.className)
                assertEquals(category, intent.getStringExtra(Constants.REPORT_CATEGORY))
                assertEquals(order, intent.getStringArrayListExtra(Constants.CATEGORIES_ORDERED_LIST))
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun noEntryInThirtyDaysShowsFiveNoDataCards() {
        // The only entry is 31 days old, one day past the 30-day window the no-data message names.
        val server = startServer("""{"client":{"server_id":"c-1"},"entries":{"sleep":[{"days_ago":31,"hours":7}]},"tracks":[]}""")
        try {
            val (activity, cards) = launchCards()
            assertEquals(
                listOf(R.string.goal_sleep, R.string.goal_weight, R.string.goal_meditation, R.string.goal_water, R.string.goal_movement)
                    .map(activity::getString),
                cards.map { it.text(R.id.tvChartCategory) })
            cards.forEach {
                assertEquals(activity.getString(R.string.no_data_chart_message_30_days), it.text(R.id.tvNoChartData))
                assertEquals(View.VISIBLE, it.findViewById<View>(R.id.tvNoChartData).visibility)
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun stoppedServerShowsErrorDialogWhoseCloseGoesToTrackTab() {
        val server = startServer()
        val (activity, _) = launchCards()
        server.stop()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Leaving and re-selecting tab 1 makes a new request against the stopped server, which
        // must surface as a MessageDialog.
        tabs.getTabAt(0)!!.select()
        tabs.getTabAt(1)!!.select()
        waitUntil { ShadowDialog.getLatestDialog() is MessageDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Closing the dialog must dismiss it and move the selection to tab 0.
        dialog.findViewById<View>(R.id.btnClose).performClick()
        assertEquals(false, dialog.isShowing)
        assertEquals(0, tabs.selectedTabPosition)
    }
}
