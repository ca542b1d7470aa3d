/*
 * Shows a card that invites a broker-9, active, non-cash account with US stocks opened to apply
 * for short selling of stocks or, failing that, of options. Setting accountInfo recomputes
 * visibility. While the view is attached, a trade-state listener reloads the account by broker id,
 * which recomputes it again. Tapping the content opens the guide dialog for the current mode. The
 * close icon stores a per-account flag that hides that mode's card from then on.
 */
package com.talvidor.library.broker.wbhk.home.shortsell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.databinding.ViewHkShortSellGuideLayoutBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.resource.R

class ShortSellGuideCardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflates the layout into this FrameLayout on first access, which happens in init.
     */
    private val viewBinding: ViewHkShortSellGuideLayoutBinding by lazy {
        ViewHkShortSellGuideLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            updateVisibility()
        }
    /**
     * Set by updateVisibility to the mode it shows, and read by the close and content clicks;
     * setShortStock overrides it only until the next update.
     */
    private var shortStock = false

    init {
        viewBinding.ivClose.setOnClickListener {
            // Closing the stock card never reveals the option card, because isShortOptionAgreed
            // requires the stock agreement to be unset.
            val key = if (shortStock)
                SP_KEY_HK_SHORT_STOCK_APPLY_GUIDE_SHOW
            else
                SP_KEY_HK_SHORT_OPTION_APPLY_GUIDE_SHOW
            AppSettings.getInstance().putBoolean(buildAccountKey(key), false)
            updateVisibility()
        }

        viewBinding.llContent.setOnClickListener {
            findFragmentActivity()?.let { activity ->
                val dialog = ShortSellGuideDialogLauncher.newInstance(accountInfo, shortStock)
                dialog.showByClassName(activity.supportFragmentManager)
            }
        }
    }

    val listener = object : TradeStateListener {
        override fun onFinished() {
            accountInfo?.let {
                // Reassigning through the setter reruns updateVisibility. If the manager has no
                // account for that broker, accountInfo becomes null.
                accountInfo = TradeAccountDataManager.getInstance()
                    .getAccountByBrokerId(it.brokerId)
            }
        }
        override fun onFeatureChanged2(s: String?) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any exception from registering is swallowed; removal in onDetachedFromWindow is not
        // wrapped.
        runCatching {
            TradeAccountDataManager.getInstance().addListener(listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeAccountDataManager.getInstance().removeListener(listener)
    }

    fun setShortStock(value: Boolean) {
        this.shortStock = value
    }

    private fun updateVisibility() {
        // A null account passes the isActive clause, so for null only the other checks decide.
        if (!TradeHelper.isBroker9(accountInfo) ||
            accountInfo != null && !accountInfo!!.isActive ||
            TradeHelper.isCashAccount(accountInfo) ||
            !UsStockGuard.isUsStockOpened(accountInfo) ||
            !UserFeatures.getInstance().isHkShortStockEnabled()) {
            visibility = GONE
            return
        }
        viewBinding.llContent.background = ContextCompat.getDrawable(
            context, if (ThemeUtils.isDarkThemeActive()) R.drawable.bg_hk_open_us_trade_guide_dark else R.drawable.bg_hk_open_us_trade_guide_light)
        when {
            // The stock mode takes precedence. Its flag defaults to true, so the card shows until
            // the user closes it for this account.
            isShortStockAgreed()
                    && UserFeatures.getInstance().isHkShortStockEnabled()
                    && AppSettings.getInstance().getBoolean(buildAccountKey(SP_KEY_HK_SHORT_STOCK_APPLY_GUIDE_SHOW), true) -> {
                visibility = VISIBLE
                shortStock = true
                viewBinding.tvTitle.text = getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0001)
                viewBinding.icon.setImageResourceOrFallback(
                    com.talvidor.library.trade.R.drawable.icon_hk_short_stock_guide_light, com.talvidor.library.trade.R.drawable.icon_hk_short_stock_guide_dark)
            }
            isShortOptionAgreed()
                    && BrokerABTestManager.getInstance().supportsShortOption(accountInfo)
                    && AppSettings.getInstance().getBoolean(buildAccountKey(SP_KEY_HK_SHORT_OPTION_APPLY_GUIDE_SHOW), true) -> {
                visibility = VISIBLE
                shortStock = false
                viewBinding.tvTitle.text = getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0002)
                viewBinding.icon.setImageResourceOrFallback(
                    com.talvidor.library.trade.R.drawable.icon_hk_short_option_guide_light, com.talvidor.library.trade.R.drawable.icon_hk_short_option_guide_dark, com.talvidor.library.trade.R.drawable.icon_hk_short_option_guide_black)
            }
            else ->
                visibility = GONE
        }
    }

    /**
     * A missing entry becomes the string "null", which parses as false; only "true", ignoring
     * case, gives true.
     */
    private fun isShortStockAgreed() =
        accountInfo?.operateMap?.get("SHORT_STOCK_AGR").toString().toBoolean()

    private fun isShortOptionAgreed() =
        !isShortStockAgreed()
                && accountInfo?.operateMap?.get("SHORT_OPTION_AGR").toString().toBoolean()

    /**
     * For secAccountId 123 the stock key becomes "sp_key_hk_short_stock_apply_guide_show_123".
     * Without an account the bare key is used, so that flag is shared.
     */
    fun buildAccountKey(key: String): String {
        return if (accountInfo != null) {
            "${key}_${accountInfo!!.secAccountId}"
        } else {
            key
        }
    }

    companion object {
        private const val SP_KEY_HK_SHORT_STOCK_APPLY_GUIDE_SHOW = "sp_key_hk_short_stock_apply_guide_show"
        private const val SP_KEY_HK_SHORT_OPTION_APPLY_GUIDE_SHOW = "sp_key_hk_short_option_apply_guide_show"
    }
}
