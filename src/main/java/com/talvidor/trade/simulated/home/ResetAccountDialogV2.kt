/*
 * Bottom-sheet dialog for entering the amount a simulated account is reset to, typed only on its
 * own virtual keyboard. The keyboard's onClick edits etAmount. AmountTextWatcher strips commas,
 * shows a range tip and writes back formatted text. The OK button checks the same 1 to 100,000,000
 * range before passing the bare digits to the listener given to show. The amount field holds the
 * last unformatted value so the watcher can tell its own rewrite from new input.
 */
package com.talvidor.trade.simulated.home

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.R as CoreR
import com.talvidor.resource.R as ResourceR
import com.talvidor.trademodule.R
import com.talvidor.trademodule.databinding.LayoutSimulatedTradeResetAccountDialogVirBinding

class ResetAccountDialogV2 : AppBottomWithTopDialogFragment<LayoutSimulatedTradeResetAccountDialogVirBinding>(), NewVirtualKeyboardView.NewKeyClickListener {
    companion object {
        /**
         * Does nothing when the context has no FragmentActivity. The listener is set before
         * showing so that the OK click can reach it.
         */
        fun show(context: Context, listener: AmountInputDialog.OnAmountConfirmListener) {
            val dlg = ResetAccountDialogV2()
            dlg.listener = listener
            val act: FragmentActivity = context.findFragmentActivity() ?: return
            val manager: FragmentManager = act.supportFragmentManager
            dlg.showByClassName(manager)
        }

        @JvmStatic
        private fun LayoutSimulatedTradeResetAccountDialogVirBinding.onOkClicked(dialog: ResetAccountDialogV2, v: View) {
            val etAmountStr = etAmount.text.toString()
            val amountStr = etAmountStr.replace(",", "")
            val amount = NumberUtils.parseDouble(amountStr)
            if (!(amount < 1.0 || amount > 1e8)) {
                dialog.dismiss()
                dialog.listener?.onConfirm(amountStr)
            }
        }
    }

    /**
     * Last comma-free amount the watcher wrote back, compared against new text so the watcher does
     * not keep reformatting its own output.
     */
    var amount: String = ""

    private var listener: AmountInputDialog.OnAmountConfirmListener? = null

    override fun getTheme() = CoreR.style.RestAccountDialog

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        DialogHelper.bindKeyListener(dialog, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding?.run {
            llInputLayout.background = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx006), floatArrayOf(6F))
            // The system keyboard is suppressed because digits come from virtualKeyboardView
            // through onClick.
            etAmount.showSoftInputOnFocus = false
            etAmount.addTextChangedListener(AmountTextWatcher(this, this@ResetAccountDialogV2))
            // Set after the watcher is attached, so the initial 1000000 is checked and formatted
            // like typed input.
            etAmount.setText("1000000")
            etAmount.isCursorVisible = true
            etAmount.requestFocus()
            dialogOkButton.setOnClickListener { v ->
                onOkClicked(this@ResetAccountDialogV2, v)
            }
            virtualKeyboardView.setKeyClickListener(this@ResetAccountDialogV2)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the dialog closes and resets the host activity's requested orientation to
        // unspecified.
        context?.findActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Positions below 11 other than 9 append that key's "name" entry from valueList. Position 11
     * deletes the last character. Position 9 and positions above 11 do nothing.
     */
    override fun onClick(item: String?, position: Int) {
        when {
            position < 11 && position != 9 -> {
                binding?.virtualKeyboardView?.valueList?.get(position)?.get("name")?.let {
                    binding?.etAmount?.append(it)
                }
            }
            position == 11 -> {
                binding?.etAmount?.let { etAmount ->
                    val text = etAmount.text?.dropLast(1)
                    // This setText runs AmountTextWatcher again, which checks and reformats the
                    // shortened text.
                    binding?.etAmount?.setText(text)
                }
            }
        }
    }

    class AmountTextWatcher(private val binding: LayoutSimulatedTradeResetAccountDialogVirBinding, private val dialog: ResetAccountDialogV2): TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Tip choice: below 1 shows JY_Paper_Trade_1032, above 1e8 shows JY_Paper_Trade_1033, and
         * otherwise the tip is hidden.
         */
        override fun afterTextChanged(s: Editable?) {
            val newAmount = binding.etAmount.text.toString().replace(",", "")
            val amount = NumberUtils.parseDouble(newAmount)
            when {
                amount < 1.0 -> {
                    binding.tips.visibility = View.VISIBLE
                    binding.tips.setText(R.string.JY_Paper_Trade_1032)
                }
                NumberUtils.parseDouble(newAmount) > 1e8 -> {
                    binding.tips.visibility = View.VISIBLE
                    binding.tips.setText(R.string.JY_Paper_Trade_1033)
                }
                else -> {
                    binding.tips.visibility = View.GONE
                }
            }
            // Reformats only when the comma-free text is non-empty and differs from dialog.amount.
            // Typing "12345" stores it and sets the formatted text. That setText calls this method
            // again; when the formatted text strips back to the same digits, it matches
            // dialog.amount and the cycle stops. Empty text leaves dialog.amount unchanged.
            val needChangeString = newAmount
                .takeIf { newAmount.isNotEmpty() && !TextUtils.equals(newAmount, dialog.amount) }
            if (needChangeString != null) {
                dialog.amount = needChangeString
                val amountString = NumberUtils.formatAmount(dialog.amount)
                binding.etAmount.setText(amountString)
                try {
                    // Puts the cursor after the reformatted text; a failing setSelection is only
                    // logged.
                    binding.etAmount.setSelection(amountString.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
