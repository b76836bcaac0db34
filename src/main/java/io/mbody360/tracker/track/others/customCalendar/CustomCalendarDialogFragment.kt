/*
 * Shows one month as a grid of day cells in a dialog and passes a tapped day to the callback given
 * to newInstance. That callback gets the dialog as well, so it can dismiss it. The previous and
 * next buttons only notify the listener. Models for another month arrive through
 * receivePreviousMonthCalendarModels, which stores them with the title and redraws the grid.
 */
package io.mbody360.tracker.track.others.customCalendar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.mbody360.tracker.R
import io.mbody360.tracker.databinding.DialogCustomCalendarBinding
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CustomCalendarDialogFragment : DialogFragment() {

    private lateinit var binding: DialogCustomCalendarBinding
    private var listener: ICustomCalendarView? = null

    /**
     * Plain fields: they are not restored when the dialog is recreated.
     */
    private var callback: ((CustomCalendarDialogFragment, String) -> Unit)? = null
    private var monthYear = ""
    private var models: List<CalendarModel> = listOf()

    companion object {
        fun newInstance(
            monthYear: String,
            showDayOfPlanCheckbox: Boolean,
            models: List<CalendarModel>,
            callback: (CustomCalendarDialogFragment, String) -> Unit
        ) = CustomCalendarDialogFragment().also {
            it.monthYear = monthYear
            it.models = models
            it.callback = callback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Custom)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCustomCalendarBinding.inflate(inflater, container, false)
        // If setListener was never called the listener is null and these taps do nothing.
        binding.btnPrevious.setOnClickListener { listener?.onPreviousMonthClicked() }
        binding.btnNext.setOnClickListener { listener?.onNextMonthClicked() }
        // fillMonth reads binding, so it can only run once the binding above exists.
        fillMonth()
        return binding.root
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, null)
    }

    fun setListener(listener: ICustomCalendarView) {
        this.listener = listener
    }

    /**
     * This redraws at once through fillMonth, so it must not be called before onCreateView has set
     * binding.
     */
    fun receivePreviousMonthCalendarModels(models: MutableList<CalendarModel>, monthYear: String) {
        this.models = models
        this.monthYear = monthYear
        fillMonth()
    }

    /**
     * A weekday header, then blank cells up to the first day's weekday, then one cell per day.
     * A picked day is passed on as dd-MM-yyyy.
     */
    private fun fillMonth() {
        binding.tvMonthYear.text = monthYear
        // Cells from the previous month are cleared first; without this a redraw would append to
        // the old grid.
        binding.glDays.removeAllViews()
        val first = Calendar.getInstance()
        val weekdays = DateFormatSymbols.getInstance().shortWeekdays
        // shortWeekdays is indexed 1 to 7 with Sunday at 1. With a week starting on Monday (2), it
        // = 0 gives (2 - 1 + 0) % 7 + 1 = 2, Monday, and it = 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
        repeat(7) { addCell(weekdays[(first.firstDayOfWeek - 1 + it) % 7 + 1]) }
        // With no models only the weekday header is drawn; otherwise the calendar now holds the
        // month's first date.
        first.time = models.firstOrNull()?.date ?: return
        // The number of blanks before day 1: a Wednesday (4) in a week starting Monday (2) gives
        // (4 - 2 + 7) % 7 = 2 blank cells, and a Sunday (1) gives 6.
        repeat((first.get(Calendar.DAY_OF_WEEK) - first.firstDayOfWeek + 7) % 7) { addCell("") }
        // One formatter is shared by all the day cells' click listeners.
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        models.forEach { model ->
            addCell(model.dayOfMonth.toString()).setOnClickListener {
                callback?.invoke(this, formatter.format(model.date))
            }
        }
    }

    private fun addCell(text: String): TextView {
        // 40 dp in pixels; at density 2 that is 80 px for both width and height.
        val size = (40 * resources.displayMetrics.density).toInt()
        return TextView(requireContext()).apply {
            this.text = text
            gravity = Gravity.CENTER
            layoutParams = GridLayout.LayoutParams().apply {
                width = size
                height = size
            }
            // Each cell is added as it is made, so grid order follows call order; the view is
            // returned so a click listener can be set on it.
            binding.glDays.addView(this)
        }
    }
}
