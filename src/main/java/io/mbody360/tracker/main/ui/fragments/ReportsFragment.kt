/*
 * Shows one report card per tracked category, each holding an MPAndroidChart bar chart built from
 * data that the injected ReportsViewModel prepares. Injection runs in onCreate and the binding is
 * inflated in onCreateView. onViewCreated then sets up the view model and starts four flow
 * collectors. They toggle the loading overlay, rebuild the cards from the category list, show an
 * error dialog, or build five placeholder cards when there is no thirty-day data. Every chart is
 * styled by a private BarChart extension that shares the two injected axis formatters, and tapping
 * a card passes its category key to the host through ReportsFragmentView.
 */
package io.mbody360.tracker.main.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.Utils
import io.mbody360.tracker.MBodyApplication
import io.mbody360.tracker.R
import io.mbody360.tracker.api.entities.reports.ReportCategory
import io.mbody360.tracker.databinding.FragmentReportBinding
import io.mbody360.tracker.databinding.ItemReportChartBinding
import io.mbody360.tracker.main.ui.activities.MainActivity
import io.mbody360.tracker.main.ui.viewmodels.ReportsViewModel
import io.mbody360.tracker.main.ui.views.MainView
import io.mbody360.tracker.main.ui.views.ReportsFragmentView
import io.mbody360.tracker.reports.utils.XAxisFormatter
import io.mbody360.tracker.reports.utils.YAxisFormatter
import io.mbody360.tracker.ui.dialogs.MessageDialog
import io.mbody360.tracker.ui.extensions.gone
import io.mbody360.tracker.ui.extensions.visible
import io.mbody360.tracker.ui.fragments.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.launch

class ReportsFragment: BaseFragment() {

    /**
     * Not injected directly: setupInjection builds it from viewModelFactory, so it can only be
     * used from onCreate onward.
     */
    lateinit var viewModel: ReportsViewModel

    @Inject
    lateinit var yAxisFormatter: YAxisFormatter

    @Inject
    lateinit var xAxisFormatter: XAxisFormatter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreateView, and every card-building method writes into its lytReportCharts
     * container.
     */
    private lateinit var binding: FragmentReportBinding

    /**
     * Set from the attaching context in onAttach, and every card tap is routed through it.
     */
    private lateinit var fragmentListener: ReportsFragmentView

    /**
     * Set in the Activity overload of onAttach and used only by the error dialog's close button.
     */
    private lateinit var mainView: MainView

    /**
     * Cached from the included loading layout so that manageLoading does not need to go through
     * the binding.
     */
    private lateinit var loadingContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before anything reads viewModel, and onViewCreated relies on that.
        setupInjection()
        // Initializes the chart library's utilities with a context before any chart card is
        // inflated.
        Utils.init(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentReportBinding.inflate(inflater, container, false)
        loadingContainer = binding.container.loadingContainer
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the collectors start, so the view model is set up by the time any value is
        // collected.
        viewModel.setupViewModel(view.context)

        subscribeObservers()
    }

    private fun subscribeObservers() {
        // Each flow gets its own coroutine because collect suspends until it is cancelled.
        // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts on the
        // next start, scoped to the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect { isLoading -> manageLoading(isLoading) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null or empty list is ignored, which leaves whatever cards are already shown.
                viewModel.categories.collect { categories ->
                    if(!categories.isNullOrEmpty()) inflateCharts(categories)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only true opens the dialog, and false emissions do nothing.
                viewModel.showRequestError.collect { show ->
                    if(show) showErrorDialog()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Builds placeholder cards, and a later nonempty category list replaces them
                // because inflateCharts clears the container first.
                viewModel.showNoData30Days.collect { show ->
                    if(show) inflateEmptyThirtyDayCharts()
                }
            }
        }
    }

    private fun manageLoading(showLoading: Boolean) {
        // Uses gone rather than invisible, so the hidden overlay takes no layout space.
        if (showLoading) {
            loadingContainer.visible()
        } else {
            loadingContainer.gone()
        }
    }

    private fun setupInjection() {
        // Fills the @Inject fields, and the factory must be present before the ViewModelProvider
        // call below.
        MBodyApplication
            .get(requireContext())
            .appComponent()
            .inject(this)

        // Scoped to this fragment through ViewModelProvider, so the instance outlives
        // configuration changes of this fragment.
        viewModel = ViewModelProvider(this, viewModelFactory)[ReportsViewModel::class.java]
    }

    /**
     * The cast fails when the fragment is detached or hosted by an activity other than
     * MainActivity.
     */
    fun updateTitle() {
        (activity as MainActivity).setToolbarTitle(getString(R.string.track_tab_reports))
    }

    /**
     * Builds exactly five cards in the fixed order sleep, weight, meditation, water, movement.
     * Each shows the thirty-day message in its category's color, with 0 used when the view model
     * gives no color.
     */
    fun inflateEmptyThirtyDayCharts() {
        var title = ""
        var categoryAux = ""
        var dataLabelColor = 0
        // Clearing first keeps repeated emissions from stacking duplicate cards.
        binding.lytReportCharts.removeAllViews()
        for (i in 1..5) {
            when(i) {
                1 -> {
                    title = resources.getString(R.string.goal_sleep)
                    dataLabelColor = viewModel.colorSleep ?: 0
                    categoryAux = "sleep"
                }
                2 -> {
                    title = resources.getString(R.string.goal_weight)
                    dataLabelColor = viewModel.colorWeight ?: 0
                    categoryAux = "weight"
                }
                3 -> {
                    title = resources.getString(R.string.goal_meditation)
                    dataLabelColor = viewModel.colorMeditation ?: 0
                    categoryAux = "meditation"
                }
                4 -> {
                    title = resources.getString(R.string.goal_water)
                    dataLabelColor = viewModel.colorWater ?: 0
                    categoryAux = "water"
                }
                5 -> {
                    title = resources.getString(R.string.goal_movement)
                    dataLabelColor = viewModel.colorMovement ?: 0
                    categoryAux = "movement"
                }
            }

            val itemBinding =
                ItemReportChartBinding.inflate(layoutInflater, binding.lytReportCharts, false)
            itemBinding.tvChartCategory.text = title
            itemBinding.tvNoChartData.text = resources.getString(R.string.no_data_chart_message_30_days)
            // This key is what the detail screen receives when the card or its more button is
            // tapped.
            assignListeners(itemBinding, categoryAux)
            showEmptyChart(dataLabelColor, itemBinding)
            binding.lytReportCharts.addView(itemBinding.root)
        }
    }

    /**
     * Builds one card per category in list order, matching on the categoryTracking string. An
     * unknown key still adds a card, with no title and the layout's default visibility, and its
     * taps pass an empty key.
     */
    fun inflateCharts(categories: List<ReportCategory>) {
        // Declared outside the loop, so every branch, else included, assigns it; otherwise the
        // previous card's key would carry over.
        var categoryAux = ""
        binding.lytReportCharts.removeAllViews()
        for (category in categories) {
            val itemBinding =
                ItemReportChartBinding.inflate(layoutInflater, binding.lytReportCharts, false)

            when(category.categoryTracking) {
                "sleep" -> {
                    categoryAux = "sleep"
                    itemBinding.tvChartCategory.text = resources.getString(R.string.goal_sleep)
                    val barData = viewModel.sleepBarData

                    // Draws a chart only when data exists and some bar is above zero. Missing or
                    // all-zero data shows the empty message in the category color instead.
                    if (barData != null && barData.yMax > 0f) {
                        showBarChart(itemBinding)
                        itemBinding.reportsBarChart.data = barData
                        // Unlike the other branches, sleep sets the y unit only when a chart is
                        // actually drawn.
                        yAxisFormatter.selectedValue = "hours"
                        // first() throws on an empty list, so this path expects entries whenever
                        // the bar data has a positive maximum. Its x becomes the left edge of the
                        // x axis.
                        val startX = viewModel.sleepEntriesList.first()
                        // The y ceiling comes from the view model with 10 as the base value, and
                        // the sleep y axis uses a granularity of 2.
                        val maxYValue = viewModel.getMaxYValue(10f, barData)
                        itemBinding.reportsBarChart.styleBarChart(startX.x, maxValueY = maxYValue, mGranularity = 2f)
                        itemBinding.reportsBarChart.invalidate()
                    } else {
                        showEmptyChart(viewModel.colorSleep ?: 0, itemBinding)
                    }
                }
                "weight" -> {
                    categoryAux = "weight"
                    itemBinding.tvChartCategory.text = resources.getString(R.string.goal_weight)
                    yAxisFormatter.selectedValue = "weight"
                    val barData = viewModel.weightBarData

                    if (barData != null && barData.yMax > 0f) {
                        showBarChart(itemBinding)
                        itemBinding.reportsBarChart.data = barData
                        val startX = viewModel.weightEntriesList.first()
                        // Weight has no zero baseline and pads the axis one unit on each side of
                        // the data. For example, values 70 to 74 give an axis from 69 to 75, and
                        // six forced labels over that range fall 1.2 apart; no granularity is
                        // passed.
                        itemBinding.reportsBarChart.styleBarChart(startX.x, minValueY = barData.yMin - 1f, maxValueY = barData.yMax + 1f)
                        itemBinding.reportsBarChart.invalidate()
                    } else {
                        showEmptyChart(viewModel.colorWeight ?: 0, itemBinding)
                    }
                }
                "meditation" -> {
                    categoryAux = "meditation"
                    itemBinding.tvChartCategory.text = resources.getString(R.string.goal_meditation)
                    yAxisFormatter.selectedValue = "minutes"
                    val barData = viewModel.meditationBarData

                    if (barData != null && barData.yMax > 0f) {
                        showBarChart(itemBinding)
                        itemBinding.reportsBarChart.data = barData
                        val startX = viewModel.meditationEntriesList.first()
                        // Meditation and movement both use 75 as the base for the ceiling and a
                        // granularity of 15.
                        val maxYValue = viewModel.getMaxYValue(75f, barData)
                        itemBinding.reportsBarChart.styleBarChart(startX.x, maxValueY = maxYValue, mGranularity = 15f)
                        itemBinding.reportsBarChart.invalidate()
                    } else {
                        showEmptyChart(viewModel.colorMeditation ?: 0, itemBinding)
                    }
                }
                "movement" -> {
                    categoryAux = "movement"
                    itemBinding.tvChartCategory.text = resources.getString(R.string.goal_movement)
                    yAxisFormatter.selectedValue = "swimming"
                    val barData = viewModel.movementBarData

                    if (barData != null && barData.yMax > 0f) {
                        showBarChart(itemBinding)
                        itemBinding.reportsBarChart.data = barData
                        val startX = viewModel.movementEntriesList.first()
                        val maxYValue = viewModel.getMaxYValue(75f, barData)
                        itemBinding.reportsBarChart.styleBarChart(startX.x, maxValueY = maxYValue, mGranularity = 15f)
                        itemBinding.reportsBarChart.invalidate()
                    } else {
                        showEmptyChart(viewModel.colorMovement ?: 0, itemBinding)
                    }
                }
                "water" -> {
                    categoryAux = "water"
                    itemBinding.tvChartCategory.text = resources.getString(R.string.goal_water)
                    yAxisFormatter.selectedValue = "drunk"
                    val barData = viewModel.waterBarData

                    if (barData != null && barData.yMax > 0f) {
                        showBarChart(itemBinding)
                        itemBinding.reportsBarChart.data = barData
                        val startX = viewModel.waterEntriesList.first()
                        // Water takes both its ceiling and its granularity from the view model
                        // instead of fixed numbers.
                        itemBinding.reportsBarChart.styleBarChart(startX.x, maxValueY = viewModel.getWaterMax(barData), mGranularity = viewModel.getWaterGranularity())
                        itemBinding.reportsBarChart.invalidate()
                    } else {
                        showEmptyChart(viewModel.colorWater ?: 0, itemBinding)
                    }
                }
                else -> categoryAux = ""
            }

            // Listeners are attached to every card, whether it shows a chart or the empty message.
            assignListeners(itemBinding, categoryAux)

            binding.lytReportCharts.addView(itemBinding.root)
        }
    }

    /**
     * Both the more button and the whole card open the detail screen with the same key. The view
     * model's menu ordering is read when the tap happens, not when the card is built.
     */
    private fun assignListeners(
        itemChartBinding: ItemReportChartBinding,
        categoryToFilter: String
    ) {
        itemChartBinding.btnMoreChart.setOnClickListener {
            this.fragmentListener.goToReportsDetail(categoryToFilter, viewModel.categoriesOrderedForMenu)
        }
        itemChartBinding.cvChart.setOnClickListener {
            this.fragmentListener.goToReportsDetail(categoryToFilter, viewModel.categoriesOrderedForMenu)
        }
    }

    private fun showBarChart(itemChartBinding: ItemReportChartBinding) {
        itemChartBinding.reportsBarChart.visible()
        itemChartBinding.tvNoChartData.gone()
    }

    /**
     * Only the text color changes per category; the message text comes from the layout or from the
     * caller.
     */
    private fun showEmptyChart(dataLabelColor: Int, itemChartBinding: ItemReportChartBinding) {
        itemChartBinding.tvNoChartData.visible()
        itemChartBinding.tvNoChartData.setTextColor(dataLabelColor)
        itemChartBinding.reportsBarChart.gone()
    }

    /**
     * Applies the shared look to one card's chart and returns the same chart. The y bounds are set
     * explicitly, so the caller decides the range.
     */
    private fun BarChart.styleBarChart(
        minValueX: Float,
        minValueY: Float = 0f,
        maxValueY: Float,
        mGranularity: Float? = null
    ): BarChart {
        this.axisRight.isEnabled = false

        this.axisLeft.axisMinimum = minValueY
        this.axisLeft.axisMaximum = maxValueY
        // Without a value, the axis keeps its default granularity.
        if (mGranularity != null) {
            this.axisLeft.setGranularityEnabled(true)
            this.axisLeft.granularity = mGranularity
        }
        // Forces exactly six evenly spaced labels from the minimum to the maximum, so a range of 0
        // to 10 gives 0, 2, 4, 6, 8, 10.
        this.axisLeft.setLabelCount(6, true)
        this.axisLeft.setDrawGridLines(false)
        this.axisLeft.setDrawAxisLine(false)
        // The injected formatter is shared by every chart, and the caller sets its selectedValue
        // just before this call.
        this.axisLeft.valueFormatter = yAxisFormatter
        this.axisLeft.typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
        this.axisLeft.textSize = context.resources.getDimension(R.dimen.text_smallest_graph_y)
        this.axisLeft.textColor = ContextCompat.getColor(context, R.color.lightBlack)

        // Bars are centered on their x value, so starting half a unit early keeps the first bar
        // whole. For example, a first entry at x = 3 puts the axis minimum at 2.5.
        this.xAxis.axisMinimum = minValueX - 0.5f
        this.xAxis.setGranularityEnabled(true)
        this.xAxis.granularity = 1f
        this.xAxis.setDrawGridLines(false)
        this.xAxis.setDrawAxisLine(false)
        this.xAxis.position = XAxis.XAxisPosition.BOTTOM
        this.xAxis.valueFormatter = xAxisFormatter
        this.xAxis.typeface = ResourcesCompat.getFont(context, R.font.open_sans)
        this.xAxis.textSize = context.resources.getDimension(R.dimen.text_smallest_graph_x)
        this.xAxis.textColor = ContextCompat.getColor(context, R.color.lightBlack)

        this.extraBottomOffset = 8f

        // With touch turned off the chart does not consume taps, so they reach the card's click
        // listener set in assignListeners.
        this.setTouchEnabled(false)
        this.isDragEnabled = false
        this.setScaleEnabled(false)
        this.setPinchZoom(false)

        this.description.isEnabled = false
        this.legend.isEnabled = false

        return this
    }

    fun showErrorDialog() {
        // Asks the view model to reset the error flag before the dialog is shown.
        viewModel.setShowRequestErrorFalse()
        val dialog = MessageDialog(requireContext()).apply {
            initializeWithTitle(R.string.api_error_title)
            setData(R.string.api_error_message)
            // With the positive and negative buttons hidden, the close button is the way out, and
            // it sends the user to the track screen through mainView.
            hidePosAndNegButtons()
            setCloseButtonListener { mainView.navigateToTrackFragment() }
        }
        dialog.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement ReportsFragmentView.
        this.fragmentListener = context as ReportsFragmentView
    }

    fun makeReportsRequest() {
        // Delegates to the view model, and results come back through the flows collected in
        // subscribeObservers.
        viewModel.makeReportsRequest()
    }

    @Deprecated("Already deprecated in Java, should be refactored")
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must also implement MainView, or this cast throws.
        this.mainView = activity as MainView
    }

    companion object {
        @JvmStatic
        fun newInstance(): ReportsFragment {
            return ReportsFragment()
        }
    }
}
