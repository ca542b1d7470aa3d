/*
 * Hosts a finance instructions fragment in a pad right-side container. Setters store raw strings,
 * onCreate converts the numeric ones and adds the fragment only if one was created, and
 * padContentWidth sizes the window.
 */
package com.talvidor.pad.ticker.detail.finance

import android.os.Bundle
import android.view.View
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.pad.ticker.databinding.ActivityPadRightContainerBinding
import com.talvidor.pad.ticker.layout.PadTickerWidthConfig
import com.talvidor.ticker.detail.tab.stock.reportv8.instructions.FinanceInstructionsFragmentLauncher

class PadFinanceInstructionsActivity : AppBaseActivity<ActivityPadRightContainerBinding, EmptyViewModel>() {

    private var tickerId: String? = null
    private var sectionType: String? = null
    private var reportPeriod: String? = null
    private var sectionIndex: String? = null
    private var sortOrder: String? = null

    fun setTickerId(value: String?) {
        tickerId = value
    }

    fun setSectionType(value: String?) {
        sectionType = value
    }

    fun setReportPeriod(value: String?) {
        reportPeriod = value
    }

    fun setSectionIndex(value: String?) {
        sectionIndex = value
    }

    fun setSortOrder(value: String?) {
        sortOrder = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // toIntOrNull turns null or non-numeric text into null, e.g. "2" gives 2 and "abc" gives
        // null; tickerId and reportPeriod pass through unchanged.
        val fragment = FinanceInstructionsFragmentLauncher.newInstance(
            tickerId,
            sectionType?.toIntOrNull(),
            reportPeriod,
            sectionIndex?.toIntOrNull(),
            sortOrder?.toIntOrNull()
        )
        titleBarBinding.root.visibility = View.GONE

        // The launcher may return null, in which case nothing is added and the container stays
        // empty.
        fragment?.let {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentContainer, it)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * When the flag is true the width is fixed at 540dp; otherwise it is the portrait right width
     * from PadTickerWidthConfig but never below 338dp, e.g. a 300dp config yields 338dp.
     */
    override fun padContentWidth(value: Boolean): Int {
        return if (value) {
            540.dpToPx()
        } else {
            val portWidth = PadTickerWidthConfig.getInstance().getPadPortRightWidth(this)
            maxOf(portWidth, 338.dpToPx())
        }
    }
}
