/*
 * Hosts the calendar filter screen, with the whole page content supplied as a fragment.
 */
package com.talvidor.dynamicmodule.ui.calendar.activity

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.CalendarFilterFragment

class CalendarFilterActivity : BaseFragmentActivity() {

    /**
     * Content is always a fresh CalendarFilterFragment, built by newFilterFragment.
     */
    override fun createContentFragment(): Fragment {
        return newFilterFragment()
    }

    /**
     * Each call returns a new instance with no arguments.
     */
    fun newFilterFragment(): CalendarFilterFragment {
        return CalendarFilterFragment()
    }
}
