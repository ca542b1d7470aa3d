/*
 * A ConstraintLayout header for a fund position screen that shows the fund's icon, name, symbol,
 * assets, yesterday/current/total profit, quantity and net value, above a section that can expand
 * and collapse. At construction it reads the saved expand flag synchronously from the "appConfig"
 * preference store. A click on the header toggles the section and saves the new flag. bindData
 * fills the fields from a FundPositionDetailInfo and then reapplies any quote already stored by
 * setNetWorthValue, so the two calls may come in either order. Tapping the detail area opens a
 * ticker page.
 */
package com.talvidor.library.broker.wbhk.fund.position.views

import android.view.LayoutInflater
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.FundPositionDetailHeaderBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.runBlocking

class FundPositionDetailHeader @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyle: Int = 0) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Preference key for the expanded state; it is read in init and passed to put on every
         * toggle.
         */
        private const val expandKey = "KEY_FUND_POSITION_EXPAND"
    }

    private val binding by lazy {
        // Inflating with this as the parent attaches the layout to this view; the first access,
        // which happens in init, does the inflation.
        FundPositionDetailHeaderBinding.inflate(LayoutInflater.from(context), this)
    }

    private var isExpand = false
    private var accountType: AccountInfo? = null
    private var detail: FundPositionDetailInfo? = null
    /**
     * Holds the last quote passed to setNetWorthValue, so that bindData can reapply it and the
     * detail click can use it as its jump target.
     */
    private var netWorthBean: TickerQuote? = null

    init {
        // runBlocking holds the constructing thread until the read returns; a null result or any
        // exception falls back to expanded.
        isExpand = runBlocking {
            try {
                PreferenceStoreRegistry.getStore("appConfig")
                    .get(expandKey, Boolean::class.javaObjectType, true) { } ?: true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
        // An arrow rotated 180 degrees marks the expanded state; 0 marks collapsed.
        binding.ivToggle.rotation = if (isExpand) 180f else 0f
        binding.expandLayout.initExpandState(isExpand)
        setOnClickListener {
            // The flag is flipped first, so the arrow rotation and the saved value both match the
            // new state.
            isExpand = !isExpand
            binding.expandLayout.toggle()
            binding.ivToggle.rotation = if (isExpand) 180f else 0f
            put(expandKey, isExpand)
        }
        // The quote's ticker takes priority; with no quote, the detail's ticker is used, and if
        // that is null too the tap does nothing.
        binding.detailLayout.setOnClickListener {
            netWorthBean?.let {
                JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(it)))
            } ?: run {
                detail?.let {
                    if (it.ticker != null) {
                        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(it.ticker)))
                    }
                }
            }
        }
    }


    fun bindData(accountType: AccountInfo?, detail: FundPositionDetailInfo) {
        // Prefers the currency string on the detail and falls back to the ticker's currencyId;
        // both the label's currency code and the amount's symbol use this id.
        val currencyId0 =
            detail.currency?.let { CurrencyUtils.getCurrencyId(it) } ?: detail.ticker.currencyId
        this.accountType = accountType
        this.detail = detail

        val tickerIcon = TickerIconLoader.loadIcon(
            context,
            detail.ticker.tickerId.toString(),
            detail.ticker.name
        )
        ImageLoader.withContext(context)
            .loadUrl(TickerIconLoader.getIconUrl(detail.ticker.tickerId.toString()))
            .placeholderDrawable(tickerIcon)
            .errorDrawable(tickerIcon)
            .into(binding.tickerIcon)
        binding.tickerIcon.setBorderColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))

        binding.fundNameView.text = detail.ticker.name ?: ""
        binding.symbolView.text = String.format(
            "%s %s",
            detail.ticker.displaySymbol,
            detail.ticker.disExchangeCode
        )
        // 资产
        binding.assetsLabel.text = String.format(
            "%s(%s)",
            resources.getString(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1070),
            CurrencyUtils.getCurrencyCode(currencyId0)
        )
        // A market value equal to zero shows "--"; for example "0.00" compares equal to zero
        // because compareTo ignores scale.
        binding.assetsText.text =
            if (NumberUtils.parseBigDecimal(detail.marketValue).compareTo(BigDecimal.ZERO) == 0) "--"
            else String.format(
                "%s%s",
                CurrencyUtils.getCurrencySymbol(currencyId0),
                NumberUtils.formatAmount(detail.marketValue)
            )

        // 昨日收益
        binding.lastIncomeView.text = NumberUtils.formatSignedNumber(detail.yesterdayProfitLoss)
        binding.lastIncomeView.setTextColor(
            ColorUtils.getColorBySign(
                context, ColorUtils.getChangeType(detail.yesterdayProfitLoss), false
            )
        )

        // 当前收益
        binding.currentIncomeView.setTextColor(
            ColorUtils.getColorBySign(
                context, ColorUtils.getChangeType(detail.unrealizedProfitLoss), false
            )
        )
        binding.currentIncomeView.text = NumberUtils.formatSignedNumber(detail.unrealizedProfitLoss)

        // 总收益
        binding.totalIncomeView.text = NumberUtils.formatSignedNumber(detail.totalProfitLoss)
        // Total profit is colored from its parsed numeric value, while the other two profits are
        // colored by a change type taken from their strings.
        val totalProfit = NumberUtils.parseDouble(detail.totalProfitLoss)
        binding.totalIncomeView.setTextColor(
            ColorUtils.getChangeColor(context, totalProfit.toDouble(), false)
        )
        // 净值
        if (TradeHelper.isArmsBroker(accountType) || TradeHelper.isSingaporeBroker(accountType)) {
            // For these two broker types, the net value line uses the detail's own nal and its
            // date; for isBroker9 accounts, setNetWorthValue writes the line instead.
            val date = DateUtils2.formatDate(detail.nalTime, "MM/dd/yyyy")
            binding.netWorthViewNew.text =
                resources.getString(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1071) + ": " + NumberUtils.formatNumber(detail.nal) + "  (" + date + ")"
        }

        // 持仓数量
        binding.amtValue.text = detail.quantity

        // 净值
        netWorthBean?.let { setNetWorthValue(it) }
    }

    fun setNetWorthValue(netWorthBean: TickerQuote?) {
        // The quote is stored even when it is null, which clears the detail click's jump target.
        this.netWorthBean = netWorthBean

        val netWorth = netWorthBean?.close?.let {
            // Rounds close to four decimals half-up, so 1.23456 becomes 1.2346; a null quote or a
            // null close gives an empty string.
            val netWorthDecimal = BigDecimal(it)
            NumberUtils.formatNumber(netWorthDecimal.setScale(4, RoundingMode.HALF_UP))
        } ?: ""
        

        val netMargin = netWorthBean?.change
        // Uses the accountType from the last bindData, so a call made before bindData sees null
        // and leaves the text unchanged.
        if (TradeHelper.isBroker9(this.accountType)) {
            binding.netWorthViewNew.text = resources.getString(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1071) + ": " + netWorth
        }
    }
}
