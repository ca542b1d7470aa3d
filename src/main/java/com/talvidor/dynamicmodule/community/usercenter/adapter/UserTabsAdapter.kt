/*
 * Supplies the pages and titles of a user profile's tab pager from a list of integer tab types.
 * Each type maps to one lazily created fragment, kept for the adapter's lifetime. Every fragment
 * except the timeline reports hidden tabs back into setHiddenTabs, which filters tabTypes and
 * refreshes the pager. Because getItemPosition answers POSITION_NONE, each refresh makes the pager
 * drop and re-request its pages, so getItem and getPageTitle read the filtered list.
 */
package com.talvidor.dynamicmodule.community.usercenter.adapter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.UserPredictionsWebFragment
import com.talvidor.dynamicmodule.community.usercenter.UserPredictionsWebFragmentLauncher
import com.talvidor.dynamicmodule.community.usercenter.post.UserPostFragment
import com.talvidor.dynamicmodule.community.usercenter.post.UserPostFragmentLauncher
import com.talvidor.dynamicmodule.community.usercenter.timeline.UserTimelineFragment
import com.talvidor.dynamicmodule.community.usercenter.timeline.UserTimelineFragmentLauncher
import com.talvidor.dynamicmodule.community.usercenter.tradenote.UserTradeNoteFragment
import com.talvidor.dynamicmodule.community.usercenter.tradenote.UserTradeNoteFragmentLauncher
import com.talvidor.dynamicmodule.community.wefolio.UserWefolioFragment
import com.talvidor.dynamicmodule.community.wefolio.UserWefolioFragmentLauncher

class UserTabsAdapter(private val context: Context, arguments: Bundle?, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    // Tab types: 0 posts, 1 wefolio, 2 trade notes, 3 predictions, anything else timeline
    var tabTypes: List<Int> = ArrayList()

    /**
     * Receives the raw arguments, which may be null, while the posts, trade-note and predictions
     * tabs fall back to an empty Bundle.
     */
    private val wefolioFragment: UserWefolioFragment by lazy {
        UserWefolioFragmentLauncher.getFragment(arguments).apply {
            setHiddenTabsListener {
                setHiddenTabs(it)
            }
        }
    }
    private val postFragment: UserPostFragment by lazy {
        UserPostFragmentLauncher.getFragment(arguments ?: Bundle()).apply {
            setHiddenTabsListener {
                setHiddenTabs(it)
            }
        }
    }
    private val tradeNoteFragment: UserTradeNoteFragment by lazy {
        UserTradeNoteFragmentLauncher.getFragment(arguments ?: Bundle()).apply {
            setHiddenTabsListener {
                setHiddenTabs(it)
            }
        }
    }
    private val predictionsFragment: UserPredictionsWebFragment by lazy {
        UserPredictionsWebFragmentLauncher.getFragment(arguments ?: Bundle()).apply {
            setHiddenTabsListener {
                setHiddenTabs(it)
            }
        }
    }
    /**
     * Serves type 4 and any unknown type. It gets no hidden-tabs listener, so it never starts
     * filtering.
     */
    private val timelineFragment: UserTimelineFragment by lazy {
        UserTimelineFragmentLauncher.getFragment(arguments)
    }

    /**
     * Drops the tabs the user hid from tabTypes: "wefolioTab" is type 1, "preTab" 3, "markerTab" 4.
     */
    fun setHiddenTabs(hiddenTabs: List<String>?) {
        // A null list leaves the tabs untouched.
        val hidden = hiddenTabs ?: return
        // Only types 1, 3 and 4 can be removed; types 0 and 2 always stay. Example: tabTypes [0,
        // 1, 3, 4] with hidden ["preTab"] becomes [0, 1, 4].
        val types = tabTypes.filterNot {
            (it == 1 && "wefolioTab" in hidden) || (it == 3 && "preTab" in hidden) || (it == 4 && "markerTab" in hidden)
        }
        // List equality skips the refresh when nothing was removed, so repeated reports of the
        // same hidden tabs do not rebuild the pages.
        if (types != tabTypes) {
            tabTypes = types
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Fragment {
        // An out-of-range position falls back to the posts fragment instead of throwing.
        return if (position >= 0 && position < tabTypes.size) {
            when(tabTypes[position]) {
                0 -> {
                    postFragment
                }
                1 -> {
                    wefolioFragment
                }
                2 -> {
                    tradeNoteFragment
                }
                3 -> {
                    predictionsFragment
                }
                else -> {
                    timelineFragment
                }
            }
        } else {
            postFragment
        }
    }

    override fun getCount(): Int {
        return tabTypes.size
    }

    /**
     * Marks every existing page as removed, so notifyDataSetChanged after filtering re-creates the
     * pages at their new positions.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Uses the same type mapping as getItem, but an out-of-range position gets an empty title.
        return if (position >= 0 && position < tabTypes.size) {
            when(tabTypes[position]) {
                // Only the posts title is read straight from the context, and it is padded with a
                // space on each side.
                0 -> {
                    " ${context.getString(R.string.GGXQ_Comments_21010_1111)} "
                }
                1 -> {
                    getFormattedString(R.string.SQ_GEZY_SY_001)
                }
                2 -> {
                    getFormattedString(R.string.SQ_GEZY_SY_002)
                }
                3 -> {
                    getFormattedString(R.string.SQ_GEZY_SY_003)
                }
                else -> {
                    getFormattedString(R.string.SQ_GEZY_SY_004)
                }
            }
        } else {
            ""
        }
    }
}
