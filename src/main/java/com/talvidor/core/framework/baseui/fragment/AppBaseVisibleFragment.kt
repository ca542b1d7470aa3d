/*
 * Turns resume and pause into visibility hooks: each resume calls onFragmentVisible and each pause
 * calls onFragmentInvisible. Those run the one-time first-visible and first-pause hooks, then
 * start or end statistics only when a subclass opts in through needsVisibleTracking.
 */
package com.talvidor.core.framework.baseui.fragment

import androidx.viewbinding.ViewBinding

import com.talvidor.core.framework.model.AppViewModel

abstract class AppBaseVisibleFragment<VB : ViewBinding, VM : AppViewModel<*>> :
    AppBaseFragment<VB, VM>() {

    /**
     * These flags live on the fragment object, so each first-time hook fires once per instance,
     * even when its view is recreated.
     */
    private var firstResumeDone = false
    private var firstPauseDone  = false

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    override fun onPause() {
        super.onPause()
        onFragmentInvisible()
    }

    open fun onFragmentVisible() {
        if (!firstResumeDone) {
            onFirstVisible()
            // The flag is set only after the hook returns, so a hook that throws runs again on the
            // next resume.
            firstResumeDone = true
        }
        if (!needsVisibleTracking()) return
        startStatistics()
    }

    open fun onFragmentInvisible() {
        if (!firstPauseDone) {
            onFirstPause()
            firstPauseDone = true
        }
        if (!needsVisibleTracking()) return
        endStatistics()
    }

    open fun isVisibleToUser(): Boolean =
        isResumed && isAdded && !isHidden && view != null

    open fun onFirstVisible() {}

    open fun onFirstPause() {}

    open fun needsVisibleTracking(): Boolean = false
}
