/*
 * Bottom sheet that shows disclosure text and reports the user's answer through two listeners set
 * by create. Tapping continue calls the agree listener and tapping cancel calls the disagree
 * listener, and both then dismiss. The flags record which button fired, so onDismiss can treat any
 * other dismissal, such as the back key, as a refusal. The flags are cleared on each dismiss so a
 * reused instance starts fresh.
 */
package com.talvidor.library.broker.common.agreement

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.ext.setTradeClick
import com.talvidor.library.trade.databinding.DialogFractionalDisclosureBinding
import com.talvidor.networkapi.logging.Logger2 as AppLog
import java.util.concurrent.atomic.AtomicBoolean

class FractionalDisclosureDialog :
    AppBottomWithTopDialogFragment<DialogFractionalDisclosureBinding>() {
    var agreeClickListener: View.OnClickListener? = null
    var disagreeClickListener: View.OnClickListener? = null
    var contentText: CharSequence? = null
    /**
     * Set before dismiss so that onDismiss knows the agree listener has already run.
     */
    private val agreedFlag = AtomicBoolean(false)
    private val disagreedFlag = AtomicBoolean(false)

    companion object {
        fun create(
            content: CharSequence?,
            onAgreeClickListener: View.OnClickListener,
            onDisAgreeClickListener: View.OnClickListener
        ): FractionalDisclosureDialog {
            return FractionalDisclosureDialogLauncher.newInstance(content).also {
                it.agreeClickListener = onAgreeClickListener
                it.disagreeClickListener = onDisAgreeClickListener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside2(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.contentTv?.text = contentText
        binding?.continueBtn?.setTradeClick("FractionalDisclosureDialog user click agree") {
            agreeClickListener?.onClick(it)
            agreedFlag.set(true)
            dismiss()
        }
        binding?.cancelBtn?.setTradeClick("FractionalDisclosureDialog user click disagree") {
            // The disagree listener receives a null view here and from onDismiss, unlike the agree
            // listener, which gets the clicked view.
            disagreeClickListener?.onClick(null)
            disagreedFlag.set(true)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // 通过其他的方式dismiss，如通过back按键等
        if (!agreedFlag.get() && !disagreedFlag.get()) {
            AppLog.d("TradeViewTag", "FractionalDisclosureDialog dismiss")
            disagreeClickListener?.onClick(null)
        }
        // Resetting lets the same instance be shown again without skipping the fallback refusal.
        agreedFlag.set(false)
        disagreedFlag.set(false)
        super.onDismiss(dialog)
    }
}
