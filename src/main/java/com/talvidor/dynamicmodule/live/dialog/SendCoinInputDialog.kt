/*
 * Lets the user type a custom coin amount on an in-layout virtual keyboard and sends it as a
 * "coin" gift. The system keyboard is kept hidden, so text reaches coinInputEt only through
 * onKeyClick. Every text change runs updateConfirmState, which strips leading zeros, caps the
 * value at 500 and restyles the confirm button. Because it calls setText, that method re-enters
 * the watcher with the corrected text. On confirm, the parsed number is sent only if it lies in
 * 1..coinLimit, where coinLimit is refreshed from GetMyBalance when the view is created.
 */
package com.talvidor.dynamicmodule.live.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveGiftInfo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.MyBalance
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.service.services.session.TextCallback
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogSendCoinInputLayoutBinding
import com.talvidor.dynamicmodule.live.network.model.GetMyBalance
import com.talvidor.dynamicmodule.live.network.model.GiftInfo
import com.talvidor.dynamicmodule.live.network.model.GiftSendModel

class SendCoinInputDialog : AppBottomDialogFragment<DialogSendCoinInputLayoutBinding>() {

    /**
     * Receives the sent amount as a string after a successful send.
     */
    private var giftService: TextCallback? = null

    fun setGiftService(callback: TextCallback?): SendCoinInputDialog {
        this.giftService = callback
        return this
    }

    /**
     * Keeps the system keyboard hidden on the sheet's window. Together with showSoftInputOnFocus =
     * false, this leaves virtualKeyboardView as the only input.
     */
    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * A value set by the caller is replaced once GetMyBalance returns. It stays 0 until then if
     * unset, which makes every amount fail the range check.
     */
    var coinLimit: Int = 0
    var roomId: String = ""
    var sourceType: String = "live"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBalance()
        binding?.apply {
            coinConfirmView.setOnClickListener { onConfirmClick(this, it) }
            coinInputEt.showSoftInputOnFocus = false
            coinInputEt.setBold(true)
            virtualKeyboardView.getKeyBoardAdapter().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The key label s and its position are forwarded to onKeyClick, which edits the text
            // directly.
            virtualKeyboardView.setKeyClickListener { s, position ->
                onKeyClick(
                    this,
                    s,
                    position
                )
            }
            coinInputEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Runs on every edit, including the setText calls made inside updateConfirmState
                // itself.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateConfirmState(this@apply, s)
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            // Setting empty text fires the watcher once, so the confirm button starts in its faded
            // zero-amount style.
            coinInputEt.setText("")
        }
    }

    private fun onConfirmClick(layout: DialogSendCoinInputLayoutBinding, view: View) {
        // Empty or non-numeric text becomes 0, which submitGift ignores without a toast.
        val coinNum = layout.coinInputEt.text?.toString()?.toIntOrNull() ?: 0
        submitGift(coinNum)
    }

    // Key 11 on the virtual keyboard deletes the last character
    private fun onKeyClick(layout: DialogSendCoinInputLayoutBinding, s: String, position: Int) {
        // Deleting from empty text does nothing. Every other position appends its label s.
        if (position == 11) {
            layout.coinInputEt.text?.let {
                if (it.isNotEmpty()) {
                    it.delete(it.length - 1, it.length)
                }
            }
        } else {
            // Appending goes through the Editable, so the text watcher validates each keystroke.
            layout.coinInputEt.text?.append(s)
        }
    }

    private fun updateConfirmState(layout: DialogSendCoinInputLayoutBinding, sequence: CharSequence?) {
        (sequence?.toString() ?: "").let {
            // Parsed before any correction. If parsing fails, num is 0 and only the zero-stripping
            // step can change the text.
            val num = it.toIntOrNull() ?: 0
            // Example: "007" becomes "7" and "0" becomes empty. The nested watcher call then
            // styles the button for the corrected text.
            if (it.startsWith("0")) {
                layout.coinInputEt.setText(it.dropWhile { s -> s == '0' })
            }
            // Example: typing a digit that makes "600" shows the limit toast, replaces the text
            // with "500" and puts the cursor at the end, index 3.
            if (num > 500) {
                ToastHelper.showToast(R.string.SQ_SY_JFDS_005)
                layout.coinInputEt.setText("500")
                layout.coinInputEt.setSelection((layout.coinInputEt.text?.toString() ?: "").length)
            }
        }

        binding?.coinConfirmView?.apply {
            delegate?.apply {
                // This reads the text the watcher was called with, before correction. For "600"
                // the button still gets the active style, because 600 > 0.
                val coinNum = sequence.toString().toIntOrNull() ?: 0
                // This changes only the button's look. A tap on the faded button still reaches
                // submitGift, which filters the amount.
                if (coinNum > 0) {
                    startColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc407)
                    endColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc408)
                    binding?.shadowContainer?.setShadowColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
                    binding?.coinConfirmTv?.alpha = 1f
                } else {
                    startColor = ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.3f)
                    endColor = startColor
                    binding?.shadowContainer?.setShadowColor(Color.TRANSPARENT)
                    binding?.coinConfirmTv?.alpha = 0.3f
                }
                // The start and end colours take effect only after applyBackground is called.
                applyBackground()
            }
        }
    }

    private fun loadBalance() {
        // A null response keeps the previous coinLimit, but the label is redrawn either way.
        GetMyBalance({ data: MyBalance? ->
            data?.let { coinLimit = it.balance }
            binding?.myCoinTv?.text =
                getString(R.string.SQ_SY_JFDS_003) + coinLimit.toString()
        }).refresh()
    }

    /**
     * Sends the entered coin amount when it is between 1 and the current balance.
     */
    private fun submitGift(coinNum: Int) {
        // The visible spinner blocks a second request while one is in flight.
        if (binding?.loadingProgress?.visibility == View.VISIBLE) return
        // Example: with coinLimit 100, an amount of 50 is sent. An amount of 150 triggers a
        // balance re-fetch and the insufficient-balance toast. An amount of 0 does nothing.
        if (coinNum in 1..coinLimit) {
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
                    // Hides the spinner and closes the dialog only after the callback has been
                    // told the amount.
                    dismissAllowingStateLoss()
                },
                { _, msg ->
                    binding?.loadingProgress?.visibility = View.GONE
                    // Hides the spinner and shows the server's failure message on every failed
                    // send.
                    ToastHelper.showToast(msg)
                }
            ).refresh()
        } else if (coinNum != 0) {
            // Re-fetches the balance so the next attempt is checked against a fresh coinLimit.
            loadBalance()
            ToastHelper.showToast(R.string.SQ_SY_JFDS_004)
        }
    }

}
