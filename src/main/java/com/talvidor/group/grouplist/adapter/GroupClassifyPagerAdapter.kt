/*
 * Feeds ViewPager2 one page per GroupCategory, building each page's fragment from that category's
 * uuid; the page count follows whichever list is currently assigned to items.
 */
package com.talvidor.group.grouplist.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.group.grouplist.fragment.GroupClassifyItemFragmentLauncher
import com.talvidor.group.grouplist.model.GroupCategory

class GroupClassifyPagerAdapter(
    var items: List<GroupCategory>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        return GroupClassifyItemFragmentLauncher.newInstance(items[position].uuid)
    }
}
