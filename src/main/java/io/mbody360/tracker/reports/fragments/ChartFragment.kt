package io.mbody360.tracker.reports.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.MarkerImage
import com.github.mikephil.charting.utils.Utils
import io.mbody360.tracker.MBodyApplication
import io.mbody360.tracker.R
import io.mbody360.tracker.databinding.FragmentChartBinding
import io.mbody360.tracker.reports.utils.XAxisFormatter
import io.mbody360.tracker.reports.utils.YAxisFormatter
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel
import io.mbody360.tracker.ui.fragments.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * One page of the detail screen's chart pager. It draws the activity's view model: the bars of
 * the selected value, the goal line and the highlighted day. The types differ only in how many
 * days are in view.
 */
class ChartFragment : BaseFragment() {

    enum class ChartFragmentType(val daysInView: Float) { DAILY(7f), WEEKLY(30f) }

    @Inject
    lateinit var xAxisFormatter: XAxisFormatter

    @Inject
    lateinit var yAxisFormatter: YAxisFormatter

    private lateinit var viewModel: ReportsDetailViewModel

    private lateinit var binding: FragmentChartBinding

    private lateinit var type: ChartFragmentType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MBodyApplication.get(requireContext()).appComponent().inject(this)
        Utils.init(requireContext())
        type = ChartFragmentType.valueOf(requireArguments().getString(ARG_TYPE)!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are created after the activity's onCreate, which builds this view model with its
        // factory; a restored fragment's onCreate runs before that.
        viewModel = ViewModelProvider(requireActivity())[ReportsDetailViewModel::class.java]
        setupChart()
        // The counters start at 0, before barData and selectedValue exist, so 0 draws nothing.
        viewModel.showCharts.collectWhileStarted { if (it > 0) showChart() }
        viewModel.updateGoals.collectWhileStarted { if (viewModel.showCharts.value > 0) styleYAxis() }
        viewModel.center.collectWhileStarted { if (it > 0) centerHighlight() }
        viewModel.highlightedMonth.collectWhileStarted { binding.tvMonth.text = it }
    }

    private fun <T> Flow<T>.collectWhileStarted(action: (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collect { action(it) }
            }
        }
    }

    private fun setupChart() {
        with(binding.barChart) {
            axisRight.isEnabled = false
            axisLeft.valueFormatter = yAxisFormatter
            axisLeft.typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
            axisLeft.textSize = resources.getDimension(R.dimen.text_smallest_graph_y)
            axisLeft.textColor = ContextCompat.getColor(context, R.color.lightBlack)
            xAxis.setGranularityEnabled(true)
            xAxis.granularity = 1f
            xAxis.valueFormatter = xAxisFormatter
            xAxis.typeface = ResourcesCompat.getFont(context, R.font.open_sans)
            xAxis.textSize = resources.getDimension(R.dimen.text_smallest_graph_x)
            xAxis.textColor = ContextCompat.getColor(context, R.color.lightBlack)
            extraBottomOffset = 8f
            setVisibleXRangeMaximum(type.daysInView)
            setOnChartValueSelectedListener { entry ->
                viewModel.xHighlightValue = entry.x
                viewModel.highlightedValue(entry.x, requireContext())
            }
        }
    }

    private fun showChart() {
        binding.barChart.data = viewModel.barData
        yAxisFormatter.selectedValue = viewModel.selectedValue
        styleYAxis()
        viewModel.hideLoading()
        viewModel.newBeRequestAllowed = true
    }

    /**
     * Floors and label steps per selected value follow the reports tab: the top is the larger of
     * the floor and the data maximum, and weight pads its data by one unit on each side. The axis
     * also stretches to take in the goal line.
     */
    private fun styleYAxis() {
        val barData = viewModel.barData
        var (min, max, granularity) = when (viewModel.selectedValue) {
            "hours" -> Triple(0f, viewModel.getMaxYValue(10f), 2f)
            "quality" -> Triple(0f, 5f, 1f)
            // Bed times run past 24 after midnight, so 18 to 28 is 6pm to 4am.
            "timeToBed" -> Triple(18f, viewModel.getMaxYValue(28f), 2f)
            "weight" -> Triple(barData.yMin - 1f, barData.yMax + 1f, null)
            "drunk" -> Triple(0f, viewModel.getWaterMax(), viewModel.getWaterGranularity())
            "wakeUps" -> Triple(0f, viewModel.getMaxYValue(5f), 1f)
            "intake", "flights_climbed" -> Triple(0f, viewModel.getMaxYValue(10f), 2f)
            "step_count" -> Triple(0f, viewModel.getMaxYValue(5000f), 1000f)
            else -> Triple(0f, viewModel.getMaxYValue(75f), 15f)
        }
        val axis = binding.barChart.axisLeft
        axis.removeAllLimitLines()
        val goal = viewModel.getGoalValue()
        if (viewModel.shouldDrawGoalLine() && goal > 0f) {
            min = minOf(min, goal)
            max = maxOf(max, goal)
            axis.addLimitLine(LimitLine(goal).apply {
                lineColor = ContextCompat.getColor(requireContext(), R.color.lightBlack)
                lineWidth = 1f
            })
        }
        axis.axisMinimum = min
        axis.axisMaximum = max
        axis.setGranularityEnabled(granularity != null)
        granularity?.let { axis.granularity = it }
        binding.barChart.invalidate()
    }

    /**
     * Puts the highlighted day FROM_MAX_TO_HIGHLIGHT days from the right edge, so for today the
     * view ends at the last of the days after today.
     */
    private fun centerHighlight() {
        with(binding.barChart) {
            val x = viewModel.xHighlightValue
            marker = MarkerImage(context, viewModel.getDrawableResource())
            moveViewToX(x - type.daysInView + ReportsDetailViewModel.FROM_MAX_TO_HIGHLIGHT + 0.5f)
            highlightValue(x)
        }
    }

    companion object {
        private const val ARG_TYPE = "chart_type"

        @JvmStatic
        fun newInstance(type: ChartFragmentType): ChartFragment {
            return ChartFragment().apply {
                arguments = Bundle().apply { putString(ARG_TYPE, type.name) }
            }
        }
    }
}
