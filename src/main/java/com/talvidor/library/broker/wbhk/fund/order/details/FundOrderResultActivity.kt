/*
 * Result screen shown after a fund order is placed. During onCreate it reads fundOrderInfo to fill
 * in the ticker, the steps, the amounts and the fees. It then shows a cash-manager guide for
 * redemptions when tradeType passes the broker check. Both fields are read only at creation, so
 * they take effect only if set before onCreate runs. currencyId is fixed the first time it is
 * read.
 */
package com.talvidor.library.broker.wbhk.fund.order.details

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.databinding.ActivityFundOrderResultBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import java.math.BigDecimal

class FundOrderResultActivity : TradeBaseActivityV2<ActivityFundOrderResultBinding, EmptyViewModel>() {

    var fundOrderInfo: FundOrderInfo? = null

    /**
     * Used only by the broker check and the account lookup in showHkCashManagerGuide.
     */
    private var tradeType: Int = 9

    /**
     * Cached on first access, so later changes to fundOrderInfo do not change it; 228 is used when
     * there is no ticker or currency.
     */
    val currencyId: Int by lazy {
        fundOrderInfo?.ticker?.currencyId ?: 228
    }

    fun setTradeType(value: Int) {
        tradeType = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("")

        binding.nextBtn.setOnClickListener {
            finish()
        }

        // Same mapping as the header view: null nodes dropped, missing text replaced by empty
        // strings.
        binding.orderStepView.stepItems = (fundOrderInfo?.nodeList.orEmpty().filterNotNull().map {
            (it.describe ?: "") to (it.dateTime ?: "")
        })

        fundOrderInfo?.let { orderInfo ->
            orderInfo.ticker?.let {
                binding.tvTickerName.text = it.name
                binding.tvTickerDisSymbol.text = it.disSymbol
            }

            val orderSide = orderInfo.orderSide
            // Side 1 shows the ordered amount and the gross total in the order currency. Any other
            // side, including null, shows the share count without a currency and leaves the total
            // row in its layout default.
            if(orderSide != null && orderSide == 1){
                binding.tvTitle.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1152)
                binding.tvQuantityKey.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_HK_3002)
                binding.tvQuantityValue.text = NumberUtils.formatNumber(orderInfo.orderAmt
                    ,currencyId)

                binding.totalAmountLayout.visibility = View.VISIBLE
                binding.tvTotalAMount.text = NumberUtils.formatNumber(orderInfo.grossAmt,currencyId)
            }else {
                binding.tvTitle.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1171)
                binding.tvQuantityKey.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1176)
                binding.tvQuantityValue.text = NumberUtils.formatNumber(orderInfo.orderShares)

            }
            binding.tvFee.text = NumberUtils.formatNumber(orderInfo.orderFeeAmt, currencyId)
            // The platform fee row appears only for a strictly positive fee, and it is formatted
            // with formatAmount rather than formatNumber.
            if (NumberUtils.toBigDecimal(orderInfo.platformFeeAmt) > BigDecimal.ZERO) {
                binding.platformFeeLayout.visibility = View.VISIBLE
                binding.tvPlatformFee.text =
                    NumberUtils.formatAmount(orderInfo.platformFeeAmt, currencyId)

            }
        }
        showHkCashManagerGuide()
    }

    private fun showHkCashManagerGuide() {
        // The guide is fetched only when both conditions hold: the broker check passes and
        // orderSide is exactly 2; a null side skips it.
        if (TradeHelper.isBroker9Id(tradeType)) {
            val redemption = fundOrderInfo?.orderSide == 2
            if (redemption) {
                binding.hkCashManagerGuide.apply {
                    reportPageName = "fundRedemption"
                    fetchData(TradeHelper.getSecAccountIdByBroker(this@FundOrderResultActivity, tradeType))
                }
            }
        }
    }

    override fun getPageName(): String {
        // orElse(1) counts a null side as 1, so only a non-null side other than 1 reports the
        // redemption page name.
        return if (fundOrderInfo?.orderSide.orElse(1) == 1) {
            "FundOrderResult"
        } else {
            "FundRedemptionResult"
        }
    }
}
