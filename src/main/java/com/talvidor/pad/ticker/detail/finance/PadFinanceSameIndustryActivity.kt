/*
 * Reuses FinancialAnalysisActivity on pad, adding only isPadPage, which always returns true;
 * onCreate just calls super.
 */
package com.talvidor.pad.ticker.detail.finance

import android.os.Bundle
import com.talvidor.ticker.detailsub.activity.finance.FinancialAnalysisActivity

class PadFinanceSameIndustryActivity : FinancialAnalysisActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun isPadPage(): Boolean {
        return true
    }
}
