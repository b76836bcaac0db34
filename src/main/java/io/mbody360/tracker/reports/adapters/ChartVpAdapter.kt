/*
 * Supplies a two-page ViewPager2 with chart fragments. Position 0 gets a daily ChartFragment and
 * every other position gets a weekly one, each built through ChartFragment.newInstance.
 * FragmentStateAdapter calls createFragment when a page is first needed, using the given
 * FragmentManager and Lifecycle.
 */
package io.mbody360.tracker.reports.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.mbody360.tracker.reports.fragments.ChartFragment

class ChartVpAdapter(private val context: Context,
                              fm:FragmentManager,
                              lifecycle: Lifecycle,
) : FragmentStateAdapter(fm,lifecycle){

    private var fragments: ArrayList<Fragment>? = null

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val type = if (position == 0) ChartFragment.ChartFragmentType.DAILY else ChartFragment.ChartFragmentType.WEEKLY
        return ChartFragment.newInstance(type)
    }

    /**
     * Ids equal positions, so page 0 has id 0 and page 1 has id 1, and pages keep their ids.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
