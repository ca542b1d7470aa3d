/*
 * Hosts a single child fragment inside a container, created by reflection from its class name.
 * backStackName must be set before the view is created, because the lazy instance reads it only
 * once. On success, the child is placed into fragmentContainer with this fragment's arguments and
 * pushed onto the child back stack under that name. A provider that routes every tag to the child
 * manager is then tagged onto the container. When back is pressed at the last entry, all sticky
 * containers are cleared.
 */
package com.talvidor.core.pad.sticky

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.core.R
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.utils.fragment.CommunityActivity
import com.talvidor.networkapi.logging.Logger2

class PadStickyFragment : AppBaseFragment<AppFragmentEmptyLayoutBinding, EmptyViewModel>() {

    // class name of the fragment hosted in this container, also used as back stack name
    var backStackName: String = ""

    /**
     * This is lazy so the class name is read on first use, after backStackName has been set.
     * A bad name, a failing constructor or a cast failure ends up in the Result instead of being
     * thrown.
     */
    private val fragmentInstance =
        lazy { runCatching { Class.forName(backStackName).newInstance() as Fragment } }

    /**
     * Built once and reused; it answers every tag with this fragment's child manager and
     * container, and never refuses a tag.
     */
    private val childManagerProvider = lazy {
        object : CommunityActivity {
            override fun getFragmentManager(tag: String): FragmentManager {
                return childFragmentManager
            }

            override fun getContainerId(tag: String): Int {
                return R.id.fragmentContainer
            }

            override fun isEnabled(): Boolean {
                return true
            }

            override fun isTagAllowed(tag: String): Boolean {
                return true
            }
        }
    }

    override fun hasBackStack(): Boolean = true

    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the base class title bar, so only the hosted child is shown.
        titleBinding.root.visibility = View.GONE
        // A failure is only logged; the container stays empty and no provider tag is set.
        getFragmentResult().onFailure {
            Logger2.error("PadStickyFragment", "app container launcher start error: " + backStackName)
            it.printStackTrace()
        }.onSuccess {
            it?.let { fragment ->
                fragment.arguments = arguments
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.fragmentContainer, fragment)
                // Adding even the first child to the back stack makes the count 1, which
                // handleBackPress treats as the last entry.
                transaction.addToBackStack(backStackName)
                // Lets the commit proceed even if state has already been saved; the transaction
                // may then be lost on restore.
                transaction.commitAllowingStateLoss()
            }
            // Set on success even when the result holds no fragment.
            binding.fragmentContainer.setTag(R.id.tag_talvidor_fragment_controller, getChildProvider())
        }
    }

    override fun handleBackPress() {
        // With two or more entries, the base handling applies; at one entry, the initial child,
        // the sticky overlay is cleared instead.
        if (childFragmentManager.backStackEntryCount > 1) {
            super.handleBackPress()
        } else {
            context?.clearStickyContainers()
        }
    }

    /**
     * The lazy already yields a Result of Fragment, so this cast only widens the type to nullable.
     */
    private fun getFragmentResult(): Result<Fragment?> {
        return fragmentInstance.value as Result<Fragment?>
    }

    private fun getChildProvider(): CommunityActivity {
        return childManagerProvider.value
    }
}
