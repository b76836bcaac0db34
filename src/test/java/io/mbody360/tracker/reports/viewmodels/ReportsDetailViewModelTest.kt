/*
 * Tests ReportsDetailViewModel's pure helpers: value formatting for the rows and which category
 * and value pairs get a goal line. The model is built by hand on a Retrofit API aimed at
 * localhost, with metric units.
 */
package io.mbody360.tracker.reports.viewmodels

import io.mbody360.tracker.api.TrackerApi
import io.mbody360.tracker.api.UserModel
import io.mbody360.tracker.main.others.TimeHelper
import io.mbody360.tracker.model.EMBUnitSystem
import io.mbody360.tracker.ui.other.InputHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit

class ReportsDetailViewModelTest {
    private val units = EMBUnitSystem("metric")
    private val vm = ReportsDetailViewModel(
        UserModel(Retrofit.Builder().baseUrl("http://localhost/").build().create(TrackerApi::class.java)),
        units, InputHelper(units), TimeHelper()
    )

    @Test
    fun valuesAreFormattedForTheRows() {
        // Quality is bucketed by 20: 1-20 Poor, 21-40 Not bad, 41-60 Good, 61-80 Very good, 81-100
        // Great; 0, 101 and null show --.
        assertEquals(
            listOf("--", "Poor", "Poor", "Not bad", "Not bad", "Good", "Good", "Very good", "Very good", "Great", "Great", "--", "--"),
            listOf(0, 1, 20, 21, 40, 41, 60, 61, 80, 81, 100, 101, null).map { vm.getSleepQualityValue(it) }
        )
        assertEquals(listOf("7h 45m", "0h 30m", "--", "--"), listOf(7.75f, 0.5f, 0f, null).map { vm.getHoursSlept(it) })
        assertEquals(listOf("11:15pm", "12:05pm", "9:30am", null),
            listOf("23:15", "12:05", "09:30", null).map { vm.getTimeToBedFormatted(it) })
        // 0 steps show --, and 45.3 becomes 4530, a factor of 100.
        assertEquals(listOf("--", "4530"), listOf(0f, 45.3f).map { vm.getStepsForView(it) })
        // 01:00 comes out as 25, while 23:15 gives 23.25 and 12:00 stays 12; null gives 0.
        assertEquals(listOf(23.25f, 25f, 12f, 0f),
            listOf("23:15", "01:00", "12:00", null).map { TimeHelper().getFloatFromHHmmString(it) })
    }

    @Test
    fun goalLineIsDrawnForGoalValuesOnly() {
        val cases = mapOf(
            "sleep/hours" to true, "sleep/quality" to false, "water/drunk" to true, "water/intake" to false,
            "weight/weight" to true, "meditation/minutes" to true, "movement/running" to true,
            "movement/step_count" to false, "movement/flights_climbed" to false
        )
        // category and selectedValue are both set before each shouldDrawGoalLine call; the key
        // doubles as the assertion message.
        cases.forEach { (key, draws) ->
            vm.category = key.substringBefore("/")
            vm.selectedValue = key.substringAfter("/")
            assertEquals(key, draws, vm.shouldDrawGoalLine())
        }
    }
}
