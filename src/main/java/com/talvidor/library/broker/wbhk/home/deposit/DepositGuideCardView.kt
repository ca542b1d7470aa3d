/*
 * Shows a dismissible card that prompts the user to make a deposit. It appears only for an active
 * account with no deposit yet, belonging to broker 9, a Singapore broker or an Australian broker
 * as judged by TradeHelper. Assigning accountInfo recomputes visibility. Closing the card writes
 * false to AppSettings under a key built from secAccountId, which keeps it hidden for that
 * account. While attached to a window, it listens to TradeAccountDataManager and reassigns the
 * account when loading finishes.
 */
package com.talvidor.library.broker.wbhk.home.deposit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.ViewHkOpenUsTradeGuideLayoutBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings

class DepositGuideCardView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The binding inflates into this FrameLayout on first access, and init reads it at once, so
     * inflation happens during construction.
     */
    val viewBinding: ViewHkOpenUsTradeGuideLayoutBinding by lazy {
        ViewHkOpenUsTradeGuideLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        viewBinding.tvTitle.setText(R.string.HK_KH_ZL_1001)
        viewBinding.button.setText(R.string.JY_ZHZB_SY_1135)
        viewBinding.ivClose.setOnClickListener {
            // The flag is written under the key for the current account. If no account is set, it
            // falls back to the shared key.
            AppSettings.getInstance().setBoolean(getCacheKey(), false)
            updateVisibility()
        }
        viewBinding.llContent.setOnClickListener {
            accountInfo?.let {
                TalvidorTradeApi.tryOpenDepositActivity(context, it.brokerId, "")
            }
        }
        // The icon follows the theme only at construction, whereas the background is chosen again
        // on each updateVisibility call.
        if (ThemeUtils.isDarkThemeActive()) {
            viewBinding.icon.setImageResource(R.drawable.assets_deposit_icon_dark)
        } else {
            viewBinding.icon.setImageResource(R.drawable.assets_deposit_icon_light)
        }
    }

    /**
     * The setter runs updateVisibility on every assignment, so setting null hides the card.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            updateVisibility()
        }

    fun updateVisibility() {
        // The card starts hidden, so a null account or any failed check leaves it GONE. For
        // example, an account with deposit true stays hidden whatever the flag is.
        visibility = GONE

        accountInfo?.also { account ->
            val valid = !(account.deposit) && account.isActive &&
                    (TradeHelper.isBroker9(account) || TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(
                        account
                    ))
            // The flag defaults to true, so the card shows until it is dismissed.
            if (valid && AppSettings.getInstance().getBoolean(getCacheKey(), true)) {
                visibility = VISIBLE
                val showOpenUsTradeBack =
                    if (ThemeUtils.isDarkThemeActive()) {
                        com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark
                    } else {
                        com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light
                    }
                viewBinding.llContent.background = context.getDrawable(showOpenUsTradeBack)
            }
        }
    }

    // Per-account flag whether the guide card may still be shown
    fun getCacheKey(): String {
        // For example, secAccountId 12345 gives "sp_key_hk_deposit_guide_show_12345".
        return accountInfo?.let { "sp_key_hk_deposit_guide_show_${it.secAccountId}" }
            ?: "sp_key_hk_deposit_guide_show"
    }

    val listener = object : TradeStateListener {
        override fun onFeatureChanged2(featureId: String?) {

        }

        override fun onFinished() {
            accountInfo?.let {
                // This reassignment goes through the setter, so the card refreshes with the latest
                // account data. If the lookup yields null, the card hides and later onFinished
                // calls do nothing.
                accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This pairs with removeListener on detach, so callbacks arrive only while the card is in
        // a window.
        TradeAccountDataManager.getInstance().addListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeAccountDataManager.getInstance().removeListener(listener)
    }
}
