/*
 * Shows a profit-and-loss share card for one ticker and lets the user either post it or share it
 * elsewhere. The companion start method packs the account, ticker and P&L data into the intent,
 * and lazy properties read them back on first use. initListeners makes at most one share view,
 * chosen by whether the ticker is crypto, then adds it to the layout and binds it. initObservers
 * uses the buttons that initListeners looks up, so it needs that call first. Both click handlers
 * run in lifecycleScope and refresh the view's layout before saving its image and handing it on.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.model.CommentCategory
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostRelationGroupBean
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.tradeshare.TradeShareManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.ShareImageUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import kotlinx.coroutines.launch

class TickerPlDetailShareActivity : TradeBaseActivity() {

    /**
     * The hard cast throws if the intent has no account_info extra of this type, so the activity
     * must be opened with an AccountInfo, as start does.
     */
    val accountInfo by lazy { intent.getSerializableExtra("account_info") as AccountInfo }
    /**
     * Ticker and P&L data use safe casts, so a missing extra leaves them null instead of failing.
     */
    val tickerInfo: TickerBase? by lazy { intent.getSerializableExtra("ticker_info") as? TickerBase }
    val plData: ProfitLossInfo? by lazy { intent.getSerializableExtra("intent_key_value_data") as? ProfitLossInfo }

    /**
     * This stays null when no usable open P&L value exists, and the click handlers then reach it
     * only through null-safe calls.
     */
    var plShareView: BaseTradePLShareItemView? = null
        private set
    private lateinit var mSubmitButton: SubmitButton
    private lateinit var mShareOtherButton: SubmitButton

    companion object {
        /**
         * These extra keys must match the ones the lazy properties read. If only one side is
         * changed, that property ends up null, or for account_info the read throws.
         */
        fun start(context: Context, accountInfo: AccountInfo, tickerInfo: TickerBase?, plData: ProfitLossInfo?) {
            val intent = Intent(context, TickerPlDetailShareActivity::class.java)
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

    override fun getLayoutResId(): Int {
        return R.layout.activity_ticker_position_pl_detail
    }

    override fun initData() {
    }

    override fun initListeners() {
        mSubmitButton = findViewById(R.id.submit_button)
        mShareOtherButton = findViewById(R.id.shareOtherButton)
        mShareOtherButton.resetStyle()
        mShareOtherButton.setTextSize(1, 15)
        mShareOtherButton.setBold(false)

        // The in-app post button appears only when the region config flag is set. The
        // share-elsewhere button is always shown.
        if (TreatyAuthManager.getInstance().regionConfigSync) {
            mSubmitButton.visibility = View.VISIBLE
            mSubmitButton.applyEmptyStyle()
            mSubmitButton.setTextSize(1, 15)
        } else mSubmitButton.visibility = View.GONE

        // 检查数据是否就绪
        val openPlValue = plData?.openPlValue
        // A null open P&L value skips the whole block, so nothing is added to the layout.
        if (openPlValue != null) {
            // With the "--" placeholder no share view is made. plShareView stays null, so the
            // addView and bind calls below do nothing.
            if (openPlValue != "--") {
                // Crypto tickers get their own share view. Any other ticker, or a null
                // tickerInfo, gets the ticker view.
                if (tickerInfo?.isCrypto == true) {
                    plShareView = CryptoDetailPLShareView("ticker_pl_detail_value", plData, this)
                } else {
                    plShareView = TickerDetailPLShareView("ticker_pl_detail_value", plData, this)
                }
            }
            val viewLayout = findViewById<RelativeLayout>(R.id.viewLayout)
            plShareView?.let { viewLayout.addView(it) }
            plShareView?.bind(accountInfo, tickerInfo)
        }

        if (!TreatyAuthManager.getInstance().regionConfigSync) {
            mSubmitButton.visibility = View.GONE
        }
    }

    override fun initObservers() {
        // Each click starts a coroutine tied to the activity's lifecycle, so the work is cancelled
        // if the activity is destroyed.
        mSubmitButton.setOnClickListener { lifecycleScope.launch { onSubmitClick(it) } }
        mShareOtherButton.setOnClickListener { lifecycleScope.launch { onShareOtherClick(it) } }
    }

    /**
     * On success the loading state is not reset because the activity finishes. Any exception
     * resets the button and logs the error, which leaves the user on this screen.
     */
    private suspend fun onSubmitClick(view: View) {
        try {
            mSubmitButton.startLoading()
            plShareView?.updateLayout()
            // updateLayout runs first so the saved image matches the laid-out view. The image is
            // wrapped in a single ImageBean under the profit-loss insights category and passed to
            // the share-post route built by ActionCollection.
            JumpRouter.jump(this, ActionCollection.sharePostUrl(tickerInfo, PostRelationGroupBean(CommentCategory.PROFITLOSS_INSIGHTS.type, arrayListOf(ImageBean(plShareView?.saveShareImage()).apply { this.imgPostType = "" }))))
            finish()
        } catch (e: Exception) {
            mSubmitButton.resetLoading()
            Logger2.error("PLShareBaseActivity", "save bitmap error:${e.localizedMessage}")
        }
    }

    /**
     * Unlike the post flow, this keeps the activity open and resets the button on both success and
     * failure.
     */
    private suspend fun onShareOtherClick(view: View) {
        try {
            mShareOtherButton.startLoading()

            plShareView?.updateLayout()
            ShareImageUtils.shareText(this, plShareView?.saveShareImage())
            mShareOtherButton.resetLoading()
        } catch (e: Exception) {
            mShareOtherButton.resetLoading()
            Logger2.error("PLShareBaseActivity", "save bitmap error:${e.localizedMessage}")
        }
    }

    /**
     * The share session in TradeShareManager ends whenever this screen is destroyed, whether or
     * not a button was used.
     */
    override fun onDestroy() {
        super.onDestroy()
        TradeShareManager.getInstance().endShare()
    }
}
