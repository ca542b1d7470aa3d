/*
 * Shows a list of fixed coin amounts and sends the chosen amount as a "coin" gift to the room in
 * roomId. The row selection lives in the adapter's selectedIndex, and confirm reads it back from
 * there. The -1 row is handled differently: it hands off to the custom-amount dialog with the
 * current room, source, balance and callback. coinBalance is filled in by GetMyBalance after the
 * view is created and is checked before each send. A successful send reports the amount through
 * giftService and then dismisses.
 */
package com.talvidor.dynamicmodule.live.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveGiftInfo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.MyBalance
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.service.services.session.TextCallback
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogSendCoinLayoutBinding
import com.talvidor.dynamicmodule.live.network.model.GetMyBalance
import com.talvidor.dynamicmodule.live.network.model.GiftInfo
import com.talvidor.dynamicmodule.live.network.model.GiftSendModel

/**
 * Bottom dialog for picking a preset coin amount to send; the last option (-1) opens custom input.
 */
class SendCoinDialog : AppBottomDialogFragment<DialogSendCoinLayoutBinding>() {

    /**
     * Receives the sent amount as a string after a successful send. It is also passed on to the
     * custom-input dialog.
     */
    private var giftService: TextCallback? = null

    /**
     * Returns this so the call can be chained when building the dialog.
     */
    fun setGiftService(callback: TextCallback?): SendCoinDialog {
        this.giftService = callback
        return this
    }

    /**
     * Stays 0 until the GetMyBalance callback arrives, so a confirm before then always fails the
     * balance check.
     */
    private var coinBalance: Int = 0
    var roomId: String = ""
    var sourceType: String = "live"

    /**
     * -1 is a sentinel value, not an amount. The click handler checks the value, not the position,
     * to decide whether to open custom input.
     */
    private val coinOptions: ArrayList<Int> = arrayListOf<Int>().apply {
        add(5)
        add(10)
        add(20)
        add(30)
        add(50)
        add(100)
        add(200)
        add(500)
        add(-1)
    }

    private val adapter by lazy {
        SendCoinAdapter(coinOptions).apply {
            setOnItemClickListener { _, _, position ->
                val data = getItemOrNull(position)
                // Tapping the -1 row never changes selectedIndex, so that sentinel is never the
                // amount read on confirm.
                if (data != null && data == -1) {
                    activity?.let {
                        it.showSendCoinInputDialog(
                            roomId,
                            sourceType,
                            coinBalance,
                            giftService
                        )
                    }
                    dismissWithCancelable(false)
                } else {
                    // notifyDataSetChanged rebinds every row, which clears the old highlight and
                    // draws the new one.
                    selectedIndex = position
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBalance()
        binding?.apply {
            coinRecyclerView.adapter = adapter
            coinConfirmView.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun onConfirmClick(view: View) {
        submitGift()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapter.notifyDataSetChanged()
    }

    private fun loadBalance() {
        // A null response leaves coinBalance unchanged, but the label is still rewritten with
        // whatever value is held.
        GetMyBalance({ data: MyBalance? ->
            data?.let { coinBalance = it.balance }
            binding?.myCoinTv?.text =
                getFormattedString(R.string.SQ_SY_JFDS_003) + coinBalance.toString()
        }).refresh()
    }

    private fun submitGift() {
        // The visible spinner doubles as an in-flight flag, so repeated taps cannot start a second
        // request.
        if (binding?.loadingProgress?.visibility == View.VISIBLE) return
        val coinNum: Int = adapter.getItem(adapter.selectedIndex)

        // Example: with a balance of 30, choosing 50 skips the request, re-fetches the balance and
        // shows the insufficient-balance toast.
        if (coinBalance >= coinNum) {
            binding?.loadingProgress?.visibility = View.VISIBLE
            GiftSendModel(
                GiftInfo(
                    roomId,
                    1,
                    coinNum.toString(),
                    sourceType = sourceType
                ),
                LiveGiftInfo("coin", coinNum),
                {
                    ToastHelper.showToast(R.string.SQ_SY_JFDS_006)
                    giftService?.onTextChanged(coinNum.toString())
                    binding?.loadingProgress?.visibility = View.GONE
                    dismissAllowingStateLoss()
                },
                { _, msg ->
                    binding?.loadingProgress?.visibility = View.GONE
                    // The failure toast is wrapped in runIfNotThrottled(3000), so repeated
                    // failures do not each produce a toast.
                    runIfNotThrottled(3000) {
                        ToastHelper.showToast(msg, true)
                    }
                }
            ).refresh()
        } else {
            //再次验证自己的余额
            loadBalance()
            runIfNotThrottled(3000) {
                ToastHelper.showToast(R.string.SQ_SY_JFDS_004)
            }
        }
    }
}
