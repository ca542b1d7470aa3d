/*
 * Supplies a two-page `ViewPager`, with the recommend tab at position 0 and the followed-users tab
 * at position 1. Both fragments get the same argument bundle, and each is created lazily once per
 * adapter and then returned again on later `getItem` calls.
 */
package com.talvidor.commonmodule.invite

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talvidor.commonmodule.R

class InviteFragmentAdapter(private val context: Context, fm: FragmentManager, bundle: Bundle?) :
        FragmentStatePagerAdapter(fm) {

    private val recommendFragment by lazy { InviteRecommendFragment().apply { arguments = bundle } }

    private val followedFragment by lazy { InviteFollowedUsersFragment().apply { arguments = bundle } }

    override fun getItem(position: Int): Fragment {
        // Any position other than 1 returns the recommend fragment.
        return if (position == 1) followedFragment else recommendFragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) context.getString(R.string.SQ_XQY_WD_003) else context.getString(
            R.string.GGXQ_Comments_HD_1019
        )
    }

    override fun getCount(): Int {
        return 2
    }
}
