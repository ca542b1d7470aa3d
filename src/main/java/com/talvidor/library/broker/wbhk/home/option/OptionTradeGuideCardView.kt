/*
 * A closable card that leads to an option-trading page. It shows for an active account that
 * supports option trading but hasn't opened it, and that is either a Singapore broker or passes
 * isBroker9 with US stocks opened. Assigning accountInfo re-runs refreshVisibility. While the card
 * is attached, each finished manager refresh swaps in the manager's account with the same
 * brokerId. Closing the card stores false in AppSettings under a key for each account, and tapping
 * the content opens that account's option status URL.
 */
package com.talvidor.library.broker.wbhk.home.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.text.OptionTradeTextHelper
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.databinding.ViewOptionTradeGuideLayoutBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.resource.R

/**
 * 开通期权引导卡片
 * 港股开通了美股或新加坡账户,但是没有开通期权时展示,可关闭;可点击跳转H5
 */
class OptionTradeGuideCardView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Inflation attaches the layout to this FrameLayout, and the init block forces it at
     * construction.
     */
    private val viewBindingLazy =
        lazy { ViewOptionTradeGuideLayoutBinding.inflate(LayoutInflater.from(context), this) }
    val viewBinding get() = viewBindingLazy.value

    /**
     * Every assignment re-evaluates visibility, and null leaves the card hidden.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            refreshVisibility()
        }

    val listener: TradeStateListener = object : TradeStateListener {
        override fun onFinished() {
            // The lookup can return null, which hides the card until another account is set.
            accountInfo?.also { oldValue ->
                accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(oldValue.brokerId)
            }
        }

        override fun onFeatureChanged2(featureId: String?) {

        }
    }

    init {
        viewBinding.ivClose.setOnClickListener(::onCloseClicked)
        viewBinding.llContent.setOnClickListener(::onContentClicked)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is active only while the view is attached, because detaching removes it.
        kotlin.runCatching {
             TradeAccountDataManager.getInstance().addListener(listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeAccountDataManager.getInstance().removeListener(listener)
    }

    private fun onCloseClicked(v: View?){
        // The key includes secAccountId, so closing the card for one account leaves it showing for
        // others.
        AppSettings.getInstance().setBoolean(cacheKey, false)
        refreshVisibility()
    }

    private fun onContentClicked(v: View?){
        accountInfo?.also {
            val url = OptionTradeTextHelper.getOptionStatusUrl(it)
            TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceId())
        }
    }

    fun refreshVisibility(){
        // The card starts GONE, so every early return below leaves it hidden.
        visibility = View.GONE

        // For example, an isBroker9 account with US stocks opened, option support, active and
        // option trading not opened is shown; a Singapore broker skips the US stock check.
        accountInfo?.also { c->
            val show = ((TradeHelper.isBroker9(c) && UsStockGuard.isUsStockOpened(c)) || TradeHelper.isSingaporeBroker(c))
                    && c.isSupportOptionTrade && c.isActive && !c.isOpenOptionTrade
            if (!show) return

            // The default is true, so the card shows until the user closes it.
            val hide = !AppSettings.getInstance().getBoolean(cacheKey, true)
            if (hide) return

            visibility = View.VISIBLE

            // The background is chosen again on each refresh, following the current dark or light
            // theme.
            val bgRes = if(ThemeUtils.isDarkThemeActive()) R.drawable.bg_hk_open_us_trade_guide_dark else R.drawable.bg_hk_open_us_trade_guide_light
            viewBinding.llContent.background = ContextCompat.getDrawable(context, bgRes)
        }
    }

    /**
     * The key is computed on each access, so secAccountId 123 gives
     * "sp_key_option_trade_apply_guide_show_123", and no account gives the shared base key.
     */
    val cacheKey :String get() {
        return accountInfo?.let { c->
            "sp_key_option_trade_apply_guide_show_${c.secAccountId}"
        }?: "sp_key_option_trade_apply_guide_show"
    }

    companion object
}
