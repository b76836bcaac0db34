/*
 * Covers the two dialogs of ReportsDetailActivity: the title list that switches category and the
 * month calendar that jumps to a day. JUnit builds a new instance per test, so each test gets its
 * own server, started before the activity so the first load reaches it. open waits for that load,
 * clicks a view and returns the decor view of the one DialogFragment it shows.
 */
package io.mbody360.tracker.reports

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import io.mbody360.tracker.R
import io.mbody360.tracker.startServer
import io.mbody360.tracker.utils.Constants
import io.mbody360.tracker.waitUntil
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportsDetailNavigationTest {
    private val server = startServer()
    private val controller = Robolectric.buildActivity(ReportsDetailActivity::class.java,
        Intent().putExtra(Constants.REPORT_CATEGORY, "sleep")
            .putStringArrayListExtra(Constants.CATEGORIES_ORDERED_LIST, arrayListOf("sleep", "water", "movement", "weight", "meditation"))
    ).setup()

    @After
    fun stop() = server.stop()

    private fun <T : View> view(id: Int) = controller.get().findViewById<T>(id)
    private fun loaded() = view<View>(R.id.container).visibility == View.GONE
    private fun open(id: Int): View {
        waitUntil { loaded() }
        view<View>(id).performClick()
        val dialogs = { controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>() }
        waitUntil { dialogs().isNotEmpty() }
        // single() fails if the click showed no dialog or more than one.
        return dialogs().single().requireDialog().window!!.decorView
    }

    @Test
    fun titleSwitchesCategory() {
        val items = open(R.id.clTitle).findViewById<ViewGroup>(R.id.linearLyt).children.toList()
        // The list leaves out sleep, the current category, and keeps the order of the remaining
        // categories.
        assertEquals(listOf("Water", "Movement", "Weight", "Meditation"), items.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        val old = controller.get()
        items[0].performClick()
        // controller.get() must hold a different activity instance, and that one must have
        // finished loading.
        waitUntil { controller.get() !== old && loaded() }
        assertEquals("Water", view<TextView>(R.id.tvCategoryTitle).text.toString())
        assertEquals(1, server.requestCount("reports/water"))
    }

    @Test
    fun calendarJumpsToPickedDay() {
        val dialog = open(R.id.ivCalendarCharts)
        // Day 15 exists in every month, so Calendar.add with MONTH never clamps it and the
        // expected header and date stay exact.
        val day = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 15) }
        // Steps 0, 1, -1, -1 check the current month, the next one, back to the current one, then
        // the previous one, where the 15th is picked.
        for (step in listOf(0, 1, -1, -1)) {
            if (step != 0) dialog.findViewById<View>(if (step > 0) R.id.btnNext else R.id.btnPrevious).performClick()
            day.add(Calendar.MONTH, step)
            assertEquals(SimpleDateFormat("MMMM yyyy").format(day.time), dialog.findViewById<TextView>(R.id.tvMonthYear).text)
        }
        dialog.findViewById<ViewGroup>(R.id.glDays).children.last { (it as TextView).text == "15" }.performClick()
        val date = SimpleDateFormat("EEE, MMM d, yyyy").format(day.time)
        waitUntil { loaded() && view<TextView>(R.id.tvDate).text == date }
    }
}
