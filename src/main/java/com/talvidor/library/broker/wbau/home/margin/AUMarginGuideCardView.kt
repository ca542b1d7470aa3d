/*
 * Shows a margin-trading guide card for one account and opens the account-change web page when
 * tapped. Setting `accountInfo` re-runs `refreshVisibility`, which hides the card unless the
 * account supports margin, its AU broker is enabled, it is active and its margin request is in one
 * of a fixed set of statuses. While the view is attached, a trade-state listener reloads the
 * account by broker id when the account data finishes refreshing, and that reassignment re-runs
 * the visibility check.
 */
package com.talvidor.library.broker.wbau.home.margin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.ViewAuMarginTradeGuideLayoutBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R

class AUMarginGuideCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The layout is inflated into this view as its parent; `init` reads `binding` right away, so
     * inflation happens during construction.
     */
    val binding by lazy {
        ViewAuMarginTradeGuideLayoutBinding.inflate(
            LayoutInflater.from(context), this
        )
    }

    /**
     * Every assignment, including the one made by `listener`, re-evaluates visibility, so callers
     * never need to call `refreshVisibility` themselves after setting it.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            refreshVisibility()
        }

    init {
        binding.llContent.setOnClickListener {
            accountInfo?.let {
                // The account's `secAccountId` is substituted into the URL template; nothing
                // happens on tap while `accountInfo` is null or the context has no activity.
                val url = String.format(AuUrl.WB_AU_CHANGE_ACCOUNT.toUrl(), it.secAccountId)
                context.findActivity()?.run {
                    TalvidorTradeWebViewActivity.start(
                        this,
                        url,
                        "",
                        DeviceUtils.getDeviceType()
                    )
                }
            }
        }
    }

    /**
     * Registered only between attach and detach, so reloads stop once the card leaves the window;
     * `onFeatureChanged2` is ignored.
     */
    val listener = object : TradeStateListener {
        override fun onFeatureChanged2(tradeState: String?) {
        }

        // Reload the shown account once the trade accounts have been refreshed
        override fun onFinished() {
            accountInfo?.let {
                accountInfo =
                    TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TradeAccountDataManager.getInstance().addListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeAccountDataManager.getInstance().removeListener(listener)
    }

    /**
     * Starts hidden and turns visible only if every chained check passes, so a null account or any
     * failed check leaves the card hidden.
     */
    fun refreshVisibility() {
        isVisible = false;
        accountInfo?.takeIf {
            it.supportMargin
        }?.takeIf {
            TradeHelper.isAuBrokerEnabledForAccount(it) && it.isActive()
        }?.takeIf {
            // A null `marginRequest` or null status matches none of these, so the card stays
            // hidden.
            listOf("UN_OPEN", "PENDING", "WAIT_AUDIT", "REJECTED", "FAILED").any { status ->
                status == it.marginRequest?.status
            }
        }?.let {
            isVisible = true;
            // The background is picked from the theme active at the moment the card is shown and
            // is only updated on the next visibility refresh.
            binding.llContent.background =
                context.getDrawable(if (ThemeUtils.isDarkThemeActive()) R.drawable.bg_hk_open_us_trade_guide_dark else R.drawable.bg_hk_open_us_trade_guide_light)
        }
    }
}
