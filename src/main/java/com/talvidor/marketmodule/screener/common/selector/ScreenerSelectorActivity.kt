/*
 * Hosts the screener selector screen by returning a ScreenerSelectorFragment built for mSource,
 * which defaults to the normal source.
 */
package com.talvidor.marketmodule.screener.common.selector

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

/**
 *  承载[ScreenerSelectorFragment]的activity
 */
class ScreenerSelectorActivity: AppBaseEmptyActivity(){

    var mSource = "source_normal"

    override fun onDeleteSuccess(): Fragment {
        return ScreenerSelectorFragmentLauncher.newInstance(mSource)
    }
}
