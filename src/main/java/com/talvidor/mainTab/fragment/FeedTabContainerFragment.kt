/*
 * Shows one of two feed fragments in R.id.fragmentContainer: FeedTabFragment when
 * CommentSettingsManager reports feed channel posts enabled, and SquareFeedTabFragment otherwise.
 * updateChildFragment makes this choice each time the page becomes visible and whenever a
 * SerializableMarker or UpdateState event arrives on the main thread. refreshChildFragments
 * scrolls whichever child is current back to the top.
 */
package com.talvidor.mainTab.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentWarnIgnore
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.UpdateState
import com.talvidor.commonmodule.comment.event.SerializableMarker
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.mainTab.fragment.v2.FeedTabFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedTabContainerFragment : AppBaseVisibleFragment<AppFragmentEmptyLayoutBinding, EmptyViewModel>(),
        FragmentWarnIgnore {

    /**
     * Remembers the shown child, so a repeated check with the same setting swaps nothing. It
     * starts null, so the first visible check always adds a child.
     */
    private var currentFragment: Fragment? = null

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    override fun observePageState() {
        super.observePageState()
        viewLifecycleOwner.registerEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SerializableMarker) {
        updateChildFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UpdateState) {
        updateChildFragment()
    }

    // Re-checks which feed tab has to be shown
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        updateChildFragment()
    }

    /**
     * Acts only on the two known child types; with no child yet, it does nothing.
     */
    fun refreshChildFragments() {
        (currentFragment as? FeedTabFragment)?.scrollToTop()
        (currentFragment as? SquareFeedTabFragment)?.scrollToTop()
    }

    private fun updateChildFragment() {
        // Changes arriving while detached or hidden are dropped; onFragmentVisible runs this
        // check again later.
        if (!isAdded || !isVisibleToUser()) {
            return
        }
        val childFragmentManager = childFragmentManager
        if (CommentSettingsManager.instance.isFeedChannelPostEnabled()) {
            if (currentFragment !is FeedTabFragment) {
                val fragment = FeedTabFragment()
                // Committed now so that currentFragment matches the container before the next
                // event. State loss is allowed so that a change after the state is saved does not
                // throw.
                childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNowAllowingStateLoss()
                currentFragment = fragment
            }
        } else {
            if (currentFragment !is SquareFeedTabFragment) {
                val fragment = SquareFeedTabFragment()
                childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNowAllowingStateLoss()
                currentFragment = fragment
            }
        }
    }
}
