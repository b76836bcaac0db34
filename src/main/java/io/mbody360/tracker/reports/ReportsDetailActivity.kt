/*
 * Shows reports for one tracked category: a tab-driven chart pager, the highlighted date, plan day
 * details and a list of value rows for one day. onCreate injects the view model and fills it from
 * the launch intent, starts five lifecycle-bound collectors, then binds views and the pager
 * adapter. Value rows are rebuilt together with two shared lists, one for ordering and one for
 * borders. The row whose key matches the view model's selectedValue is placed first and outlined.
 * Picking another category rewrites the intent extra and recreates the activity.
 */
package io.mbody360.tracker.reports

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import io.mbody360.tracker.MBodyApplication
import io.mbody360.tracker.R
import io.mbody360.tracker.api.entities.reports.ReportEntry
import io.mbody360.tracker.databinding.ActivityReportsDetailBinding
import io.mbody360.tracker.databinding.ItemReportTrackedValueBinding
import io.mbody360.tracker.reports.adapters.ChartVpAdapter
import io.mbody360.tracker.reports.fragments.ChartFragment
import io.mbody360.tracker.reports.fragments.ReportsPopUpMenu
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel
import io.mbody360.tracker.track.others.customCalendar.CustomCalendarDialogFragment
import io.mbody360.tracker.track.others.customCalendar.CustomCalendarHelper
import io.mbody360.tracker.track.others.customCalendar.ICustomCalendarView
import io.mbody360.tracker.ui.activities.BaseActivity
import io.mbody360.tracker.ui.dialogs.MessageDialog
import io.mbody360.tracker.ui.extensions.gone
import io.mbody360.tracker.ui.extensions.invisible
import io.mbody360.tracker.ui.extensions.visible
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Acts as its own tab listener, so selecting a tab moves the pager. It is also the calendar view,
 * so month navigation in the calendar dialog calls back here.
 */
class ReportsDetailActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    ICustomCalendarView {
    /**
     * Row bindings paired with their value key, in creation order. It is reassigned on every
     * inflateSelectedDayValues call, so makeView and addViews can only run after that assignment.
     */
    private lateinit var viewsList: MutableList<Pair<ItemReportTrackedValueBinding, String>>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Nullable; created in onCreate before setupAdapter hands it to the pager.
     */
    var adapter: ChartVpAdapter? = null
    private lateinit var reportsMenuPopUp: ReportsPopUpMenu
    /**
     * Each row's border layout paired with its value key, which assignBorders walks to paint the
     * selected row. It is cleared on every re-inflation, so rows from a previous day never keep a
     * border.
     */
    private val itemsBorderList: MutableList<Pair<ConstraintLayout, String>> = mutableListOf()
    /**
     * Set in onCalendarClicked. The month callbacks read it, so they only work once the dialog has
     * been opened.
     */
    private lateinit var calendarDialogFragment: CustomCalendarDialogFragment
    private val fragmentTypes = listOf(
        ChartFragment.ChartFragmentType.DAILY,
        ChartFragment.ChartFragmentType.WEEKLY
    )
    /**
     * Obtained in setupInjection, and every later step of onCreate reads it, so injection must run
     * first.
     */
    internal lateinit var viewModel: ReportsDetailViewModel
    lateinit var binding: ActivityReportsDetailBinding
    lateinit var tabLayout: TabLayout
    lateinit var pager: ViewPager2
    private lateinit var date: TextView
    private lateinit var planTitle: TextView
    private lateinit var planDay: TextView
    private lateinit var planDuration: TextView
    private lateinit var layoutValues: LinearLayoutCompat
    private lateinit var loadingContainer: RelativeLayout

    /**
     * Order matters here. The view model exists only after setupInjection. The category and menu
     * order must be stored before the observers and setInitialSelectedValue run. assignViews must
     * fill the pager and tab fields before setupAdapter uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupInjection()
        binding = ActivityReportsDetailBinding.inflate(layoutInflater)
        // A missing extra gives an empty category, which matches no branch in
        // inflateSelectedDayValues, so no value rows are built.
        viewModel.category = intent.extras?.getString("report_category") ?: ""
        viewModel.categoriesOrderedForMenu = intent.extras?.getStringArrayList("categories_ordered") ?: arrayListOf()
        subscribeObservers()
        viewModel.getPlans()
        viewModel.setInitialSelectedValue()
        viewModel.getClientId(this)
        adapter = ChartVpAdapter(this, supportFragmentManager, lifecycle)
        setContentView(binding.root)
        fillToolbar("", true)
        assignViews()
        setupAdapter()
        // Consume all touches so the chart pager cannot be swiped
        binding.vpCharts.setOnTouchListener { _: View?, _: MotionEvent? -> true }
    }

    /**
     * The application component injects viewModelFactory, which then builds the activity-scoped
     * ReportsDetailViewModel.
     */
    private fun setupInjection() {
        MBodyApplication.get(this).appComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[ReportsDetailViewModel::class.java]
    }

    /**
     * Runs five independent collectors, each restarted on reaching STARTED and cancelled below it,
     * so no view is touched while the activity is stopped. Separate launches keep one suspended
     * collector from blocking the others.
     */
    private fun subscribeObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeShowErrorPopup()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeLoading()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observePlanDay()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeHighlightedEntry()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeHighlightedDate()
            }
        }
    }

    /**
     * The literal "Not Day of plan" switches to a title-only display. Any other string, such as
     * "5", is formatted through day_number and shown beside the plan's name and duration.
     */
    internal fun assignPlanInfo(dayOfPlan: String) {
        if (dayOfPlan == "Not Day of plan") {
            planTitle.text = "Not Day of plan"
            planDay.invisible()
            planDuration.invisible()
        } else {
            planTitle.text = viewModel.planName
            planDay.visible()
            planDuration.visible()
            planDay.text = resources.getString(R.string.day_number, dayOfPlan)
            planDuration.text = resources.getString(
                R.string.plan_duration,
                viewModel.planDuration.toString()
            )
        }
    }

    /**
     * Shows the category menu with the current category marked. Choosing one stores it in the
     * launch intent and recreates the activity; recreate keeps this intent, so the next onCreate
     * reads the new category from the same extra.
     */
    private fun showCategoriesPopUp() {
        reportsMenuPopUp = ReportsPopUpMenu.newInstance(
            categoriesOrdered = viewModel.categoriesOrderedForMenu
        ) { category ->
            reportsMenuPopUp.dismiss()
            intent.putExtra("report_category", category)
            viewModel.onActivityRecreate()
            recreate()
        }
        reportsMenuPopUp.setSelectedCategory(viewModel.category)
        reportsMenuPopUp.show(supportFragmentManager, null)
    }

    /**
     * Rebuilds the value list for one day: it clears old rows and border records, builds rows for
     * the current category, then adds them with the selected one first. With a null entry,
     * quantities that fall back through ?: EMPTY_VALUE become "--", and makeView drops such rows
     * unless they are selected.
     */
    internal fun inflateSelectedDayValues(reportEntry: ReportEntry?) {
        layoutValues.removeAllViews()
        itemsBorderList.clear()
        viewsList = mutableListOf()
        when (viewModel.category) {
            "meditation" -> makeMeditationViews(reportEntry)
            "weight" -> makeWeightViews(reportEntry)
            "movement" -> makeMovementViews(reportEntry)
            "sleep" -> makeSleepViews(reportEntry)
            "water" -> makeWaterViews(reportEntry)
        }
        addViews()
    }

    /**
     * Builds four sleep rows. Hours and quality are formatted by the view model, while time-to-bed
     * and wake-ups fall back to EMPTY_VALUE when absent.
     */
    private fun makeSleepViews(reportEntry: ReportEntry?) {
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_bed),
            title = resources.getString(R.string.hours_label),
            value = "hours",
            quantity = viewModel.getHoursSlept(reportEntry?.values?.hours),
            callback = { viewModel.changeSelectedValue("hours", this) }
        )
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_thumb_up),
            title = resources.getString(R.string.sleep_quality_label),
            value = "quality",
            quantity = viewModel.getSleepQualityValue(reportEntry?.values?.quality),
            callback = { viewModel.changeSelectedValue("quality", this) }
        )
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_clock),
            title = resources.getString(R.string.track_time_to_bed),
            value = "timeToBed",
            quantity = viewModel.getTimeToBedFormatted(reportEntry?.values?.timeToBed) ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("timeToBed", this) }
        )
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_alarm),
            title = resources.getString(R.string.sleep_times_woke_up),
            value = "wakeUps",
            quantity = reportEntry?.values?.wakeUps?.toString() ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("wakeUps", this) }
        )
    }

    /**
     * Water rows: the consumed amount is formatted by the view model, and the glass count is shown
     * as a plain number.
     */
    private fun makeWaterViews(reportEntry: ReportEntry?) {
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_water_reports),
            title = resources.getString(R.string.water_consumed_label),
            value = "drunk",
            quantity = viewModel.getWaterConsumedFormatted(reportEntry?.values?.drunk),
            callback = { viewModel.changeSelectedValue("drunk", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_water_glass),
            title = resources.getString(R.string.glasses_label),
            value = "intake",
            quantity = reportEntry?.values?.intake?.toString() ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("intake", this) }
        )
    }

    /**
     * Minutes are truncated, not rounded: 12.7 shows as 12 followed by the short minutes label.
     */
    private fun makeMeditationViews(reportEntry: ReportEntry?) {
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_meditation_reports),
            title = resources.getString(R.string.meditation_label),
            value = "minutes",
            quantity = reportEntry?.values?.minutes?.let { "${it.toInt()} ${resources.getString(R.string.minutes_label_short)}" }
                ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("minutes", this) }
        )
    }

    /**
     * Weight is truncated to a whole number and followed by the view model's unit.
     */
    private fun makeWeightViews(reportEntry: ReportEntry?) {
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_weight_reports),
            title = resources.getString(R.string.goal_weight),
            value = "weight",
            quantity = reportEntry?.values?.weight?.let { "${it.toInt()} ${viewModel.weightUnit}" }
                ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("weight", this) }
        )
    }

    /**
     * The exercise rows share the min label. Each value is truncated to an int, so 30.9 shows as
     * 30 followed by that label, and a missing value becomes EMPTY_VALUE.
     */
    private fun makeMovementViews(reportEntry: ReportEntry?) {
        val min = resources.getString(R.string.min)
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_swimming_reports),
            title = resources.getString(R.string.swimming_label),
            value = "swimming",
            quantity = reportEntry?.values?.swimming?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("swimming", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_running_reports),
            title = resources.getString(R.string.running_label),
            value = "running",
            quantity = reportEntry?.values?.running?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("running", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_biking_reports),
            title = resources.getString(R.string.biking_label),
            value = "biking",
            quantity = reportEntry?.values?.biking?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("biking", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_walking_reports),
            title = resources.getString(R.string.walking_label),
            value = "walking",
            quantity = reportEntry?.values?.walking?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("walking", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_hiit_reports),
            title = resources.getString(R.string.hiit_label),
            value = "HIIT",
            quantity = reportEntry?.values?.hiit?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("HIIT", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_yoga_reports),
            title = resources.getString(R.string.yoga_label),
            value = "yoga",
            quantity = reportEntry?.values?.yoga?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("yoga", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_weights_reports),
            title = resources.getString(R.string.weights_label),
            value = "weights",
            quantity = reportEntry?.values?.weights?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("weights", this) }
        )

        // Steps default to 0 rather than EMPTY_VALUE, so this row never takes the "--" fallback
        // here. Whether it is shown depends on what getStepsForView returns.
        val steps = reportEntry?.values?.stepCount ?: 0F
        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_steps_reports),
            title = resources.getString(R.string.steps_label),
            value = "step_count",
            quantity = viewModel.getStepsForView(steps) + " ${resources.getString(R.string.steps)}",
            callback = { viewModel.changeSelectedValue("step_count", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_flights_climbed_reports),
            title = resources.getString(R.string.flights_climbed_label),
            value = "flights_climbed",
            quantity = reportEntry?.values?.flightsClimbed?.let { "${it.toInt()} ${resources.getString(R.string.floors)}" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("flights_climbed", this) }
        )

        makeView(
            icon = ContextCompat.getDrawable(this, R.drawable.ic_other_reports),
            title = resources.getString(R.string.other_label),
            value = "other",
            quantity = reportEntry?.values?.other?.let { "${it.toInt()} $min" } ?: EMPTY_VALUE,
            callback = { viewModel.changeSelectedValue("other", this) }
        )

    }

    /**
     * Uses a stable sort with the comparison arguments reversed. For a selected row t and another
     * row t2, compareValues(false, true) is negative, so t comes first, and the other rows keep
     * their creation order. With "running" selected, swimming, running, biking becomes running,
     * swimming, biking.
     */
    private fun addViews() {
        // The currently selected value is placed first
        viewsList.sortedWith { t, t2 ->
            compareValues(
                t2.second == viewModel.selectedValue,
                t.second == viewModel.selectedValue
            )
        }
            .forEach {
                layoutValues.addView(it.first.root)
            }
        // Borders are applied only after every row is attached.
        assignBorders()
    }

    /**
     * Only rows whose key equals selectedValue get the view model's background; resource 0 clears
     * the background on the rest. This runs after each inflation and after each row click.
     */
    private fun assignBorders() {
        itemsBorderList.forEach {
            if (it.second == viewModel.selectedValue)
                it.first.setBackgroundResource(viewModel.getBackgroundResource())
            else it.first.setBackgroundResource(0)
        }
    }

    /**
     * Builds one row and registers it in both lists. The check tests containment of "--", not
     * equality, so any quantity containing it counts as empty.
     */
    private fun makeView(
        icon: Drawable?,
        title: String,
        value: String,
        quantity: String,
        callback: () -> Unit
    ) {
        // Empty values are only shown when they are the selected one
        if (viewModel.selectedValue == value || !quantity.contains(EMPTY_VALUE)) {
            inflateView().apply {
                // Registered before any click can fire, so assignBorders covers this row.
                itemsBorderList.add(Pair(this.itemBorder, value))
                ivIcon.setImageDrawable(icon!!)
                tvTitle.text = title
                tvQuantity.text = quantity
                // A click changes the selection in the view model and repaints borders at once.
                // Rows are not reordered until the next inflation.
                root.setOnClickListener {
                    callback()
                    assignBorders()
                }

                this@ReportsDetailActivity.viewsList.add(Pair(this, value))
            }
        }
    }

    /**
     * With attachToRoot false, the row gets layout params from layoutValues but is added later by
     * addViews in sorted order.
     */
    private fun inflateView() = ItemReportTrackedValueBinding.inflate(
        layoutInflater, layoutValues, false
    )

    internal fun fillDate(highlightedDate: String) {
        date.text = highlightedDate
    }

    /**
     * True shows the loading container; any other value hides it from a coroutine on
     * lifecycleScope.
     */
    internal fun manageLoading(showLoading: Boolean) {
        when (showLoading) {
            true -> loadingContainer.visible()
            else -> lifecycleScope.launch { loadingContainer.gone() }
        }
    }

    /**
     * Caches binding views into the lateinit fields and wires the title and calendar clicks. It
     * must run before setupAdapter and before any method that reads these fields.
     */
    private fun assignViews() {
        binding.apply {
            tabLayout = tabChart
            pager = vpCharts
            date = tvDate
            layoutValues = lytValuesList
            loadingContainer = container.loadingContainer
            planTitle = tvPlanName
            planDay = tvDay
            planDuration = tvPlanDuration
            // Capitalises only the first letter with a fixed locale, so "sleep" becomes "Sleep";
            // an empty category stays empty.
            tvCategoryTitle.text = viewModel.category.replaceFirstChar { char -> char.titlecase(Locale.ROOT) }
            clTitle.setOnClickListener { showCategoriesPopUp() }
            ivCalendarCharts.setOnClickListener { onCalendarClicked() }
        }
    }

    /**
     * Paging is driven only by tabs: swipes are disabled here and touches are swallowed in
     * onCreate. The indicator and selected tab text use the category's chart colour, and
     * unselected text uses lightBlack.
     */
    private fun setupAdapter() {
        pager.isUserInputEnabled = false
        pager.adapter = adapter
        tabLayout.addOnTabSelectedListener(this)
        val chartColor = viewModel.assignChartColor(this)
        tabLayout.run {
            setSelectedTabIndicatorColor(chartColor)
            setTabTextColors(ContextCompat.getColor(this@ReportsDetailActivity, R.color.lightBlack), chartColor)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Moves the pager to the tab's index, so tab positions must line up with the adapter's pages.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let { pager.currentItem = it.position }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Opens the calendar at the view model's current date, and a picked day dismisses the dialog
     * and goes to the view model. Registering this activity as the listener routes month
     * navigation back to the two month callbacks below.
     */
    private fun onCalendarClicked() {
        val calendarModels =
            CustomCalendarHelper.getCalendarModels(viewModel.getDateForCalendar())
        val monthYear =
            CustomCalendarHelper.getMonthYearForCalendar(viewModel.getDateForCalendar())
        calendarDialogFragment = CustomCalendarDialogFragment.newInstance(
            monthYear = monthYear,
            showDayOfPlanCheckbox = false,
            models = calendarModels
        ) { dialog, date ->
            dialog.dismiss()
            viewModel.onCalendarDayClicked(date, this@ReportsDetailActivity)
        }.apply {
            show(this@ReportsDetailActivity.supportFragmentManager)
        }
        calendarDialogFragment.setListener(this)
    }

    /**
     * Month models are built by CustomCalendarHelper without input from this activity and pushed
     * into the open dialog.
     */
    override fun onPreviousMonthClicked() {
        val models = CustomCalendarHelper.makePreviousMonthCalendarModels()
        val monthYear = CustomCalendarHelper.getMonthYearForCalendar(null)
        calendarDialogFragment.receivePreviousMonthCalendarModels(
            models.toMutableList(),
            monthYear
        )
    }

    override fun onNextMonthClicked() {
        val models = CustomCalendarHelper.makeNextMonthCalendarModels()
        val monthYear = CustomCalendarHelper.getMonthYearForCalendar(null)
        calendarDialogFragment.receivePreviousMonthCalendarModels(
            models.toMutableList(),
            monthYear
        )
    }

    /**
     * Shows an error dialog with only a close button, whose action receives both the dialog and
     * this activity.
     */
    internal fun showErrorDialog() {
        MessageDialog(this).run {
            initializeWithTitle(R.string.api_error_title)
            setData(R.string.api_error_message)
            hidePosAndNegButtons()
            setCloseButtonListener(ShowErrorDialogAction(this, this@ReportsDetailActivity))
            show()
        }
    }

    companion object {
        /**
         * Marks a missing value; makeView also uses it to decide which rows to hide.
         */
        const val EMPTY_VALUE = "--"
    }
}
