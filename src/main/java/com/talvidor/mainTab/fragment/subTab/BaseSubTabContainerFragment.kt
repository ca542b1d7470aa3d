/*
 * Hosts one child fragment per string tag in a single container and switches between them by
 * showing, adding or replacing fragments through the child fragment manager. currentTag records
 * the last requested tag. Switching, hiding and the current-fragment lookup all find fragments by
 * tag, and each transaction commits immediately, allowing state loss.
 */
package com.talvidor.mainTab.fragment.subTab

import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentWarnIgnore
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.AppViewModel

abstract class BaseSubTabContainerFragment<VB: ViewBinding, VM: AppViewModel<*>>: AppBaseVisibleFragment<VB, VM>(),
    FragmentWarnIgnore {

    val containerView by lazy { createContainerView() }

    private var currentTag: String? = null

    abstract fun createContainerView(): ViewGroup

    abstract fun createTabFragment(tag: String): Fragment?

    fun getCurrentTag() = currentTag

    abstract fun getContainerId(): Int

    /**
     * Without force, a repeat of the current tag does nothing, an existing fragment is shown, and
     * a missing one is created and added. With force, a newly created fragment replaces whatever
     * is in the container. Other tabs are not hidden here. If createTabFragment returns null,
     * currentTag has already changed but no transaction is committed.
     */
    fun switchTab(tag: String, force: Boolean): Unit {
        if (!force && TextUtils.equals(currentTag, tag)) return
        val w = getContainerId()
        currentTag = tag
        val transaction = childFragmentManager.beginTransaction()
        val fragment = childFragmentManager.findFragmentByTag(tag)
        if (fragment != null && !force) {
            onTabShown(fragment)
            transaction.show(fragment)
        } else {
            val fragment = createTabFragment(tag) ?: return
            onTabShown(fragment)
            if (force) {
                transaction.replace(w, fragment, tag)
            } else {
                transaction.add(w, fragment, tag)
            }
        }

        transaction.commitNowAllowingStateLoss()
    }

    fun hideTab(tag: String) {
        val fragment = childFragmentManager.findFragmentByTag(tag)
        fragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.hide(it)
            transaction.commitNowAllowingStateLoss()
        }
    }

    open fun onTabShown(tab: Fragment): Unit {

    }

    /**
     * Gives null when the fragment is not added or the lookup throws; a null currentTag looks up
     * the empty tag.
     */
    fun getCurrentFragment(): Fragment? = kotlin.runCatching {
        if (isAdded) {
            childFragmentManager.findFragmentByTag(currentTag.orEmpty())
        } else {
            null
        }
    }.getOrNull()
}
