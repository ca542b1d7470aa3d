/*
 * Supplies the two sort tabs of a group's post list to a ViewPager2, hot first and time second,
 * following the order of sortTabs. Each tab maps to one lazily built GroupPostListFragment, and
 * the first access through fragmentMap, updateGroupInfo or clearCallbacks builds the fragments it
 * touches. The fragments report loads through onRefresh until clearCallbacks detaches it.
 */
package com.talvidor.group.groupdetail.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.dynamicmodule.R
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.groupdetail.fragments.GroupPostListFragment
import com.talvidor.group.groupdetail.fragments.GroupPostListFragmentLauncher
import com.talvidor.group.groupdetail.sort.GroupPostListType

class GroupPostPagerAdapter(
    val groupUuid: String,
    groupInfo: GroupBean?,
    val extra: String?,
    val onRefresh: (() -> Unit)?,
    private val fragment: Fragment
) :
    FragmentStateAdapter(fragment) {

    companion object {
        val sortTabs = arrayListOf(
            //Hot/Latest
            GroupPostListType(R.string.Community_Group_Blckstts_1003, "hot","Popular"),
            GroupPostListType(R.string.Community_Group_Blckstts_1002, "time","Latest"),
        )
    }

    var groupInfo: GroupBean? = groupInfo
        private set

    /**
     * mapOf reads both lazy fragments, so touching this map creates both pages at once.
     */
    val fragmentMap: Map<String, GroupPostListFragment> by lazy {
        mapOf<String, GroupPostListFragment>("time" to lasterPostFragment,
             "hot" to popularPostFragment)
    }

    fun updateGroupInfo(groupInfo: GroupBean?) {
        this.groupInfo = groupInfo
        fragmentMap.forEach {
            it.value.groupInfo = this.groupInfo
        }
    }

    private val lasterPostFragment : GroupPostListFragment by lazy {
        GroupPostListFragmentLauncher.newInstance(groupUuid, "time",groupInfo).apply {
            onLoaded = onRefresh
        }
    }

    private val popularPostFragment : GroupPostListFragment by lazy {
        // Only the hot tab receives extra.
        GroupPostListFragmentLauncher.newInstance(groupUuid, "hot", groupInfo,extra).apply {
            onLoaded = onRefresh
        }
    }

    fun clearCallbacks() {
        lasterPostFragment.onLoaded = null
        popularPostFragment.onLoaded = null
    }

    override fun getItemCount(): Int {
        return sortTabs.size
    }

    fun getFragmentAt(position: Int): Fragment? {
        // A position at or past itemCount yields null instead of indexing past the end of
        // sortTabs.
        return if (position < itemCount) {
            fragmentMap[sortTabs[position].sortType]
        } else {
            null
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Both sort types have map entries, so the empty Fragment is only a fallback for a tab
        // without one.
        return fragmentMap[sortTabs[position].sortType] ?: Fragment()
    }

}
