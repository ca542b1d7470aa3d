/*
 * Builds a profit and loss share card on top of BaseTradeShareItemView. setupChildLayout inflates
 * the layout into the frame the base class passes in. It fills the header from the ticker (icon
 * and name, or the bean's title and subtitle) or, when there is no ticker, from the account's
 * broker. It then shows one of four ProfitLossInfo strings chosen by shareType. getBgResId uses
 * the same shareType and the sign of the same string to pick a background. adjustCardHeight reads
 * viewBinding, so setupChildLayout must run before it.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutPlShareBaseBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.ticker.icon.TickerIconLoader

/**
 * 切面支持不同盈亏切面
 * 1、当前总盈亏切面
 *    账户维度 account_position_ratio, account_position_value
 *    标的维度 ticker_position_ratio, ticker_position_value
 * 2、当日盈亏切面
 *    账户维度 account_position_day_ratio, account_position_day_value
 *    标的维度 ticker_position_day_ratio, ticker_position_day_value
 */
class TradePLShareView: BaseTradeShareItemView {
    /**
     * Any value outside the eight handled types leaves tvValue untouched and gets the default
     * background.
     */
    private var shareType: String? = ""
    /**
     * When this is null, tvValue is set to null and getBgResId picks the "up" drawables, because
     * the contains check does not return true.
     */
    protected var plShareBean: ProfitLossInfo? = null

    /**
     * shareType type范围
     * account_position_ratio 当前账户累计盈亏比例 (账户)
     * account_position_value 当前账户累计盈亏金额 (账户)
     * account_position_day_ratio 当前账户当日盈亏比例 (账户)
     * account_position_day_value 当前账户当日盈亏金额 (账户)
     * ticker_position_ratio 个股持仓累计盈亏比例 (标的)
     * ticker_position_value 个股持仓累计盈亏金额 (标的)
     * ticker_position_day_ratio 个股持仓当日盈亏比例 (标的)
     * ticker_position_day_value 个股持仓当日盈亏金额 (标的)
     */
    constructor(sharetype: String, plShareBean: ProfitLossInfo? = null, context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The constructor only stores the values. All rendering happens later, when the base class
        // calls setupChildLayout.
        this.shareType = sharetype
        this.plShareBean = plShareBean
    }

    /**
     * Assigned only in setupChildLayout. Reading it earlier, for example from adjustCardHeight,
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewBinding: LayoutPlShareBaseBinding

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutPlShareBaseBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(dpToPx(1, context), ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20))
        ticker?.let {
            // The local icon is used both while loading and on error, so a failed URL load still
            // shows a logo.
            val placeHolder = TickerIconLoader.loadIcon(context, it)
            ImageLoader
                .withContext(context).loadUrl(TickerIconLoader.getIconUrl(it.tickerId))
                .placeholderDrawable(placeHolder)
                .errorDrawable(placeHolder)
                .into(viewBinding.ivLogo)
            // Both title and subTitle must be non-null. If only one is set, both lines fall back
            // to the ticker's own name and symbol.
            if (plShareBean?.title != null && plShareBean?.subTitle != null) {
                viewBinding.tvCompany.text = plShareBean?.title
                viewBinding.tvSymbol.text = plShareBean?.subTitle
            } else {
                viewBinding.tvCompany.text = it.name
                // For example, symbol "ABC" with exchange code "XYZ" gives "ABC  XYZ", with two
                // spaces between them.
                viewBinding.tvSymbol.text = "${it.disSymbol}  ${it.disExchangeCode}"
            }
        } ?: kotlin.run {
            // orElse(-1) supplies -1 as the broker id when brokerId is null.
            viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
            viewBinding.tvCompany.text = accountInfo.brokerName
            viewBinding.tvSymbol.visibility = View.GONE
        }
        viewBinding.tvType.text = getTitle()
        // Account and ticker types share each branch, because the card only differs in its header,
        // not in which value is shown.
        when (shareType) {
            "account_position_ratio",
            "ticker_position_ratio" -> {
                viewBinding.tvValue.text = plShareBean?.openPlRatio
            }
            "account_position_value",
            "ticker_position_value" -> {
                viewBinding.tvValue.text = plShareBean?.openPlValue
            }
            "account_position_day_ratio",
            "ticker_position_day_ratio" -> {
                viewBinding.tvValue.text = plShareBean?.dayPlRatio
            }
            "account_position_day_value",
            "ticker_position_day_value" -> {
                viewBinding.tvValue.text = plShareBean?.dayPlValue
            }
        }
    }

    override fun adjustCardHeight() {
        // The cast throws ClassCastException if topLayout's parent gives it params that are not
        // MarginLayoutParams.
        val params = viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
        params.bottomMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)
    }

    override fun getShareType(): String {
        // A null shareType is reported as "".
        return shareType.orElse("")
    }

    override fun getBgResId(): Int {
        when (shareType) {
            "account_position_ratio",
            "ticker_position_ratio" -> {
                // The direction comes from a text check, not a number. "-3.2%" gives the down
                // drawable, while "0.00", "+1.5%" or null give the up drawable.
                val down = plShareBean?.openPlRatio?.contains("-") == true
                return if(down) R.drawable.bg_pl_share_ratio_down else R.drawable.bg_pl_share_ratio_up
            }
            "account_position_value",
            "ticker_position_value" -> {
                val down = plShareBean?.openPlValue?.contains("-") == true
                return if(down) R.drawable.bg_pl_share_value_down else R.drawable.bg_pl_share_value_up
            }
            "account_position_day_ratio",
            "ticker_position_day_ratio" -> {
                val down = plShareBean?.dayPlRatio?.contains("-") == true
                return if(down) R.drawable.bg_pl_share_ratio_down else R.drawable.bg_pl_share_ratio_up
            }
            "account_position_day_value",
            "ticker_position_day_value" -> {
                val down = plShareBean?.dayPlValue?.contains("-") == true
                return if(down) R.drawable.bg_pl_share_value_down else R.drawable.bg_pl_share_value_up
            }
            else -> {
                // Unrecognised share types fall back to this single background, whatever the
                // value's sign.
                return R.drawable.bg_trade_share_day_pl_value
            }
        }
    }
}
