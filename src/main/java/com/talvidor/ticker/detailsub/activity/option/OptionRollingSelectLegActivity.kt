/*
 * Hosts OptionRollingSelectLegFragment with its title bar shown, so a leg can be chosen for a
 * rolling option trade.
 */
package com.talvidor.ticker.detailsub.activity.option

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

// 期权滚动交易 选腿
class OptionRollingSelectLegActivity : AppBaseEmptyActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.VISIBLE
    }

    /**
     * The fragment receives the launching intent's extras unchanged as its arguments.
     */
    override fun onDeleteSuccess(): Fragment {
        return OptionRollingSelectLegFragment().apply {
            arguments = intent.extras
        }
    }

    override fun shouldBindActivityLauncher(): Boolean {
        return false
    }
}
