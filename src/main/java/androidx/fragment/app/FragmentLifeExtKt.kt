/*
 * Controls a fragment's resumed state through max-lifecycle transactions, checks on-screen
 * visibility, and logs resume and pause events for an activity's fragments.
 */
package androidx.fragment.app

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.view.View
import androidx.lifecycle.Lifecycle
import com.talvidor.core.ktx.cast.className
import com.talvidor.networkapi.logging.Logger2

/**
 * Does nothing when the fragment is already resumed or has no fragmentManager. The commit
 * tolerates state loss, so it still applies after state was saved.
 */
fun Fragment.resume() {
    if (!isResumed) {
        fragmentManager?.beginTransaction()?.apply {
            setMaxLifecycle(this@resume, Lifecycle.State.RESUMED)
            commitAllowingStateLoss()
        }
    }
}

/**
 * Capping at STARTED pauses the fragment while keeping it started.
 */
fun Fragment.pause() {
    if (isResumed) {
        fragmentManager?.beginTransaction()?.apply {
            setMaxLifecycle(this@pause, Lifecycle.State.STARTED)
            commitAllowingStateLoss()
        }
    }
}

/**
 * All five conditions must hold, including the legacy user-visible hint field.
 */
val Fragment.isVisibleToWindow: Boolean
    get() = isResumed && isAdded && !isHidden
            && view?.visibility == View.VISIBLE && mUserVisibleHint

fun FragmentActivity.printFragmentFragmentLifeLog() {

    val fragmentLife = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            Logger2.d(this@printFragmentFragmentLifeLog.className(), "resumed: " + f.className())
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            Logger2.d(this@printFragmentFragmentLifeLog.className(), "paused: " + f.className())
        }
    }
    // Passing true registers recursively, so child fragments are logged too.
    supportFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLife, true
    )
    // The callbacks are unregistered in whatever block observeOnEvent invokes.
    this@printFragmentFragmentLifeLog.observeOnEvent {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLife)
    }

}
