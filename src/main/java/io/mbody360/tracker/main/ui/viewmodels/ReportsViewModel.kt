/*
 * ViewModel that loads one weekly report for the current client and turns each tracked category
 * into a styled bar chart data set for the UI. A call to makeReportsRequest looks up the client id
 * once and caches it in clientId, then requestWeekReport fetches the report on the IO dispatcher
 * and sets the error flags. On success it orders the categories, and enableChartData rebuilds the
 * entry lists and the public BarData fields. The UI observes loading, categories, showRequestError
 * and showNoData30Days, and reads the chart data from the BarData fields. Bar colours come from
 * setupViewModel, and the water axis helpers read the stored unit system preference.
 */
package io.mbody360.tracker.main.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.f2prateek.rx.preferences.RxSharedPreferences
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import io.mbody360.tracker.R
import io.mbody360.tracker.api.UserModel
import io.mbody360.tracker.api.entities.reports.ReportCategory
import io.mbody360.tracker.api.entities.reports.ReportPeriod
import io.mbody360.tracker.extensions.sendReportToCrashlytics
import io.mbody360.tracker.main.others.TimeHelper
import io.mbody360.tracker.reports.utils.EntryCreator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ReportsViewModel @Inject constructor(
    val userModel: UserModel,
    private val timeHelper: TimeHelper,
    private val preferences : RxSharedPreferences
) : ViewModel() {

    companion object {
        /**
         * Count passed to EntryCreator.generateEntriesFromTimestamp for every category's chart.
         */
        private const val ENTRIES_NEEDED = 8
    }

    /**
     * These colours stay null until setupViewModel runs, and styleBarDataSet then falls back to
     * colour 0.
     */
    var colorSleep: Int? = null
        private set
    var colorMeditation: Int? = null
        private set
    var colorWater: Int? = null
        private set
    var colorWeight: Int? = null
        private set
    var colorMovement: Int? = null
        private set

    /**
     * Each BarData is set only when a report with entries for that category is processed, and
     * nothing here resets it to null.
     */
    var sleepBarData: BarData? = null
    private lateinit var sleepDataSet: BarDataSet

    var meditationBarData: BarData? = null
    private lateinit var meditationDataSet: BarDataSet

    var waterBarData: BarData? = null
    private lateinit var waterDataSet: BarDataSet

    var weightBarData: BarData? = null
    private lateinit var weightDataSet: BarDataSet

    var movementBarData: BarData? = null
    private lateinit var movementDataSet: BarDataSet

    /**
     * Used by both coroutine launches; it only reports and logs the exception and leaves every
     * state flow unchanged.
     */
    val errorHandler =
        CoroutineExceptionHandler { _, exception ->
            exception.sendReportToCrashlytics()
            Timber.e(exception.message)
        }

    /**
     * Starts true so the screen shows progress before the first request finishes.
     */
    private val _loading = MutableStateFlow(true)
    val loading = _loading.asStateFlow()
    /**
     * An empty value means the client id has not been fetched yet; once set, later requests reuse
     * it.
     */
    var clientId = ""

    /**
     * Stays null until the first successful report, and is set only after the chart data is built,
     * so observers see filled BarData fields.
     */
    private val _categories = MutableStateFlow<List<ReportCategory>?>(null)
    val categories = _categories.asStateFlow()

    private val _showRequestError = MutableStateFlow(false)
    val showRequestError = _showRequestError.asStateFlow()

    /**
     * Set when the server answers with a non-empty error string rather than failing outright.
     */
    private val _showNoData30Days = MutableStateFlow(false)
    val showNoData30Days = _showNoData30Days.asStateFlow()

    /**
     * The entry lists are cleared at the start of every enableChartData call, so charts never mix
     * data from two reports.
     */
    var sleepEntriesList = mutableListOf<BarEntry>()
    var weightEntriesList = mutableListOf<BarEntry>()
    var meditationEntriesList = mutableListOf<BarEntry>()
    var movementEntriesList = mutableListOf<BarEntry>()
    var waterEntriesList = mutableListOf<BarEntry>()

    /**
     * Tracking names in the same order as the charts, for building the menu.
     */
    var categoriesOrderedForMenu: List<String> = emptyList()

    fun setupViewModel(context: Context) {
        colorSleep = ContextCompat.getColor(context, R.color.sleep_chart_color)
        colorMeditation = ContextCompat.getColor(context, R.color.meditation_chart_color)
        colorWater = ContextCompat.getColor(context, R.color.water_chart_color)
        colorWeight = ContextCompat.getColor(context, R.color.weight_chart_color)
        colorMovement = ContextCompat.getColor(context, R.color.movement_chart_color)
    }

    fun makeReportsRequest() {
        // The water list is replaced with a new list object here, while the other lists are only
        // cleared later in clearLists.
        waterEntriesList = mutableListOf()
        if (clientId.isEmpty())
            fetchClientId()
        else
            requestWeekReport()
    }

    private fun fetchClientId() {
        viewModelScope.launch (errorHandler) {
            clientId = withContext(Dispatchers.IO) {
                    // Blocks on the IO dispatcher until the first client emission arrives. If this
                    // throws, errorHandler takes over and no report is requested.
                    userModel.getCurrentClient().toBlocking().first().client.serverId
                }
            requestWeekReport()
        }
    }

    private fun requestWeekReport() {
        _loading.value = true
        viewModelScope.launch(errorHandler) {
            val weekReport = withContext(Dispatchers.IO) {
                    userModel.getWeekReports(clientId)
                }
            // A null report means the request failed and the error flag is shown; a report
            // carrying an error means no data, which shows the 30-day message. On success, loading
            // is cleared at the end of enableChartData.
            if (weekReport != null) {
                if (weekReport.error.isNullOrEmpty()) {
                    _showRequestError.value = false
                    _showNoData30Days.value = false
                    val newCategoriesOrder = makeChartOrder(weekReport.categories)
                    categoriesOrderedForMenu = newCategoriesOrder.map { it.categoryTracking }
                    enableChartData(newCategoriesOrder, weekReport.period)
                } else {
                    _loading.value = false
                    _showNoData30Days.value = true
                }
            } else {
                _loading.value = false
                _showRequestError.value = true
            }
        }
    }

    private fun clearLists() {
        sleepEntriesList.clear()
        waterEntriesList.clear()
        weightEntriesList.clear()
        movementEntriesList.clear()
        meditationEntriesList.clear()
    }

    // Categories with the most recent last entry come first.
    private fun makeChartOrder(categories: List<ReportCategory>) : List<ReportCategory> {
        // Kotlin sorts null keys below all others, so in descending order a category with no
        // entries has a null key and goes last. A category whose last entry is newer comes before
        // one whose last entry is older.
        return categories.sortedByDescending {
            it.weeklyEntries.lastOrNull()?.date }
    }

    private fun enableChartData(reportCategories: List<ReportCategory>, period: ReportPeriod) {
        clearLists()
        // Taken from the period's end date and passed to EntryCreator as the reference timestamp
        // for every category.
        val startDate = timeHelper.getDateTimeMillis(period.endDate)
        reportCategories.forEach { category ->
            if (category.weeklyEntries.isNotEmpty())
                try {
                    // Tracking names not listed below are skipped without any effect.
                    when (category.categoryTracking) {
                        "meditation" -> {
                            val entries = EntryCreator.generateEntriesFromTimestamp(
                                startDate,
                                category.weeklyEntries,
                                ENTRIES_NEEDED
                            )

                            entries.forEach {
                                // The map key becomes the bar's x position, and a missing value
                                // gives a zero-height bar.
                                meditationEntriesList.add(BarEntry(it.key.toFloat(), it.value?.values?.minutes ?: 0f))
                            }
                            meditationDataSet = BarDataSet(meditationEntriesList, "meditation")
                            meditationBarData = BarData(meditationDataSet)
                            // The !! cannot fail, because the field was assigned on the line
                            // above.
                            meditationDataSet.styleBarDataSet(colorMeditation, meditationBarData!!)
                        }
                        "weight" -> {
                            val entries = EntryCreator.generateEntriesFromTimestamp(
                                startDate,
                                category.weeklyEntries,
                                ENTRIES_NEEDED
                            )
                            entries.forEach {
                                weightEntriesList.add(BarEntry(it.key.toFloat(), it.value?.values?.weight ?: 0f))
                            }
                            weightDataSet =
                                BarDataSet(weightEntriesList, "weight")
                            weightBarData = BarData(weightDataSet)
                            weightDataSet.styleBarDataSet(colorWeight, weightBarData!!)
                        }
                        "movement" -> {
                            val entries = EntryCreator.generateEntriesFromTimestamp(
                                startDate,
                                category.weeklyEntries,
                                ENTRIES_NEEDED
                            )
                            entries.forEach {
                                // Movement bars show the sum of all movement values for that slot,
                                // or 0 when there is none.
                                val sum = it.value?.values?.sumMovementValues() ?: 0f
                                movementEntriesList.add(BarEntry(it.key.toFloat(), sum))
                            }
                            movementDataSet =
                                BarDataSet(movementEntriesList, "movement")
                            movementBarData = BarData(movementDataSet)
                            movementDataSet.styleBarDataSet(colorMovement, movementBarData!!)
                        }
                        "sleep" -> {
                            val entries = EntryCreator.generateEntriesFromTimestamp(
                                startDate,
                                category.weeklyEntries,
                                ENTRIES_NEEDED
                            )
                            entries.forEach {
                                sleepEntriesList.add(BarEntry(it.key.toFloat(), it.value?.values?.hours ?: 0f))
                            }
                            sleepDataSet = BarDataSet(sleepEntriesList, "sleep")
                            sleepBarData = BarData(sleepDataSet)
                            sleepDataSet.styleBarDataSet(colorSleep, sleepBarData!!)
                        }
                        "water" -> {
                            val entries = EntryCreator.generateEntriesFromTimestamp(
                                startDate,
                                category.weeklyEntries,
                                ENTRIES_NEEDED
                            )
                            entries.forEach {
                                waterEntriesList.add(BarEntry(it.key.toFloat(), it.value?.values?.drunk ?: 0f))
                            }

                            waterDataSet = BarDataSet(waterEntriesList, "water")
                            waterBarData = BarData(waterDataSet)
                            waterDataSet.styleBarDataSet(colorWater, waterBarData!!)

                        }
                    }
                } catch (e: Exception) {
                    // A failure in one category is only logged, and the loop goes on with the
                    // rest. That category's BarData may then still hold the previous report's
                    // chart.
                    Log.d("CommonTag", "Exception: ${e.message}")
                }

        }
        // Reached only on the success path, after every category has been processed.
        _loading.value = false
        _categories.value = reportCategories
    }

    /**
     * Sets the colour and disables values, borders and highlighting on the data set. It also fixes
     * the bar width on the BarData that wraps it.
     */
    private fun BarDataSet.styleBarDataSet(barColor: Int?, barData: BarData) : BarDataSet {
        color = barColor ?: 0
        setDrawValues(false)
        barBorderWidth = 0f
        barData.barWidth = 0.2f
        isHighlightEnabled = false
        return this
    }

    /**
     * Keeps a fixed axis minimum unless the data goes above it: with a fixed value of 5000, a yMax
     * of 3000 gives 5000, while a yMax of 6200 gives 6200.
     */
    fun getMaxYValue(maxFixedValue: Float, barData: BarData): Float {
        return if ( barData.yMax > maxFixedValue ) barData.yMax else maxFixedValue
    }

    /**
     * Uses 5000 as the fixed maximum when the unit system is metric, and 160 for any other stored
     * value.
     */
    fun getWaterMax(waterBarData: BarData): Float {
        return getMaxYValue(
            if (preferences.getString("unit_system").get() == "metric")
                5000f
            else 160f, waterBarData)
    }

    fun getWaterGranularity(): Float {
        // The tick step follows the same preference check as getWaterMax: 1000 for metric, 32
        // otherwise.
        return if (preferences.getString("unit_system").get() == "metric")
            1000f else 32f
    }

    /**
     * Lets the UI dismiss the request error after showing it.
     */
    fun setShowRequestErrorFalse() { _showRequestError.value = false }
}
