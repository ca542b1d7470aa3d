package org.quadarix.stocks.application.lifecycle

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The fragment half of ActivityLogCallbacks: logs created, resumed, paused and destroyed as
 * "<simple class name> onX" under "Fragment", and traces each fragment as it resumes.
 */
class FragmentTraceCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        traceEventImpl(f.javaClass.simpleName + " onCreated", "Fragment")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        traceEventImpl(f.javaClass.simpleName + " onResumed", "Fragment")
        traceFragment(f)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        traceEventImpl(f.javaClass.simpleName + " onPaused", "Fragment")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        traceEventImpl(f.javaClass.simpleName + " onDestroyed", "Fragment")
    }
}
