/*
 * Declares callbacks for a home view state and a helper that runs lifecycle actions only when that
 * state is a Fragment. For any other implementation, onResume, onPause and removeFromParent do
 * nothing.
 */
package com.talvidor.library.broker.common.home.view.state.active

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentWarnIgnore
import androidx.fragment.app.pause
import androidx.fragment.app.resume

import com.talvidor.core.ktx.shell.ErrorReporter

interface ActiveState : FragmentWarnIgnore {

    object ActiveStateHelper {
        fun onEnter(state: ActiveState) {}

        fun onResume(state: ActiveState) {
            (state as? Fragment)?.resume()
        }

        fun onPause(state: ActiveState) {
            (state as? Fragment)?.pause()
        }

        fun removeFromParent(state: ActiveState) {
            (state as? Fragment)?.run fragment@{
                // parentFragmentManager throws if the fragment is unattached, and that lands in
                // the catch. Any throwable calls onRemoveFailed before it is reported.
                // commitAllowingStateLoss lets the removal commit even after state has been saved.
                try {
                    parentFragmentManager.beginTransaction().run {
                        remove(this@fragment)
                        commitAllowingStateLoss()
                    }
                } catch (e: Throwable) {
                    state.onRemoveFailed()
                    ErrorReporter.report(e)
                }
            }
        }
    }

    fun onLoaded()

    fun onRefresh()

    fun onLoginCancel()

    fun onRemoveFailed()
}
