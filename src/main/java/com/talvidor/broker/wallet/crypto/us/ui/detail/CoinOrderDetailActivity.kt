/*
 * Shows one crypto transfer. onCreate wires the back button, pull-to-refresh and three copy
 * buttons, then loadDetail asks the view model for the record and showDetail fills the page from
 * it. The record's direction and status decide which address, time and reason rows are visible. A
 * failed request only stops the refresh spinner and leaves the page as it was.
 */
package com.talvidor.broker.wallet.crypto.us.ui.detail

import android.os.Bundle
import android.view.View
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.broker.wallet.crypto.us.model.CoinoutRecordStatus
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.detail.viewmodel.CoinOrderDetailModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.copyToClipboard
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityCoinOrderDetailBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Detail of one crypto transfer: the header card, the status with its times, the addresses, the
 * blockchain hash and the remark. Pull to refresh asks for the record again.
 */
class CoinOrderDetailActivity :
    TradeBaseActivityV2<ActivityCoinOrderDetailBinding, CoinOrderDetailModel>() {

    /**
     * Read by createViewModel and checked in onCreate; a null value finishes the page.
     */
    var orderId: String? = null

    /** The account the transfer belongs to; the launcher passes it under this name. */
    var detail: AccountInfo? = null

    override fun createViewModel(): CoinOrderDetailModel {
        // The empty id and blank AccountInfo only let the model be built. onCreate finishes the
        // page before any request when either field is null.
        return CoinOrderDetailModel(orderId.orEmpty(), detail ?: AccountInfo())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing to show without an order id or account.
        if (orderId == null || detail == null) {
            finish()
            return
        }
        binding.ivBack.setOnClickNotDoubleListener { finish() }
        binding.refreshLayout.setOnRefreshListener { -> loadDetail() }
        binding.tvReceiveAddressIcon.setOnClickNotDoubleListener {
            copyText(binding.tvReceiveAddress.text.toString())
        }
        binding.tvSendAddressIcon.setOnClickNotDoubleListener {
            copyText(binding.tvSendAddress.text.toString())
        }
        binding.tvHashIcon.setOnClickNotDoubleListener {
            copyText(binding.tvBlockchainHash.text.toString())
        }
        loadDetail()
    }

    override fun getPageName(): String {
        return "Account_transfers_crypto_detail"
    }

    private fun loadDetail() {
        // Each call observes the result that requestOrderDetail returns. The spinner stops on
        // every result, and the record is read from the view model rather than from result.
        viewModel.requestOrderDetail().observe(this) { result ->
            binding.refreshLayout.setRefreshing(false)
            val record = viewModel.orderDetail
            if (result.isSuccess && record != null) {
                showDetail(record)
            }
        }
    }

    private fun copyText(text: String) {
        // Blank text, such as an empty address view, copies nothing and shows no toast.
        if (text.isBlank()) return
        // The clipboard label is the coin unit plus " Address": with unit "BTC" it is "BTC
        // Address", and without a record it is " Address".
        copyToClipboard(text.trim(), "${viewModel.orderDetail?.getCoinUnit().orEmpty()} Address")
        ToastHelper.showToast(R.string.Coin_Out_Field_1088)
    }

    private fun showDetail(record: TransferRecord) {
        binding.optionHeaderLayout.setData(record)
        // An unknown status value gives null, which leaves the status text empty and shows no time
        // row.
        val status = CoinoutRecordStatus.fromValue(record.status)
        binding.tvTransferStatus.text = status?.desc?.getFormattedString()

        // A sent transfer shows the address it went to, a received one the address it came to.
        val isOut = TransferDirection.Out.value.equals(record.direction, true)
        binding.sendLayout.visibility = if (isOut) View.VISIBLE else View.GONE
        binding.receiveLayout.visibility = if (isOut) View.GONE else View.VISIBLE
        binding.tvSendAddress.text = record.receiveAddress
        binding.tvReceiveAddress.text = record.receiveAddress
        binding.sendAddressLayout.visibility = if (isOut) View.VISIBLE else View.GONE
        binding.receiveAddressLayout.visibility = if (isOut) View.GONE else View.VISIBLE

        binding.tvPlaceTime.text = record.createDate
        // At most one of these four time rows is visible. Completed shows the completed row for a
        // sent transfer and the received row for an incoming one; Rejected and Fail show their own
        // rows; any other status shows none. Each row shows updateTime.
        showTime(binding.completeTimeLayout, binding.tvCompletedTime, record.updateTime, status == CoinoutRecordStatus.Completed && isOut)
        showTime(binding.receiveTimeLayout, binding.tvReceiveTime, record.updateTime, status == CoinoutRecordStatus.Completed && !isOut)
        showTime(binding.rejectedTimeLayout, binding.tvRejectedTime, record.updateTime, status == CoinoutRecordStatus.Rejected)
        showTime(binding.failTimeLayout, binding.tvFailTime, record.updateTime, status == CoinoutRecordStatus.Fail)

        val failed = status == CoinoutRecordStatus.Rejected || status == CoinoutRecordStatus.Fail
        // The reason row needs both a Rejected or Fail status and a non-empty reason.
        binding.rejectReasonLayout.visibility = if (failed && !record.reason.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.tvRejectReason.text = record.reason

        // The hash and remark rows are hidden when their value is null or empty.
        binding.hashLayout.visibility = if (record.blockchainHash.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvBlockchainHash.text = record.blockchainHash

        binding.remarkLayout.visibility = if (record.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvRemark.text = record.remark
    }

    private fun showTime(layout: View, textView: android.widget.TextView, time: String?, shown: Boolean) {
        layout.visibility = if (shown) View.VISIBLE else View.GONE
        // The text is set even when the row is hidden.
        textView.text = time
    }
}
