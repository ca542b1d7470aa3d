package com.talvidor.ticker.detail.tab.stock.reportv2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

/**
 * Shows a ticker's report page (ReportTabV2PlusFragment) on a screen of its own.
 */
class ReportV2ContainActivity : AppBaseEmptyActivity() {

    companion object {
        private const val KEY_TICKER_KEY = "mTickerKey"

        @JvmStatic
        fun start(context: Context?, tickerKey: TickerKey?) {
            context ?: return
            val intent = Intent(context, ReportV2ContainActivity::class.java)
            intent.putExtra(KEY_TICKER_KEY, tickerKey)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The page fragment, handed the ticker the way the tab factory hands it to a tab.
     */
    override fun onDeleteSuccess(): Fragment {
        return ReportTabV2PlusFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_TICKER_KEY, intent.getSerializableExtra(KEY_TICKER_KEY))
            }
        }
    }
}
