/*
 * Shows a borderless dialog pinned near the top of the screen that lists report categories as
 * tappable rows, each with an icon and a capitalized title. The row for the category currently
 * shown is left out. newInstance packs the ordered list and a selection callback into the
 * arguments, and onCreate unpacks them. onCreateDialog and onStart size and place the window, and
 * onViewCreated builds the rows. A tap passes that row's raw category string to the callback.
 */
package io.mbody360.tracker.reports.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import io.mbody360.tracker.R
import io.mbody360.tracker.databinding.ReportsMenuItemBinding
import io.mbody360.tracker.databinding.ReportsMenuPopupBinding
import java.io.Serializable
import java.util.Locale

class ReportsPopUpMenu : DialogFragment() {

    private lateinit var binding: ReportsMenuPopupBinding

    private var categoriesList: ArrayList<String>? = null

    private var showingCategory: String = ""

    /**
     * Assigned in onCreate from the arguments, so touching it before onCreate throws.
     */
    private lateinit var callback: ((String) -> Unit)

    companion object {
        const val CALLBACK_MENU = "callback_menu"

        fun newInstance(categoriesOrdered: List<String>,
                        callback: ((String) -> Unit)): ReportsPopUpMenu {
            val fragment = ReportsPopUpMenu()

            val args = Bundle()
            // The callback and categories travel only in the arguments bundle and are read back in
            // onCreate.
            args.putSerializable(CALLBACK_MENU, callback as Serializable)
            args.putStringArrayList("categories_ordered", ArrayList(categoriesOrdered))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Custom)

        val bundle = this.requireArguments()
        categoriesList = bundle.getStringArrayList("categories_ordered")
        callback = bundle.getSerializable(CALLBACK_MENU) as (String) -> Unit
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Full width, with height wrapping the rows; the transparent background leaves only the
        // inflated layout visible.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        return dialog
    }

    override fun onStart() {
        super.onStart()
        val wlp = dialog?.window?.attributes

        if (wlp != null) {
            wlp.gravity = Gravity.TOP
            // Gravity is TOP, so this moves the window down 270 pixels from the top edge.
            wlp.y = 270
            // The dim flag is set, but with amount 0 the content behind is not visibly darkened.
            wlp.dimAmount = 0f
            wlp.flags = wlp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            dialog?.window?.attributes = wlp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportsMenuPopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflateCategoriesView()
    }

    private fun inflateCategoriesView() {
        categoriesList?.forEach { category ->
            if (showingCategory != category) {
                val itemView = ReportsMenuItemBinding.inflate(layoutInflater, binding.linearLyt, false)
                itemView.ivIcon.setImageDrawable(getImageDrawable(category))
                // Uppercases only the first character, so "water" becomes "Water", and an empty
                // string stays empty.
                itemView.tvTitle.text = if (category.isNotEmpty()) category.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                    Locale.ROOT) else it.toString() } else category

                itemView.itemContainer.setOnClickListener {
                    // Hands back the unmodified lowercase key, not the displayed title.
                    callback(category)
                }
                binding.linearLyt.addView(itemView.root)
            }
        }
    }

    private fun getImageDrawable(category: String): Drawable? {
        // Any category not listed, including an empty string, falls back to the meditation icon.
        return when(category) {
            "weight" -> ContextCompat.getDrawable(binding.root.context, R.drawable.ic_weight_reports)
            "movement" -> ContextCompat.getDrawable(binding.root.context, R.drawable.ic_movement_reports)
            "sleep" -> ContextCompat.getDrawable(binding.root.context, R.drawable.ic_sleep_reports)
            "water" -> ContextCompat.getDrawable(binding.root.context, R.drawable.ic_water_reports)
            else -> ContextCompat.getDrawable(binding.root.context, R.drawable.ic_meditation_reports)
        }
    }

    /**
     * Only takes effect if called before onViewCreated, because the rows are built once there and
     * are not rebuilt afterwards.
     */
    fun setSelectedCategory(category: String) {
        showingCategory = category
    }


}
