/*
 * Share screen for a position's profit and loss that makes one share card for each available
 * figure and leaves everything else to PLShareBaseActivity. start uses the same extra keys as the
 * ticker detail share screen. buildItemViews turns the P&L data into cards in a fixed order.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.content.Intent
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.broker.common.tradeshare.activity.PLShareBaseActivity
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TickerPositionPLShareActivity : PLShareBaseActivity() {
    companion object {
        fun start(context: Context, accountInfo: AccountInfo, tickerInfo: TickerBase?, plData: ProfitLossInfo?) {
            val intent = Intent(context, TickerPositionPLShareActivity::class.java)
            intent.putExtra("account_info", accountInfo)
            intent.putExtra("ticker_info", tickerInfo)
            intent.putExtra("intent_key_value_data", plData)
            context.startActivity(intent)
        }
    }

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.JY_ZHZB_YK_1080)
    }

    /**
     * Each figure that is non-null and not "--" gets a TradePLShareView with its own key, in the
     * order open ratio, open value, day ratio, day value. For example, if openPlRatio is "--" and
     * the other three are set, the list holds three views, starting with ticker_position_value. If
     * all four are missing, the list is empty.
     */
    override fun buildItemViews(context: Context): List<BaseTradeShareItemView> {
        return mutableListOf<BaseTradeShareItemView>().apply {
            if (valueData?.openPlRatio != null && valueData?.openPlRatio != "--") {
                add(TradePLShareView("ticker_position_ratio", valueData, context))
            }
            if (valueData?.openPlValue != null && valueData?.openPlValue != "--") {
                add(TradePLShareView("ticker_position_value", valueData, context))
            }
            if (valueData?.dayPlRatio != null && valueData?.dayPlRatio != "--") {
                add(TradePLShareView("ticker_position_day_ratio", valueData, context))
            }
            if (valueData?.dayPlValue != null && valueData?.dayPlValue != "--") {
                add(TradePLShareView("ticker_position_day_value", valueData, context))
            }
        }
    }

}
