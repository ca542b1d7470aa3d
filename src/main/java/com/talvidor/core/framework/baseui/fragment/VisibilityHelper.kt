package com.talvidor.core.framework.baseui.fragment

import androidx.fragment.app.Fragment

/**
 * Works out whether a fragment is really seen: it is resumed, its user-visible hint is set (a
 * pager sets it for the current page), it is not hidden, and its parent fragment is seen too.
 * Every change is passed to the [Callback].
 */
class VisibilityHelper(private val fragment: Fragment, private val callback: Callback) {

    interface Callback {
        /**
         * Sets the fragment's own user-visible hint without coming back into the helper.
         */
        fun setVisibleHint(visible: Boolean)

        /**
         * @param fromUser the change came from the hint (a page switch), not from the lifecycle
         */
        fun onUserVisibleChanged(isVisible: Boolean, fromUser: Boolean)

        fun isUserVisible(): Boolean

        /**
         * Shows or hides the fragment as a pager page would.
         */
        fun dispatchVisibility(visible: Boolean)

        /**
         * True until the fragment has been seen once.
         */
        fun isFirstVisible(): Boolean
    }

    private var resumed = false
    private var visibleHint = true
    private var userVisible = false
    private var firstVisible = true

    fun onActivityCreated() {
        update(false)
    }

    fun onResume() {
        resumed = true
        update(false)
    }

    fun onPause() {
        resumed = false
        update(false)
    }

    fun onVisibleHintChanged(isVisibleToUser: Boolean) {
        visibleHint = isVisibleToUser
        update(true)
    }

    /**
     * Shows or hides the fragment as a pager page would, and tells its child fragments.
     */
    fun dispatchVisibility(visible: Boolean) {
        callback.setVisibleHint(visible)
        visibleHint = visible
        update(true)
        if (fragment.isAdded) {
            fragment.childFragmentManager.fragments.forEach { child ->
                if (child is Callback) {
                    child.dispatchVisibility(child.userVisibleHint)
                }
            }
        }
    }

    fun isUserVisible(): Boolean = userVisible

    /**
     * True until the fragment has been seen once.
     */
    fun isFirstVisible(): Boolean = firstVisible

    private fun update(fromUser: Boolean) {
        val parent = fragment.parentFragment
        val parentVisible = parent == null || (parent.isResumed && !parent.isHidden && parent.userVisibleHint)
        val visible = resumed && visibleHint && !fragment.isHidden && parentVisible
        if (visible != userVisible) {
            userVisible = visible
            callback.onUserVisibleChanged(visible, fromUser)
            if (visible) {
                firstVisible = false
            }
        }
    }
}
