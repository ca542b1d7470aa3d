/*
 * Shows a banner inviting broker-9 accounts that have not opened US stock trading to do so.
 * Tapping the content opens the US stock web page. Tapping close hides the banner for that account
 * through a persisted per-account flag. Assigning accountInfo re-runs refreshVisibility. While
 * attached, the view listens to TradeAccountDataManager and reloads its account by brokerId
 * whenever data finishes loading, which re-evaluates the banner.
 */
package com.talvidor.library.broker.wbhk.home.usd

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.databinding.ViewHkOpenUsTradeGuideLayoutBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.resource.R

class OpenUsTradeGuideView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Inflates the layout into this FrameLayout on first access, which happens in init.
     */
    val viewBinding by lazy { ViewHkOpenUsTradeGuideLayoutBinding.inflate(LayoutInflater.from(context), this) }

    init {
        viewBinding.ivClose.setOnClickListener {
            // Storing false under this account's key makes every later refreshVisibility leave the
            // banner hidden.
            AppSettings.getInstance().putBoolean(getCacheKey(), false)
            refreshVisibility()
        }

        viewBinding.llContent.setOnClickListener {
            accountInfo?.run {
                UsStockGuard.openUsStockWebPage(context, this)
            }
        }
    }

    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            refreshVisibility()
        }

    val listener: TradeStateListener = object : TradeStateListener {
        override fun onFinished() {
            accountInfo?.run {
                // Assignment goes through the setter, so visibility refreshes. If the manager
                // returns null, the banner hides.
                accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
            }
        }

        override fun onFeatureChanged2(s: String?) {}
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers on attach and unregisters on detach, so the manager only notifies this view
        // while it is on screen.
        TradeAccountDataManager.getInstance().addListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeAccountDataManager.getInstance().removeListener(listener)
    }

    fun refreshVisibility() {
        // Starts hidden, so every path that does not reach VISIBLE leaves the banner gone.
        visibility = View.GONE
        accountInfo?.run {
            if (TradeHelper.isBroker9(this) && isActive() && UserFeatures.getInstance().isHkUsTradeEnabled()) {
                if (UsStockGuard.isUsStockOpened(this)) {
                    // Returns from refreshVisibility because run is inline, keeping the banner
                    // hidden once US trading is open.
                    return
                }
                // Defaults to true, so the banner shows until the user closes it.
                val isShow = AppSettings.getInstance().getBoolean(getCacheKey(), true)
                if (isShow) {
                    visibility = View.VISIBLE
                    // Picks the background from the current theme on each refresh.
                    viewBinding.llContent.background = context.getDrawable(
                        if (ThemeUtils.isDarkThemeActive()) R.drawable.bg_hk_open_us_trade_guide_dark else R.drawable.bg_hk_open_us_trade_guide_light
                    )
                }
            }
        }
    }

    fun getCacheKey(): String {
        // With secAccountId 123 the key is "sp_key_hk_open_us_trade_guide_show_123". With no
        // account it is the bare prefix.
        return "sp_key_hk_open_us_trade_guide_show${accountInfo?.run { "_$secAccountId" } ?: ""}"
    }
}
