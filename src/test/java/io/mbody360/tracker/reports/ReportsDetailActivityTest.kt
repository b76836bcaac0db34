/*
 * Exercises ReportsDetailActivity against a local TrackerApiServer: the values list, plan info and
 * bar chart of a category, switching the charted value, picking days, tab-driven zoom, reloads and
 * the error dialog. Every test must call launch first, because it assigns the server and activity
 * that the getters and the @After stop rely on. The getters re-read live state on each access, and
 * pick feeds a selection straight into the chart's listener, so days are chosen by x value without
 * touch events.
 */
package io.mbody360.tracker.reports

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.tabs.TabLayout
import io.mbody360.tracker.R
import io.mbody360.tracker.main.others.TimeHelper
import io.mbody360.tracker.reports.fragments.ChartFragment
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel
import io.mbody360.tracker.startServer
import io.mbody360.tracker.utils.Constants
import io.mbody360.tracker.waitUntil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import trackerapi.TrackerApiServer

@RunWith(RobolectricTestRunner::class)
class ReportsDetailActivityTest {
    private lateinit var server: TrackerApiServer
    private lateinit var activity: ReportsDetailActivity
    /**
     * Looks the model up in the activity's own ViewModelStore, so tests read the state the screen
     * works with; only valid after launch.
     */
    private val vm get() = ViewModelProvider(activity)[ReportsDetailViewModel::class.java]
    /**
     * findViewById returns the first BarChart with that id in the pager's view tree; when several
     * pages exist, shownChart reaches the visible one.
     */
    private val chart get() = activity.findViewById<ViewPager2>(R.id.vpCharts).findViewById<BarChart>(R.id.barChart)
    /**
     * Each x unit is one day, so today - 10 addresses the bar ten days back.
     */
    private val today get() = vm.todayXValue!!

    @After
    fun stop() = server.stop()

    private fun launch(category: String = "sleep") {
        server = startServer()
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(
            ReportsDetailActivity::class.java,
            Intent(app, ReportsDetailActivity::class.java).putExtra(Constants.REPORT_CATEGORY, category)
                .putStringArrayListExtra(Constants.CATEGORIES_ORDERED_LIST, arrayListOf(category, "water"))
        ).setup().get()
        waitUntil { activity.findViewById<View>(R.id.container).visibility == View.GONE }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun rows() = activity.findViewById<ViewGroup>(R.id.lytValuesList).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }
    }

    private fun rowTexts() = rows().map {
        it.findViewById<TextView>(R.id.tvTitle).text.toString() + "=" + it.findViewById<TextView>(R.id.tvQuantity).text
    }

    private fun pick(x: Float, on: BarChart = chart) {
        // getDeclaredField only sees fields declared on BarChart itself. The 0f y of the entry is
        // not what the screen keeps, since tests find the highlight equal to the bar's own height.
        val f = BarChart::class.java.getDeclaredField("listener").apply { isAccessible = true }
        (f.get(on) as OnChartValueSelectedListener).onValueSelected(BarEntry(x, 0f))
    }

    /**
     * Throws NoSuchElementException when no bar sits at exactly x.
     */
    private fun barAt(x: Float) = chart.data.dataSets[0].entries.first { it.x == x }.y

    /** The chart of the page the pager shows: the adapter resumes only that page. */
    private fun shownChart() = activity.supportFragmentManager.fragments.filterIsInstance<ChartFragment>()
        .singleOrNull { it.isResumed }?.view?.findViewById<BarChart>(R.id.barChart)

    /**
     * Reads the chart's private visibleXRange field; tests expect 30f or 7f depending on the
     * selected tab.
     */
    private fun daysInView(chart: BarChart?) =
        BarChart::class.java.getDeclaredField("visibleXRange").apply { isAccessible = true }.get(chart)

    @Test
    fun detailShowsTodayValuesPlanAndChartWithGoalLine() {
        launch()
        waitUntil { text(R.id.tvDay).isNotEmpty() && chart.axisLeft.limitLines.isNotEmpty() }
        assertEquals(TimeHelper().getShortCustomDate(System.currentTimeMillis()), text(R.id.tvDate))
        assertEquals(
            listOf("Hours slept=7h 30m", "Sleep quality=Great", "Time to bed=10:45pm", "Times woke up=1"),
            rowTexts()
        )
        assertEquals(listOf("Metabolism Reset", "Day 11", "of 31 days"),
            listOf(text(R.id.tvPlanName), text(R.id.tvDay), text(R.id.tvPlanDuration)))
        // The first sleep load yields 91 entries; today's bar of 7.5 matches the Hours slept row
        // of 7h 30m, and the single goal line sits at 8.
        assertEquals(91, chart.data.dataSets[0].entries.size)
        assertEquals(7.5f, chart.data.dataSets[0].entries.first { it.x == today }.y)
        assertEquals(listOf(8f), chart.axisLeft.limitLines.map { it.limit })
    }

    @Test
    fun stoppedServerShowsErrorDialogWhoseCloseFinishes() {
        launch()
        server.stop()
        // Clicking today in the calendar, in dd-MM-yyyy form, triggers a fetch against the stopped
        // server.
        vm.onCalendarDayClicked(SimpleDateFormat("dd-MM-yyyy").format(Date()), activity)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnClose).performClick()
        // Here closing the error dialog finishes the activity, unlike the main screen's dialog,
        // which switches tabs.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun valueRowSwitchesChartAndBordersRowAndComesFirst() {
        launch()
        val before = chart.data
        rows().first { it.findViewById<TextView>(R.id.tvTitle).text == "Sleep quality" }.performClick()
        // chart.data is compared by identity, so the wait ends once a new data object is set.
        waitUntil { chart.data !== before }
        assertEquals("quality", vm.selectedValue)
        assertEquals(5f, chart.data.dataSets[0].entries.first { it.x == today }.y)
        assertTrue(chart.axisLeft.limitLines.isEmpty())
        // Only the clicked row, second in the list, gains a background; rows have not been
        // reordered yet.
        assertEquals(listOf(false, true, false, false), rows().map { it.background != null })
        pick(today - 1)
        // After a day is picked, the selected value's row moves to the top, here showing that
        // day's quality Good.
        waitUntil { rowTexts().first() == "Sleep quality=Good" }
        assertEquals(barAt(today - 1), vm.yHighlightValue)
        assertEquals(4, rows().size)
        pick(today - 4)
        // For this day only the selected value's row remains, showing -- as its quantity.
        waitUntil { rows().size == 1 }
        assertEquals(listOf("Sleep quality=--"), rowTexts())
    }

    @Test
    fun weeklyAndDailyTabsSwitchTheShownChartPage() {
        launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabChart)
        tabs.getTabAt(1)!!.view.performClick()
        // Tab 1 widens the visible range to 30 days; picking ten days back on that page must
        // update the date and the first row.
        waitUntil { daysInView(shownChart()) == 30f && shownChart()!!.data != null }
        pick(today - 10, shownChart()!!)
        val day = TimeHelper().getShortCustomDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10))
        waitUntil { text(R.id.tvDate) == day }
        assertEquals(listOf("Hours slept=8h 30m"), rowTexts().take(1))
        tabs.getTabAt(0)!!.view.performClick()
        waitUntil { daysInView(shownChart()) == 7f }
    }

    @Test
    fun pickingDayUpdatesInfoAndNearEdgeFetchesMore() {
        launch()
        val path = "reports/sleep"
        // With today at day 11 of the plan, a day 60 back shows Not Day of plan and hides the day
        // text.
        pick(today - 60)
        val day = TimeHelper().getShortCustomDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60))
        waitUntil { text(R.id.tvDate) == day && text(R.id.tvPlanName) == "Not Day of plan" }
        assertEquals(listOf("Hours slept=7h 15m", "Sleep quality=Very good", "Time to bed=10:30pm", "Times woke up=1"),
            rowTexts())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tvDay).visibility)
        assertEquals(1, server.requestCount(path))
        // Picking two x units from the leftmost loaded bar must trigger a second fetch that adds
        // bars older than today - 90.
        pick(chart.data.xMin + 2)
        waitUntil { server.requestCount(path) == 2 && chart.data.xMin < today - 90 }
    }

    @Test
    fun stepCountHighlightSitsOnItsBar() {
        launch("movement")
        pick(today - 2)
        waitUntil { vm.highlightedEntry.value != null }
        // The highlight's y must equal the height of the 8200-step bar it sits on.
        assertEquals(8200f, barAt(today - 2))
        assertEquals(barAt(today - 2), vm.yHighlightValue)
    }

    @Test
    fun secondLoadOfWeightReplacesItsBars() {
        launch("weight")
        val before = chart.data
        vm.onCalendarDayClicked(SimpleDateFormat("dd-MM-yyyy").format(Date()), activity)
        waitUntil { chart.data !== before }
        // A reload replaces the bars instead of appending them, so the count stays at 91.
        assertEquals(91, chart.data.dataSets[0].entries.size)
    }
}
