/*
 * Shows a result screen after an IPO order is placed, filling its labels from an IPOConfirmParams
 * and keeping an AccountInfo for navigation. Both values come in through setters and are read only
 * once, in onCreate, so they must be set before it runs. The finish button closes the screen. The
 * view-order button opens the order details screen for the order's id and then closes this one.
 */
package com.talvidor.library.broker.talvidor.ipo.result

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.talvidor.ipo.dialog.IPOConfirmParams
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity
import com.talvidor.library.trade.databinding.ActivityIpoOrderCreateSuccessfulBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.util.Date

class IpoOrderCreateSuccessfulActivity : TradeBaseActivityV2<ActivityIpoOrderCreateSuccessfulBinding, EmptyViewModel>() {
    /**
     * If this is still null when onCreate runs, each ticker, price, share, fee and amount label
     * falls back to an empty string.
     */
    private var ipoParams: IPOConfirmParams? = null

    /**
     * Only handed on to the details screen; the account label is filled from ipoParams.accountInfo
     * instead.
     */
    private var accountInfo: AccountInfo? = null

    fun setIpoParams(params: IPOConfirmParams?) {
        ipoParams = params
    }

    fun setAccountInfo(info: AccountInfo?) {
        accountInfo = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar.visibility = View.GONE
        binding.finishBtn.applyNeutralStyle()
        // The first row shows the current date at the moment the screen is created.
        binding.itemContent1.text = DateUtils2.formatDate(Date())
        // With no publication date, the list date moves up into the second row and the third row
        // is hidden. Otherwise the second row shows the publication date and the third shows the
        // list date.
        if (ipoParams?.publicationDate.isNullOrEmpty()) {
            binding.itemContent2.text = DateUtils2.formatDateString(ipoParams?.listDate)
            binding.group3.visibility = View.GONE
        } else {
            binding.itemContent2.text = DateUtils2.formatDateString(ipoParams?.publicationDate)
            binding.itemContent3.text = DateUtils2.formatDateString(ipoParams?.listDate)
            binding.group3.visibility = View.VISIBLE
        }
        binding.accountValue.text = ipoParams?.accountInfo?.formatNameString ?: ""
        binding.tickerValue.text = ipoParams?.tickerName ?: ""
        binding.priceValue.text = ipoParams?.price ?: ""
        binding.countValue.text = ipoParams?.shares ?: ""
        binding.feeValue.text = ipoParams?.fee ?: ""
        binding.totalAmountValue.text = ipoParams?.amount ?: ""

        binding.finishBtn.setOnClickListener { finish() }
        binding.viewOrderBtn.setOnClickListener {
            // Without an order id the tap does nothing and the screen stays open.
            ipoParams?.orderId?.let { orderId ->
                IPOOrderDetailsActivity.start(this, accountInfo, orderId,-1)
                finish()
            }
        }
    }
}
