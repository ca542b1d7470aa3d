/*
 * Hosts the ticker profit-and-loss share screen. It supplies four share cards to
 * TradeShareBaseActivity and provides a launch helper that packs the account, ticker and selection
 * settings into the Intent extras.
 */
package com.talvidor.library.broker.common.tradeshare.tickerpl

import android.content.Context
import android.content.Intent
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.broker.common.tradeshare.activity.TradeShareBaseActivity
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.io.Serializable

class TickerPLShareActivity : TradeShareBaseActivity() {

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.SQ_NRCJ_GJ_009)
    }

    /**
     * The cards are listed in the order day, month, quarterly, custom.
     */
    override fun createShareItems(context: Context): List<BaseTradeShareItemView> {
        return listOf(
            TickerDayPLTrendView(context),

            TickerMonthPLTrendView(this),

            TickerQuarterlyPlTrendView(this),

            TickerCustomPLTrendView(this)

            )
    }

    companion object {
        fun launch(
            context: Context,
            accountInfo: AccountInfo,
            tickerInfo: TickerBase?,
            maxSelectSize: Int,
            selectList: List<String>?
        ) {
            val intent = Intent(context, TickerPLShareActivity::class.java)
            // accountInfo must be Serializable at runtime or this cast throws. tickerInfo may be
            // null and is then stored as a null extra.
            intent.putExtra("account_info", accountInfo as Serializable)
            intent.putExtra("ticker_info", tickerInfo as Serializable?)
            intent.putExtra("intent_key_max_select_size", maxSelectSize)
            // The selection list is copied into an ArrayList and added only when it is non-null;
            // otherwise the extra is absent.
            selectList?.let { intent.putStringArrayListExtra("intent_key_select_list", ArrayList(selectList)) }
            context.startActivity(intent)
        }
    }
}
