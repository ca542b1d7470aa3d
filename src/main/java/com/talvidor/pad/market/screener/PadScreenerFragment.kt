/*
 * Hosts a two-pane screener: the left pane is a child back stack that starts with the screener
 * home container, and the right pane shows the result page. The left layout gets a controller that
 * points at this fragment's childFragmentManager and left container, so pages opened from the left
 * pane join the same stack. Back presses pop that stack while it holds more than one entry, and
 * pass the press on to the activity once only the root page remains.
 */
package com.talvidor.pad.market.screener

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.resume
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.utils.fragment.CommunityActivity
import com.talvidor.pad.market.databinding.FragmentPadScreenerLayoutBinding
import com.talvidor.pad.market.screener.home.PadScreenerHomeContainerFragmentLauncher
import com.talvidor.pad.market.screener.result.PadScreenerResultFragmentLauncher

class PadScreenerFragment : AppBaseVisibleFragment<FragmentPadScreenerLayoutBinding, PadScreenerViewModel>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller sends every tag to childFragmentManager and the left container, and
        // accepts all tags.
        binding.leftLayout.setFragmentController(object : CommunityActivity {
            override fun getFragmentManager(tag: String?): FragmentManager {
                return this@PadScreenerFragment.childFragmentManager
            }

            override fun getContainerId(tag: String?): Int {
                return binding.leftLayout.id
            }

            override fun isEnabled(): Boolean {
                return true
            }

            override fun isTagAllowed(tag: String?): Boolean {
                return true
            }
        })

        // The home page is added only when the stack is empty, so that a restored stack does not
        // get a second root page.
        if (childFragmentManager.backStackEntryCount == 0) {
            val leftFtm = childFragmentManager.beginTransaction()
            val leftFragment = PadScreenerHomeContainerFragmentLauncher.newInstance("1")
            // The same string serves as the fragment tag and the back stack entry name, which lets
            // handleBackPress find the page from an entry through findFragmentByTag.
            val leftTag = leftFragment.hashCode().toString()
            leftFtm.add(binding.leftLayout.id,leftFragment,leftTag)
            // Putting the root on the back stack makes a count of 1 mean that only home is
            // showing, and handleBackPress relies on that.
            leftFtm.addToBackStack(leftTag)
            leftFtm.commitAllowingStateLoss()
        }

        // The right pane is replaced each time without a back stack entry, so it never changes the
        // count that back handling reads.
        val rightFtm = childFragmentManager.beginTransaction()
        rightFtm.replace(binding.rightLayout.id,PadScreenerResultFragmentLauncher.newInstance())
        rightFtm.commitAllowingStateLoss()
    }

    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    override fun handleBackPress() {
        // Example: home plus two pushed pages gives a count of 3, and i = 1 selects the entry just
        // under the top one.
        if (childFragmentManager.backStackEntryCount > 1) {
            var target: FragmentManager.BackStackEntry? = null
            var fetchFragment = null as Fragment?
        /* 只检查栈顶下一层的记录：其页面仍已添加时回退到该记录并恢复该页面，否则只执行一次 pop */
            val i = childFragmentManager.backStackEntryCount - 2
            if (i > -1) {
                val fetched = childFragmentManager.getBackStackEntryAt(i)
                fetchFragment = childFragmentManager.findFragmentByTag(fetched.name)
                if (fetchFragment != null && fetchFragment.isAdded) {
                    target = fetched
                }
            }
            target?.let {
                // The flag 0 keeps the named entry and pops only what lies above it; with a count
                // of 3 this leaves 2.
                childFragmentManager.popBackStackImmediate(it.name, 0)
            }?:childFragmentManager.popBackStackImmediate()
            fetchFragment?.resume()
        } else {
            // The callback is disabled before the press is dispatched again, so the dispatcher
            // does not route it back here and the activity handles it.
            backCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun hasBackStack(): Boolean {
        return true
    }
}
