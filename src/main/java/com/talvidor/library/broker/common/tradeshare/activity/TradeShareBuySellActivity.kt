package com.talvidor.library.broker.common.tradeshare.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.financechats.chart2.ChartType
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.JsonUtils
import org.json.JSONObject
import java.util.UUID

/**
 * Shares the buy/sell chart of one ticker: the screen shows the ticker, and the share button hands
 * the caller a new share id and the chart snapshot a post carries (the ticker and the user's main
 * chart type), then closes. Leaving without sharing calls nobody back.
 */
class TradeShareBuySellActivity : TradeBaseActivity() {

    fun interface ShareCallback {
        fun onShare(shareId: String?, chartData: ChartType?, ticker: TickerBase?)
    }

    companion object {
        private const val KEY_TICKER = "ticker_info"
        private const val KEY_SEC_ACCOUNT_ID = "sec_account_id"

        /**
         * Held until this screen shares or is closed; one screen is open at a time.
         */
        private var pendingCallback: ShareCallback? = null

        /**
         * @param secAccountId the account whose buy/sell records the chart marks
         */
        @JvmStatic
        fun start(context: Context, ticker: TickerBase?, secAccountId: Long, callback: ShareCallback?) {
            pendingCallback = callback
            val intent = Intent(context, TradeShareBuySellActivity::class.java)
            intent.putExtra(KEY_TICKER, ticker)
            intent.putExtra(KEY_SEC_ACCOUNT_ID, secAccountId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val ticker: TickerBase? by lazy {
        intent.getSerializableExtra(KEY_TICKER) as? TickerBase
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_share_buy_sell
    }

    override fun initData() {
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tv_ticker_name).text = ticker?.name
        findViewById<TextView>(R.id.tv_ticker_symbol).text = ticker?.disSymbol
    }

    override fun initObservers() {
        findViewById<SubmitButton>(R.id.submit_button).setOnClickListener { share() }
    }

    private fun share() {
        val snapshot = JSONObject()
        snapshot.put("tickerId", ticker?.tickerId)
        snapshot.put("symbol", ticker?.disSymbol)
        snapshot.put("tickerType", ticker?.tickerType)
        snapshot.put("tickerTemplate", ticker?.template)
        snapshot.put("chartType", ChartConfigManager.getInstance().getMainChartType())
        val chartData = JsonUtils.fromJson(snapshot.toString(), ChartType::class.java)
        val callback = pendingCallback
        pendingCallback = null
        callback?.onShare(UUID.randomUUID().toString(), chartData, ticker)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            pendingCallback = null
        }
    }
}
