/*
 * Portrait click-to-trade panel for options that sets up its buttons the same way as the landscape
 * panel but hands account, position and buying power display to a child positionLayout.
 * Construction registers the buttons with the base class and configures positionLayout using the
 * ticker type. Later callbacks pass account info, position data and formatted buying power on to
 * positionLayout.
 */
package com.talvidor.library.broker.talvidor.option.chart.order

import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.trade.databinding.OptionClickOrderPortViewBinding
import com.talvidor.library.trade.util.TradeHelper

/**
 *
 * 纵向版的期权点击交易
 *
 */
class OptionClickOrderPortLayout(context: Context, val tickerType: Int) : OptionClickOrderBaseLayout(context) {
    val viewBinding: OptionClickOrderPortViewBinding by lazy {
        OptionClickOrderPortViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        viewBinding.run {
            setupTextView(tvBuyMkt, 0)
            setupTextView(tvSellMkt, 1)

            setupTextView(tvBuyBid, 2)
            setupTextView(tvSellBid, 3)

            setupTextView(tvBuyAsk, 4)
            setupTextView(tvSellAsk, 5)

            setupTextView(tvCancelAll, 1001)
            setupTextView(tvClose, 1002)

            // tickerType is a constructor property, so it stays available after construction and
            // is used again in showBuyPower.
            positionLayout.setFlags(true, ColorUtils.isSpecialTickerType(tickerType))
        }
    }

    override fun onAccountInfoChanged() {
        viewBinding.run {
            positionLayout.setAccountInfo(accountInfo)
        }
    }

    override fun bindPresenter(presenter: OptionChartOrderPresenter) {
        super.bindPresenter(presenter)
        viewBinding.run {
            setupQuantityInput(quantityInput)
            setupAutoSendLayout(autoSend)

            // Whole button groups are shown or hidden here rather than single buttons: the market
            // group is hidden for broker 9186, and the cancel group appears only for arms brokers.
            mktLayout.isVisible  = !TradeHelper.isBroker9186(accountInfo)
            cancelLayout.isVisible = TradeHelper.isArmsBroker(accountInfo)
        }
    }

    override fun showQuantityError() {
        ViewEffectUtils.shakeView(viewBinding.quantityInput)
    }

    override fun bindPositionViewModel(positionViewModel: PositionViewModel) {
        super.bindPositionViewModel(positionViewModel)

        viewBinding.positionLayout.setData(positionViewModel)
    }

    override fun showBuyPower(firstPower: String?, secondPower: String?, preview: OptionPreviewResult?) {
        // The preview and ticker type are stored in base-class fields before forwarding, and both
        // power values reach positionLayout formatted as USD.
        mOptionBuyingPowerInfo = preview
        mTickerType = tickerType
        viewBinding.positionLayout.setBuyingPowerInfo(
              NumberUtils.formatCurrency(firstPower, CurrencyUtils.USD_ID),
              NumberUtils.formatCurrency(secondPower, CurrencyUtils.USD_ID),preview
        )
    }

}
