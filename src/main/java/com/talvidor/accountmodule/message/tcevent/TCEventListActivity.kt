/*
 * Hosts the event list screen by handing the activity's intent extras to a new TCEventListFragment
 * as its arguments.
 */
package com.talvidor.accountmodule.message.tcevent

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class TCEventListActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment {
        return TCEventListFragment().also {
            it.arguments = intent.extras
        }
    }
}
