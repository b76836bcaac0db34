/*
 * Drives a report detail screen that shows one category of tracked data (sleep, water, meditation,
 * weight or movement) as a bar chart. The client id is loaded first, then a window of entries is
 * fetched and stored in requestedEntriesFromBe. makeValuesLists turns those entries into per-day
 * bar lists, and makeChartInfo wraps the list for selectedValue into barData. The UI is told to
 * redraw through counter flows. Selecting a bar resolves its date, the matching entry and the plan
 * day. When the selection nears an edge of the loaded window, a new window of 45 days on each side
 * is fetched. category, selectedValue and endingTimeMillis must be set before any chart is built.
 */
package io.mbody360.tracker.reports.viewmodels

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import io.mbody360.tracker.R
import io.mbody360.tracker.api.UserModel
import io.mbody360.tracker.api.entities.reports.ReportEntries
import io.mbody360.tracker.api.entities.reports.ReportEntry
import io.mbody360.tracker.db.entity.relations.GoalTrackEntryWithType
import io.mbody360.tracker.db.entity.relations.TrackWithClientAndPlan
import io.mbody360.tracker.db.model.EMBTrack
import io.mbody360.tracker.main.others.TimeHelper
import io.mbody360.tracker.model.EMBInputType
import io.mbody360.tracker.model.EMBUnitSystem
import io.mbody360.tracker.reports.utils.EntryCreator
import io.mbody360.tracker.ui.other.InputHelper
import io.mbody360.tracker.utils.Constants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Gets the user model, the unit system (used for goal conversion and unit labels), an input helper
 * for converting goal values, and a time helper that formats dates and times.
 */
class ReportsDetailViewModel @Inject constructor(
    val userModel: UserModel,
    private val unitSystem: EMBUnitSystem,
    private val inputHelper: InputHelper,
    private val timeHelper: TimeHelper,
) : ViewModel() {
    /**
     * Reports every failure in the jobs that use it and logs it, as ReportsViewModel does. A
     * failed lookup or a !! on null ends that job.
     */
    val errorHandler = ReportsDetailExceptionHandler(CoroutineExceptionHandler)

    /**
     * The backend entry whose day matches the highlighted bar, or null when that day has no entry.
     */
    private val _highlightedEntry = MutableStateFlow<ReportEntry?>(null)
    val highlightedEntry = _highlightedEntry.asStateFlow()
    private val _highlightedDate = MutableStateFlow("")
    val highlightedDate = _highlightedDate.asStateFlow()
    /**
     * Month and year of the highlighted day in "MMMM yyyy" form, for a header above the chart.
     */
    private val _highlightedMonth = MutableStateFlow("")
    val highlightedMonth = _highlightedMonth.asStateFlow()
    /**
     * Either the highlighted day's number within its active plan or NOT_DAY_OF_PLAN.
     */
    private val _planDay = MutableStateFlow("")
    val planDay = _planDay.asStateFlow()
    /**
     * Starts true so a spinner shows until the first load or failure. The default load, calendar
     * loads and the delayed hideLoading all change it.
     */
    val loading = MutableStateFlow(true)
    /**
     * center, showCharts and updateGoals are counters, and only their change matters. Each ++
     * produces a new value, so the StateFlow emits even though the payload means nothing.
     */
    val center = MutableStateFlow(0)
    val showCharts = MutableStateFlow(0)
    val updateGoals = MutableStateFlow(0)
    private val _updateYValues = MutableStateFlow(0)
    val updateYValues = _updateYValues.asStateFlow()
    /**
     * Set true when a fetch yields no data.
     */
    private val _showErrorPopup = MutableStateFlow(false)
    val showErrorPopup = _showErrorPopup.asStateFlow()

    //model declaration
    private lateinit var barDataSet: BarDataSet
    /**
     * Key of the metric being charted. It must be one of the strings matched in
     * assignSelectedValue.
     */
    lateinit var selectedValue: String
    lateinit var barData: BarData
    /**
     * One of "movement", "sleep", "water", "meditation" or "weight". Every per-category when in
     * this class branches on it.
     */
    lateinit var category: String
    var planDuration = 0
    var planName = ""
    var categoriesOrderedForMenu = arrayListOf<String>()
    /**
     * Gates refetches while scrolling. shouldRequestToBackEnd sets it false before starting one,
     * so further highlights do not start overlapping requests.
     */
    var newBeRequestAllowed = true
    var clientId = ""

    //helper variables
    private var hashMapEntries = linkedMapOf<Float, ReportEntry?>()
    /**
     * One bar list per metric. All are cleared and refilled on each makeValuesLists, but only the
     * current category's lists get values.
     */
    private var hoursSleptBarEntries = mutableListOf<BarEntry>()
    private var qualityBarEntries = mutableListOf<BarEntry>()
    private var wakeUpsBarEntries = mutableListOf<BarEntry>()
    private var timeToBedBarEntries = mutableListOf<BarEntry>()
    private var waterConsumedBarEntries = mutableListOf<BarEntry>()
    private var dailyGlassesBarEntries = mutableListOf<BarEntry>()
    private var meditationBarEntries = mutableListOf<BarEntry>()
    private var weightBarEntries = mutableListOf<BarEntry>()
    private var swimmingBarEntries = mutableListOf<BarEntry>()
    private var walkingBarEntries = mutableListOf<BarEntry>()
    private var runningBarEntries = mutableListOf<BarEntry>()
    private var bikingBarEntries = mutableListOf<BarEntry>()
    private var hiitBarEntries = mutableListOf<BarEntry>()
    private var stepsBarEntries = mutableListOf<BarEntry>()
    private var flightsBarEntries = mutableListOf<BarEntry>()
    private var otherBarEntries = mutableListOf<BarEntry>()
    private var yogaBarEntries = mutableListOf<BarEntry>()
    private var weightsBarEntries = mutableListOf<BarEntry>()
    /**
     * -1 means no track has been seen yet, so the first matching plan always reloads goals.
     */
    private var trackId = -1L

    /**
     * Flat goal lines: one point per day at the goal value, added only while that goal is above 0.
     */
    private var sleepGoalEntries = mutableListOf<Entry>()
    private var waterGoalEntries = mutableListOf<Entry>()
    private var meditationGoalEntries = mutableListOf<Entry>()
    private var weightGoalEntries = mutableListOf<Entry>()
    private var movementGoalEntries = mutableListOf<Entry>()

    //goals
    private var sleepGoal: Float = 0f
    private var waterGoal: Float = 0f
    private var meditationGoal: Float = 0f
    private var weightGoal: Float = 0f
    private var movementGoal: Float = 0f

    //values
    var minValueY: Float? = null
    var maxValueY: Float? = null
    /**
     * Set inside makeHighlightedDate's coroutine. Reading it before any highlight throws, because
     * it is lateinit.
     */
    private lateinit var highlightedTime: Date
    /**
     * The x of today, set only after the default window loads. hasCrossedThreshold dereferences it
     * with !!, so it must be set before any scroll-triggered refetch check.
     */
    var todayXValue: Float? = null
    var xHighlightValue = 0f
    var yHighlightValue = 0f
    /**
     * Start of the default window, recorded by getStartingDateFromToday.
     */
    private var startingDate: Date? = null
    /**
     * All entries loaded so far. Plain loads append to it, and calendar or scroll loads replace
     * it.
     */
    private var requestedEntriesFromBe = mutableListOf<ReportEntry>()

    //formatters & units
    private val inputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val calendarInputFormatter = SimpleDateFormat("dd-MM-yyy", Locale.getDefault())
    private val outputFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    private val monthFormatter = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    /**
     * Reading it before the first setEndingTimeMillis throws. Each path into requestReportData
     * sets it first: the default end date, a calendar click and a scroll refetch.
     */
    private var endingTimeMillis by Delegates.notNull<Long>()
    /**
     * Unit labels fixed at construction from the unit system in use then.
     */
    val liquidUnit = unitSystem.getTypeUnit(EMBInputType.EMBInputTypeLiquid.number).unit
    val weightUnit = unitSystem.getTypeUnit(EMBInputType.EMBInputTypeWeight.number).unit

    //booleans & lists
    private var isNewRequest = false
    private var isFromCalendar = false
    var fromChartTranslate = false
    /**
     * Null until set from outside. While null, isDateFromAnyPlan leaves the plan fields unchanged.
     */
    internal var clientPlans: List<TrackWithClientAndPlan>? = null

    /**
     * Drops stored entries so the next plain load, which appends, does not add to the old ones.
     */
    fun onActivityRecreate() {
        requestedEntriesFromBe.clear()
    }

    /**
     * category must be set first. An unmatched category leaves selectedValue uninitialised, and
     * reading it later throws.
     */
    fun setInitialSelectedValue() {
        when (category) {
            "movement" -> selectedValue = "step_count"
            "sleep" -> selectedValue = "hours"
            "water" -> selectedValue = "drunk"
            "meditation" -> selectedValue = "minutes"
            "weight" -> selectedValue = "weight"
        }
    }

    /**
     * Runs the plan lookup on the IO dispatcher, with failures routed to errorHandler.
     */
    fun getPlans() {
        viewModelScope.launch(errorHandler) {
            withContext(Dispatchers.IO) {
                GetPlansAction(this@ReportsDetailViewModel).execute()
            }
        }
    }

    /**
     * The report request starts only after the id arrives, so every fetch has clientId.
     */
    fun getClientId(context: Context) {
        viewModelScope.launch(errorHandler) {
            clientId = withContext(Dispatchers.IO) {
                GetClientIdAction(this@ReportsDetailViewModel).execute()
            }!!
            requestReportData(context = context)
        }
    }

    /**
     * Empty dates mean the default window: 87 days before today to 3 days after. Computing the end
     * date also sets endingTimeMillis as a side effect. Loading is shown except for scroll
     * refetches, where isNewRequest is true and isFromCalendar is false, so scrolling does not
     * flash a spinner. A null result hides loading and raises the error popup.
     */
    private fun requestReportData(
        startDate: String = "",
        endDate: String = "",
        context: Context
    ) {
        // A scroll refetch comes from getNewEntriesFromBE, which sets isNewRequest without
        // isFromCalendar, so only that case skips the spinner.
        if (!isNewRequest || isFromCalendar) {
            loading.value = true
        }
        val fixedStartDate = if (startDate.isEmpty()) getStartingDateFromToday() else startDate
        val fixedEndDate = if (endDate.isEmpty()) getEndingDateFromToday() else endDate
        viewModelScope.launch(errorHandler) {
            val reportEntries = withContext(Dispatchers.IO) {
                FetchReportDetailAction(this@ReportsDetailViewModel, fixedStartDate, fixedEndDate).execute()
            }
            reportEntries?.let {
                // A calendar or scroll load replaces the stored entries. Any other load appends
                // and re-sorts, then highlights today when the window is the default one.
                if (isNewRequest) {
                    loadNewRequestData(it, context)
                    isNewRequest = false
                } else {
                    requestedEntriesFromBe.addAll(it.entries)
                    if (requestedEntriesFromBe.size > 1) {
                        requestedEntriesFromBe.sortWith(RequestReportDataComparator())
                    }
                    makeValuesLists(fromChangingValue = false, context = context)
                    if (startDate.isEmpty()) {
                        // This branch is reached only for the default window, which ends
                        // DAYS_AFTER_TODAY days past today. So xMax - DAYS_AFTER_TODAY is today's x.
                        todayXValue = barDataSet.xMax - DAYS_AFTER_TODAY
                        highlightValue(todayXValue!!)
                    }
                }
            } ?: run {
                loading.value = false
                _showErrorPopup.value = true
            }
        }
    }

    /**
     * Replaces the stored entries with the new window, sorts them and rebuilds the chart. The
     * highlight then moves to the clicked calendar day, or stays on the x the user scrolled to.
     */
    private fun loadNewRequestData(reportEntries: ReportEntries, context: Context) {
        requestedEntriesFromBe.clear()
        requestedEntriesFromBe.addAll(reportEntries.entries)
        if (requestedEntriesFromBe.size > 1) {
            requestedEntriesFromBe.sortWith(LoadNewRequestDataComparator())
        }
        makeValuesLists(fromChangingValue = false, context = context)
        if (isFromCalendar) {
            isFromCalendar = false
            // The calendar window is centred on the clicked date, so xMin + DAYS_TO_ASK_FROM_CALENDAR
            // is that date.
            highlightValue(barDataSet.xMin + DAYS_TO_ASK_FROM_CALENDAR)
        } else highlightValue(xHighlightValue)
    }

    /**
     * Clears loading after 400 ms, without waiting for any fetch.
     */
    fun hideLoading() {
        viewModelScope.launch {
            delay(400)
            loading.value = false
        }
    }

    /**
     * Re-picking the same metric does nothing. A different one rebuilds barData from lists already
     * filled, with no fetch, and then bumps center so the chart recentres.
     */
    fun changeSelectedValue(selectedValue: String, context: Context) {
        if (this.selectedValue != selectedValue) {
            this.selectedValue = selectedValue
            makeChartInfo(context)
            center.value++
        }
    }

    /**
     * clearLists runs first in every case. With fromChangingValue false, the per-day map is
     * regenerated from the entries, ending at endingTimeMillis and spanning ENTRIES_NEEDED days.
     * Every day gets a bar, and a missing entry or field gives 0, so the x axis has no gaps. The
     * chart is rebuilt at the end.
     */
    private fun makeValuesLists(fromChangingValue: Boolean, context: Context) {
        clearLists()
        if (!fromChangingValue) {
            hashMapEntries = EntryCreator.generateEntriesFromTimestamp(
                endingTimeMillis,
                requestedEntriesFromBe,
                ENTRIES_NEEDED
            )
            hashMapEntries.forEach { hashMapEntry ->
                when (category) {
                    "sleep" -> {
                        hoursSleptBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.hours ?: 0f
                            )
                        )
                        // Quality is bucketed to 1..5 before charting. For example, 55 becomes 3.
                        qualityBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                getSleepQualityValueForChart(hashMapEntry.value?.values?.quality ?: 0)
                            )
                        )
                        // Bedtime strings become a float through the time helper, so they can be
                        // plotted.
                        timeToBedBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                timeHelper.getFloatFromHHmmString(hashMapEntry.value?.values?.timeToBed)
                            )
                        )
                        wakeUpsBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.wakeUps?.toFloat() ?: 0f
                            )
                        )
                        if (sleepGoal > 0f) {
                            sleepGoalEntries.add(Entry(hashMapEntry.key, sleepGoal))
                        }
                    }
                    "water" -> {
                        waterConsumedBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.drunk ?: 0f
                            )
                        )
                        dailyGlassesBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.intake?.toFloat() ?: 0f
                            )
                        )
                        if (waterGoal > 0f) {
                            waterGoalEntries.add(Entry(hashMapEntry.key, waterGoal))
                        }
                    }
                    "meditation" -> {
                        meditationBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.minutes ?: 0f
                            )
                        )
                        if (meditationGoal > 0f) {
                            meditationGoalEntries.add(Entry(hashMapEntry.key, meditationGoal))
                        }
                    }
                    "weight" -> {
                        weightBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.weight ?: 0f
                            )
                        )
                        if (weightGoal > 0f) {
                            weightGoalEntries.add(Entry(hashMapEntry.key, weightGoal))
                        }
                    }
                    "movement" -> {
                        swimmingBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.swimming ?: 0f
                            )
                        )
                        runningBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.running ?: 0f
                            )
                        )
                        bikingBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.biking ?: 0f
                            )
                        )
                        walkingBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.walking ?: 0f
                            )
                        )
                        hiitBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.hiit ?: 0f
                            )
                        )
                        yogaBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.yoga ?: 0f
                            )
                        )
                        weightsBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.weights ?: 0f
                            )
                        )
                        // Steps are scaled by 100 before charting. For example, 45 becomes a 4500
                        // bar.
                        stepsBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                getStepsFromMinutes(hashMapEntry.value?.values?.stepCount ?: 0f)
                            )
                        )
                        flightsBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.flightsClimbed ?: 0f
                            )
                        )
                        otherBarEntries.add(
                            BarEntry(
                                hashMapEntry.key,
                                hashMapEntry.value?.values?.other ?: 0f
                            )
                        )
                        if (movementGoal > 0f) {
                            movementGoalEntries.add(Entry(hashMapEntry.key, movementGoal))
                        }
                    }
                }
            }
        }
        makeChartInfo(context)
    }

    /**
     * A 0 value shows "--". Otherwise the value is scaled by 100 and truncated, so 12.5 gives
     * "1250".
     */
    fun getStepsForView(minutes: Float): String {
        return if (minutes == 0f) "--" else getStepsFromMinutes(minutes).toInt().toString()
    }

    /**
     * The first call finds barData uninitialised, and the empty catch swallows that. A
     * selectedValue with no case keeps the previous barDataSet. barData is then rebuilt around
     * that single data set.
     */
    private fun assignSelectedValue() {
        try {
            barData.removeDataSet(0)
        } catch (e: Exception) {

        }
        when (selectedValue) {
            "intake" -> barDataSet =
                BarDataSet(dailyGlassesBarEntries, "intake")
            "drunk" -> barDataSet = BarDataSet(waterConsumedBarEntries, "drunk")
            "minutes" -> barDataSet = BarDataSet(meditationBarEntries, "minutes")
            "hours" -> barDataSet = BarDataSet(hoursSleptBarEntries, "hours")
            "quality" -> barDataSet = BarDataSet(qualityBarEntries, "quality")
            "wakeUps" -> barDataSet = BarDataSet(wakeUpsBarEntries, "wakeUps")
            "timeToBed" -> barDataSet = BarDataSet(timeToBedBarEntries, "timeToBed")
            "weight" -> barDataSet = BarDataSet(weightBarEntries, "weight")
            "running" -> barDataSet = BarDataSet(runningBarEntries, "running")
            "swimming" -> barDataSet = BarDataSet(swimmingBarEntries, "swimming")
            "walking" -> barDataSet = BarDataSet(walkingBarEntries, "walking")
            "HIIT" -> barDataSet = BarDataSet(hiitBarEntries, "HIIT")
            "biking" -> barDataSet = BarDataSet(bikingBarEntries, "biking")
            "yoga" -> barDataSet = BarDataSet(yogaBarEntries, "yoga")
            "weights" -> barDataSet = BarDataSet(weightsBarEntries, "weights")
            "other" -> barDataSet = BarDataSet(otherBarEntries, "other")
            "step_count" -> barDataSet = BarDataSet(stepsBarEntries, "step_count")
            "flights_climbed" -> barDataSet =
                BarDataSet(flightsBarEntries, "flights_climbed")
        }
        barData = BarData(barDataSet)
    }

    /**
     * assignSelectedValue must come first, because styleBarDataSet reads the new barDataSet and
     * barData.
     */
    private fun makeChartInfo(context: Context) {
        assignSelectedValue()
        styleBarDataSet(context)
        showCharts.value++
    }

    private fun clearLists() {
        hoursSleptBarEntries.clear()
        qualityBarEntries.clear()
        timeToBedBarEntries.clear()
        wakeUpsBarEntries.clear()
        waterConsumedBarEntries.clear()
        dailyGlassesBarEntries.clear()
        meditationBarEntries.clear()
        bikingBarEntries.clear()
        hiitBarEntries.clear()
        runningBarEntries.clear()
        stepsBarEntries.clear()
        swimmingBarEntries.clear()
        walkingBarEntries.clear()
        weightsBarEntries.clear()
        yogaBarEntries.clear()
        weightBarEntries.clear()
        flightsBarEntries.clear()
        otherBarEntries.clear()
    }

    /**
     * Bars are 0.2 of one x unit (a day) wide, without value labels. Highlighting reuses the
     * category colour at an alpha of 3 out of 255.
     */
    private fun styleBarDataSet(context: Context): BarDataSet {
        barDataSet.setColor(assignChartColor(context))
        barDataSet.setDrawValues(false)
        barDataSet.setBarBorderWidth(0f)
        barData.setBarWidth(0.2f)
        barDataSet.setHighlightEnabled(true)
        barDataSet.setHighLightAlpha(3)
        barDataSet.setHighLightColor(assignChartColor(context))
        return barDataSet
    }

    /**
     * Any category other than the four named uses the movement colour.
     */
    fun assignChartColor(context: Context): Int {
        return when (category) {
            "sleep" -> ContextCompat.getColor(context, R.color.sleep_chart_color)
            "meditation" -> ContextCompat.getColor(context, R.color.meditation_chart_color)
            "water" -> ContextCompat.getColor(context, R.color.water_chart_color)
            "weight" -> ContextCompat.getColor(context, R.color.weight_chart_color)
            else -> ContextCompat.getColor(context, R.color.movement_chart_color)
        }
    }

    /**
     * Highlights only x values more than 2 days before the last bar. In the default window, today
     * is xMax - 3, so it passes. It also bumps center so the chart scrolls to the highlight.
     */
    private fun highlightValue(highlightedValue: Float) {
        if (highlightedValue < barDataSet.xMax - 2) {
            xHighlightValue = highlightedValue
            center.value++
            makeHighlightedDate(highlightedValue)
            calculateHighlightedEntry()
        }
    }

    /**
     * Called for a user's bar selection. It updates the date, entry and plan day, then checks for
     * a refetch. The edge check reads the stored xHighlightValue, not this argument.
     */
    fun highlightedValue(highlightedValue: Float, context: Context) {
        // makeHighlightedDate is called first because calculateHighlightedEntry and the refetch
        // read the highlightedTime it sets.
        makeHighlightedDate(highlightedValue)
        calculateHighlightedEntry()
        if (newBeRequestAllowed) {
            shouldRequestToBackEnd(context)
        }
    }

    /**
     * Looks up the entry whose date, cut at "T", equals highlightedTime in yyyy-MM-dd form, then
     * resolves the plan day for the same date.
     */
    private fun calculateHighlightedEntry() {
        viewModelScope.launch {
            val highlightedEntry =
                requestedEntriesFromBe.firstOrNull { it.date.split("T")[0] == inputFormatter.format(highlightedTime) }
            if (highlightedEntry != null) {
                _highlightedEntry.value = highlightedEntry
                setYHighlightedValue()
            } else {
                _highlightedEntry.value = null
                yHighlightValue = 0f
            }
            isDateFromAnyPlan()
        }
    }

    /**
     * Gives the y of the highlighted bar with the same transforms the bars use (quality bucket,
     * bedtime float, steps ×100), so a marker can sit on top of the bar. Unmatched keys give 0.
     */
    private fun setYHighlightedValue() {
        yHighlightValue = when (selectedValue) {
            "hours" -> highlightedEntry.value?.values?.hours ?: 0f
            "quality" -> getSleepQualityValueForChart(highlightedEntry.value?.values?.quality)
            "wakeUps" -> highlightedEntry.value?.values?.wakeUps?.toFloat() ?: 0f
            "timeToBed" -> timeHelper.getFloatFromHHmmString(highlightedEntry.value?.values?.timeToBed)
            "intake" -> highlightedEntry.value?.values?.intake?.toFloat() ?: 0f
            "drunk" -> highlightedEntry.value?.values?.drunk ?: 0f
            "minutes" -> highlightedEntry.value?.values?.minutes ?: 0f
            "running" -> highlightedEntry.value?.values?.running ?: 0f
            "biking" -> highlightedEntry.value?.values?.biking ?: 0f
            "HIIT" -> highlightedEntry.value?.values?.hiit ?: 0f
            "swimming" -> highlightedEntry.value?.values?.swimming ?: 0f
            "walking" -> highlightedEntry.value?.values?.walking ?: 0f
            "other" -> highlightedEntry.value?.values?.other ?: 0f
            "yoga" -> highlightedEntry.value?.values?.yoga ?: 0f
            "weights" -> highlightedEntry.value?.values?.weights ?: 0f
            "step_count" -> getStepsFromMinutes(highlightedEntry.value?.values?.stepCount ?: 0f)
            "flights_climbed" -> highlightedEntry.value?.values?.flightsClimbed ?: 0f
            else -> 0f
        }
    }

    /**
     * Takes the last plan whose start-to-end range contains highlightedTime, with both ends
     * inclusive. For an active track it sets planDuration to duration + 1 and the name, then the
     * day number. Goals reload only when the track id differs from trackId. An inactive track or
     * no match sets NOT_DAY_OF_PLAN.
     */
    private fun isDateFromAnyPlan() {
        clientPlans?.let { plans ->
            val selectedPlan = plans.lastOrNull {
                highlightedTime == it.startDate || highlightedTime == it.endDate || (highlightedTime.after(
                    it.startDate
                ) && highlightedTime.before(it.endDate))
            }
            selectedPlan?.let {
                if (it.track.active) {
                    planDuration = it.track.duration.toInt() + 1
                    planName = it.track.planName
                    // When the date's text shows a "GMT+00" zone, the day number is computed from
                    // a time one hour later.
                    val highlightedDate = if (highlightedTime.toString()
                            .contains("GMT+00")
                    ) {
                        val calendar = Calendar.getInstance()
                        calendar.time = highlightedTime
                        calendar.add(Calendar.HOUR_OF_DAY, 1)
                        calendar.time
                    } else {
                        highlightedTime
                    }
                    var foundDay = it.track.getDayNumber(
                        highlightedDate,
                        planDuration
                    )
                    // A zone shown as plain "GMT", with no sign, adds one to the day number.
                    if (highlightedDate.toString()
                            .contains("GMT") && !highlightedDate.toString().contains("+") && !highlightedDate.toString().contains("-")) {
                        foundDay += 1
                    }
                    _planDay.value = foundDay.toString()
                    if (it.track.id != trackId) {
                        changeGoalsValues(it.track)
                    }
                    trackId = it.track.id!!
                } else {
                    assignNotDayOfPlanValues()
                }
            } ?: run {
                assignNotDayOfPlanValues()
            }
        }
    }

    /**
     * planDuration keeps its previous value, and only the name and day text change.
     */
    private fun assignNotDayOfPlanValues() {
        planName = NOT_DAY_OF_PLAN
        _planDay.value = NOT_DAY_OF_PLAN
    }

    private fun makeHighlightedDate(highlightedXValue: Float) {
        viewModelScope.launch {
            // x values are days since the epoch
            val calendar = Calendar.getInstance()
            // The x value becomes that many whole days of epoch millis, which is midnight UTC. In
            // a zone behind UTC, the local hour is then late on the previous day. For example, x =
            // 1 gives 86,400,000 ms, which is 19:00 of day 0 at UTC-5. That hour is above 12, so a
            // day is added to reach the intended date.
            calendar.timeInMillis = TimeUnit.DAYS.toMillis(highlightedXValue.toLong())
            if (calendar[Calendar.HOUR_OF_DAY] > 12) {
                calendar.add(Calendar.DATE, 1)
            }
            highlightedTime = calendar.time
            _highlightedMonth.value = monthFormatter.format(calendar.time)
            _highlightedDate.value = timeHelper.getShortCustomDate(calendar.timeInMillis)
        }
    }

    /**
     * Returns the current moment, used as the calendar's starting date.
     */
    fun getDateForCalendar(): Date {
        return Calendar.getInstance().time
    }

    /**
     * Requests a window from 45 days before to 45 days after the clicked date. The calendar time
     * is reset to the clicked date before the second offset, so both offsets count from it.
     * endingTimeMillis takes the window's end. A date that fails to parse throws at the !!.
     */
    fun onCalendarDayClicked(date: String, context: Context) {
        isNewRequest = true
        isFromCalendar = true
        val calendarFormattedDate = calendarInputFormatter.parse(date)!!
        val calendar = Calendar.getInstance()
        calendar.time = calendarFormattedDate
        calendar.add(Calendar.DATE, -DAYS_TO_ASK_FROM_CALENDAR)
        val beFormatStart = outputFormatter.format(calendar.time)
        calendar.time = calendarFormattedDate
        calendar.add(Calendar.DATE, DAYS_TO_ASK_FROM_CALENDAR)
        val beFormatEnd = outputFormatter.format(calendar.time)
        setEndingTimeMillis(calendar.time)
        requestReportData(startDate = beFormatStart, endDate = beFormatEnd, context = context)
    }

    //THRESHOLD_DAYS_FOR_NEW_REQUEST LOGIC - STARTS
    private fun shouldRequestToBackEnd(context: Context) {
        if (hasCrossedThreshold() && newBeRequestAllowed) {
            newBeRequestAllowed = false
            getNewEntriesFromBE(context)
        }
    }

    /**
     * True when the highlight is within 17 days of the first bar. It is also true within 17 days
     * of the last bar, but only if that does not pass today + 3. For example, with bars from 55 to
     * 145, x = 70 gives 53 < 55, so it returns true. In the default window, xMax already equals
     * today + 3, so scrolling forward never refetches there.
     */
    private fun hasCrossedThreshold(): Boolean {
        return if (xHighlightValue - THRESHOLD_DAYS_FOR_NEW_REQUEST < barDataSet.xMin) {
            true
        } else xHighlightValue + THRESHOLD_DAYS_FOR_NEW_REQUEST > barDataSet.xMax && (xHighlightValue + THRESHOLD_DAYS_FOR_NEW_REQUEST <= todayXValue!! + DAYS_AFTER_TODAY)
    }

    /**
     * Centres a 91-day request on the highlighted date. The end is truncated to midnight and
     * becomes endingTimeMillis. Marking it a new request replaces the stored entries, and the
     * highlight stays on the day the user reached.
     */
    private fun getNewEntriesFromBE(context: Context) {
        isNewRequest = true
        val calendar = Calendar.getInstance()
        calendar.time = highlightedTime
        calendar.add(Calendar.DAY_OF_YEAR, -DAYS_TO_ASK_FROM_CALENDAR)
        val fixedStartingDate = calendar.time
        calendar.time = highlightedTime
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.add(Calendar.DAY_OF_YEAR, DAYS_TO_ASK_FROM_CALENDAR)
        val fixedEndingDate = calendar.time
        fixedEndingDate?.let {
            setEndingTimeMillis(it)
            requestReportData(
                startDate = outputFormatter.format(fixedStartingDate),
                endDate = outputFormatter.format(it),
                context = context
            )
        }
    }
    //THRESHOLD_DAYS_FOR_NEW_REQUEST LOGIC - ENDS

    private fun getStartingDateFromToday(): String {
        // Adds the negative DAYS_BEFORE_TODAY, giving 87 days ago.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, DAYS_BEFORE_TODAY)
        startingDate = calendar.time
        return outputFormatter.format(startingDate!!)
    }

    /**
     * Midnight today plus 3 days is both the request's end and endingTimeMillis.
     */
    private fun getEndingDateFromToday(): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.add(Calendar.DATE, DAYS_AFTER_TODAY)
        setEndingTimeMillis(calendar.time)
        return outputFormatter.format(calendar.time)
    }

    /**
     * Adds one hour to the end time when the date's text shows a zone starting with "GMT+". Other
     * zones keep the time as given.
     */
    private fun setEndingTimeMillis(mTime: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = mTime
        val timeString = calendar.time.toString()
        if (timeString.contains("GMT+")) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
        endingTimeMillis = calendar.timeInMillis
    }

    /**
     * Buckets of 20 on a 1..100 scale. 0, null or anything above 100 shows "--".
     */
    fun getSleepQualityValue(quality: Int?): String {
        return when (quality) {
            in 1..20 -> "Poor"
            in 21..40 -> "Not bad"
            in 41..60 -> "Good"
            in 61..80 -> "Very good"
            in 81..100 -> "Great"
            else -> "--"
        }
    }

    /**
     * Same buckets as getSleepQualityValue, mapped to bar heights 1..5. Unmatched values give 0.
     */
    private fun getSleepQualityValueForChart(quality: Int?): Float {
        return when (quality) {
            in 1..20 -> 1f
            in 21..40 -> 2f
            in 41..60 -> 3f
            in 61..80 -> 4f
            in 81..100 -> 5f
            else -> 0f
        }
    }

    fun getHoursSlept(hoursValue: Float?): String {
        // Rounded to the whole minute once, so 7.999 gives 8 hours and not 7h 60m.
        val totalMinutes = ((hoursValue ?: 0f) * Constants.MINUTES_PER_HOUR).roundToInt()
        val hours = totalMinutes / Constants.MINUTES_PER_HOUR
        // The rest of the hour becomes minutes: 7.75 → "7h 45m". Null or 0 gives "--".
        val minutes = totalMinutes % Constants.MINUTES_PER_HOUR
        return if (hours != 0 || minutes != 0) "${hours}h ${minutes}m" else "--"
    }

    /**
     * "23:15" gives hour 23, which formatHour turns into 11. The result is "11:15" followed by the
     * time helper's AM/PM text for 23. Null gives null. A text without ":" or with a non-numeric
     * hour throws.
     */
    fun getTimeToBedFormatted(time: String?): String? {
        return time?.let {
            val splitValues = it.split(":")
            val hour = splitValues.first().toInt()
            "${formatHour(hour)}:${splitValues[1]}${timeHelper.getAmPm(hour)}"
        }
    }

    /**
     * Categories other than the four named get the blue background.
     */
    fun getBackgroundResource(): Int {
        return when (category) {
            "movement" -> R.drawable.orange_background_shape
            "weight" -> R.drawable.yellow_background_shape
            "meditation" -> R.drawable.pink_background_shape
            "water" -> R.drawable.light_blue_background_shape
            else -> R.drawable.blue_background_shape
        }
    }

    /**
     * Categories other than the four named get the sleep marker.
     */
    fun getDrawableResource(): Int {
        return when (category) {
            "movement" -> R.drawable.ic_marker_chart_movement
            "weight" -> R.drawable.ic_marker_chart_weight
            "meditation" -> R.drawable.ic_marker_chart_meditation
            "water" -> R.drawable.ic_marker_chart_water
            else -> R.drawable.ic_marker_chart_sleep
        }
    }

    /**
     * Truncates toward zero, so 1499.9 shows 1499 followed by liquidUnit. Null shows "--".
     */
    fun getWaterConsumedFormatted(drunk: Float?): String {
        return drunk?.let {
            "${it.toInt()} $liquidUnit"
        } ?: run {
            "--"
        }
    }

    /**
     * Water and weight goals are converted to the user's units, and the others are stored as
     * given. An unknown goal type id changes nothing. A null goal value throws.
     */
    internal fun assignGoalValue(it: GoalTrackEntryWithType) {
        when (it.goalType.id) {
            WATER_GOAL_ID -> waterGoal = getFormattedValue(it)
            MEDITATION_GOAL_ID -> meditationGoal = it.entry.value!!
            MOVEMENT_GOAL_ID -> movementGoal = it.entry.value!!
            WEIGHT_GOAL_ID -> weightGoal = getFormattedValue(it)
            SLEEP_GOAL_ID -> sleepGoal = it.entry.value!!
        }
    }

    /**
     * Looks up the goal's input type in the unit system and converts the stored value for that
     * type. A null input type or value throws.
     */
    private fun getFormattedValue(goalTrackEntryWithType: GoalTrackEntryWithType): Float {
        val inputType = unitSystem.getTypeUnit(goalTrackEntryWithType.goalType.inputType!!).type
        return inputHelper.getUserValueForInputType(
            inputType,
            goalTrackEntryWithType.entry.value!!
        )
    }

    /**
     * && binds tighter than ||, so the movement clause is: movement and not steps and not flights.
     * Goal lines show for sleep hours, water drunk, every weight or meditation metric, and
     * movement metrics other than steps and flights.
     */
    fun shouldDrawGoalLine(): Boolean {
        return selectedValue == "hours" || selectedValue == "drunk" || category == "weight" || category == "meditation" || category == "movement" && selectedValue != "step_count" && selectedValue != "flights_climbed"
    }

    /**
     * Categories other than the four named give the movement goal.
     */
    fun getGoalValue() = when (category) {
        "sleep" -> sleepGoal
        "water" -> waterGoal
        "meditation" -> meditationGoal
        "weight" -> weightGoal
        else -> movementGoal
    }

    /**
     * Keeps the y axis at least maxFixedValue tall. For example, data peaking at 3200 with a floor
     * of 5000 gives 5000, and data at 6000 gives 6000.
     */
    fun getMaxYValue(maxFixedValue: Float): Float {
        return if (barData.yMax > maxFixedValue) barData.yMax else maxFixedValue
    }

    /**
     * The axis floor depends on whether the unit system is named "metric".
     */
    fun getWaterMax(): Float {
        return getMaxYValue(if (unitSystem.name == "metric") 5000f else 160f)
    }

    fun getWaterGranularity(): Float {
        return if (unitSystem.name == "metric") 1000f else 32f
    }

    private fun formatHour(hours: Int): Int {
        var hour = hours
        // Without this branch, 12 would fall into the >= 12 case and become 0. Hours 13..23 drop
        // by 12, 0 becomes 12, and 1..11 are returned as is.
        if (hour == 12) hour = 12
        else if (hour >= 12) hour -= 12
        else if (hour == 0) hour = 12
        return hour
    }

    private fun getStepsFromMinutes(minutes: Float): Float {
        return minutes * 100
    }

    /**
     * Reloads goals for the given track on the IO dispatcher, with failures routed to
     * errorHandler.
     */
    private fun changeGoalsValues(track: EMBTrack) {
        viewModelScope.launch {
            withContext(Dispatchers.IO + errorHandler) {
                ChangeGoalsValuesAction(this@ReportsDetailViewModel, track).execute()
            }
        }
    }

    /**
     * ENTRIES_NEEDED = 91 matches both window sizes: 87 + 1 + 3 days by default, and 45 + 1 + 45
     * around a calendar or scroll date. DAYS_BEFORE_TODAY is negative because it is added to a
     * calendar.
     */
    companion object {
        const val DAYS_AFTER_TODAY = 3
        const val DAYS_TO_ASK_FROM_CALENDAR = 45
        const val THRESHOLD_DAYS_FOR_NEW_REQUEST = 17
        const val FROM_MAX_TO_HIGHLIGHT = 3
        const val ENTRIES_NEEDED = 91
        const val DAYS_BEFORE_TODAY = -87
        const val SLEEP_GOAL_ID = 2L
        const val WATER_GOAL_ID = 5L
        const val MEDITATION_GOAL_ID = 6L
        const val WEIGHT_GOAL_ID = 4L
        const val MOVEMENT_GOAL_ID = 1L
        const val NOT_DAY_OF_PLAN = "Not Day of plan"
    }
}
