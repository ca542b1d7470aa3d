/*
 * Supplies one ViewPager2 page per tab entry, each a follow-list fragment for the same user, with
 * the page position mapped to a list type.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.dynamicmodule.community.ideas.fragment.FollowListItemFragmentLauncher

/**
 * 我的关注adapter
 *
 * */
class FollowListAdapter2(
    list: MutableList<String>,
    mUserUUID: String,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {
    private var tabs = list
    private var userUuid = mUserUUID

    fun setTabs(tabs: MutableList<String>) {
        this.tabs = tabs
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        return FollowListItemFragmentLauncher.newInstance(userUuid, getType2(position))
    }

    /**
     * Position 1 gives 4, position 2 gives 5, and 0 or any other position gives 3; the tab strings
     * are not consulted.
     */
    fun getType2(position: Int): Int {
        return when (position) {
            1 -> 4
            2 -> 5
            else -> 3
        }
    }


}
