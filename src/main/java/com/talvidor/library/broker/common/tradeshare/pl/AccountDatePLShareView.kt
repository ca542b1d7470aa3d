/*
 * Builds a share poster card for an account's profit and loss by date. setupChildLayout inflates
 * the layout into the parent frame and fills the header from the ticker when one is set, or from
 * the broker account otherwise. bindData passes the selected month, year, period type, weighted
 * flag and per-period statistics to the date chart view. It does so right away if the view is laid
 * out with no layout pending, otherwise once from a layout listener that removes itself. The
 * background is always the up variant, whatever the data.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutAccountPlDateShareBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.ticker.icon.TickerIconLoader
import java.util.Date

class AccountDatePLShareView(
    context: Context,
    attributeSet: AttributeSet? = null
) : BaseTradeShareItemView(context, attributeSet) {

    /**
     * Assigned only in setupChildLayout. bindData and its listener read it, so they must run after
     * the layout is set up, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewBinding: LayoutAccountPlDateShareBinding

    override fun setupChildLayout(parent: FrameLayout) {
        viewBinding = LayoutAccountPlDateShareBinding.inflate(LayoutInflater.from(context), parent, true)

        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(
            dpToPx(2, context),
            ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20)
        )
        // A ticker supplies the remote icon (local icon as placeholder and error image), name, and
        // symbol plus exchange code. Without a ticker, the broker tag image for the broker id, or
        // -1 when that id is missing, and the broker name are shown, and the symbol line is
        // hidden.
        ticker?.apply {
            val defLogo =
                TickerIconLoader.loadIcon(this@AccountDatePLShareView.context, this@apply)
            ImageLoader.withContext(context).loadUrl(TickerIconLoader.getIconUrl(this.tickerId))
                .placeholderDrawable(defLogo).errorDrawable(defLogo).into(viewBinding.ivLogo)
            viewBinding.tvCompany.text = this.name
            viewBinding.tvSymbol.text =
                "${this.disSymbol}  ${this.disExchangeCode}"
        } ?: let {
            viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
            viewBinding.tvCompany.text = accountInfo.brokerName
            viewBinding.tvSymbol.visibility = View.GONE
        }
        viewBinding.tvType.text = getTitle()
    }

    override fun getShareType(): String {
        return "account_pl_date_value"
    }

    override fun getTitle(): String {
        return context.resources.getString(R.string.APP_Sharing_Poster_0021)
    }

    /**
     * No data is read here, so even a losing period gets the up background.
     */
    override fun getBgResId(): Int {
        return R.drawable.bg_ticker_pl_share_up
    }

    /**
     * list may be null and is handed to cacheMonthData under key as is. A null selectedType
     * switches the chart to mode 0.
     */
    fun bindData(
        isWeighted: Boolean,
        key: String,
        list: List<PeriodStatisticsInfo>?,
        selectedType: Int?,
        selectMonth: Date,
        selectYear: Int
    ) {
        // A view that has been laid out but has another layout pass pending also waits for the
        // listener instead of binding now.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            // Month, year, period type and the weekend flag are set before cacheMonthData, and both
            // branches keep that order.
            viewBinding.datePlView.selectMonth = selectMonth
            viewBinding.datePlView.setSelectYear(selectYear)
            viewBinding.datePlView.switchMode(selectedType.orElse(0))
            viewBinding.datePlView.updateMonthView(isWeighted)
            viewBinding.datePlView.cacheMonthData(key, list)
        } else {
            // Not laid out yet: bind the chart once the first layout pass is done
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing itself first means a later layout change does not rebind the chart
                    // with these arguments.
                    v.removeOnLayoutChangeListener(this)
                    viewBinding.datePlView.selectMonth = selectMonth
                    viewBinding.datePlView.setSelectYear(selectYear)
                    viewBinding.datePlView.switchMode(selectedType.orElse(0))
                    viewBinding.datePlView.updateMonthView(isWeighted)
                    viewBinding.datePlView.cacheMonthData(key, list)
                }
            })
        }
    }

    override fun adjustCardHeight() {
    }

}
