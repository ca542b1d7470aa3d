package com.talvidor.pad.dynamicmodule.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.dynamicmodule.community.course.CourseTabFragment
import com.talvidor.dynamicmodule.community.home.CommunityPagerAdapter
import com.talvidor.dynamicmodule.community.wefolio.WeFolioHomeWebFragment
import com.talvidor.pad.dynamicmodule.ui.fragment.PadFollowTabFragment
import com.talvidor.pad.dynamicmodule.ui.fragment.PadForYouFragment
import com.talvidor.pad.dynamicmodule.ui.fragment.PadNewsFlashFragment
import com.talvidor.pad.dynamicmodule.ui.fragment.PadStreamTabFragment
import com.talvidor.pad.dynamicmodule.ui.fragment.PadTabNewsFragment
import com.talvidor.pad.dynamicmodule.ui.fragment.PadTopNewsFragment

/**
 * Pad variant of the community pager; getItem is its only override, so the pages built per tab are
 * all that differ from the base adapter.
 */
class PadCommunityPagerAdapter(context: Context?, fm: FragmentManager?) : CommunityPagerAdapter(context, fm) {

    /**
     * Entries of tabIds are matched as integer tab ids, so page order follows that list; a
     * position past its end gives null and the top news page.
     */
    override fun getItem(position: Int): Fragment {
        // Unknown or missing tab ids fall back to the top news page.
        return when (tabIds.getOrNull(position)) {
            3 -> PadNewsFlashFragment()
            9 -> PadFollowTabFragment()
            4 -> PadForYouFragment()
            1 -> PadStreamTabFragment()
            6 -> WeFolioHomeWebFragment()
            10 -> PadTabNewsFragment()
            8 -> CourseTabFragment()
            else -> PadTopNewsFragment()
        }
    }
}
