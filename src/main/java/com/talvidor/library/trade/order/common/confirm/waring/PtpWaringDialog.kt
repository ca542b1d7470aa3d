/*
 * Shows a bottom-sheet PTP risk notice before a caller's next step and reports the user's choice
 * through a single callback. For Singapore broker types only, show first checks a stored epoch-day
 * stamp and continues at once if it matches today; otherwise it creates the dialog and hands it
 * the callback. The body text is built from string resources, with one phrase turned into a link
 * to the FAQ page. Confirming may stamp today, and both confirm and dismissal invoke the callback
 * and then clear it, so it fires at most once with true or false.
 */
package com.talvidor.library.trade.order.common.confirm.waring

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.cache.keyWithPrefix
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogPtpWaringLayoutBinding
import com.talvidor.library.trade.util.TradeHelper

class PtpWaringDialog: AppBottomWithTopDialogFragment<DialogPtpWaringLayoutBinding>() {

    companion object {
        @JvmStatic
        fun show(context: Context?, userId:String?, ptpType: Int, nextStep: (isNext: Boolean) -> Unit) {
            val flagKey = userId.orEmpty().keyWithPrefix()
            val isSingaporeBrokerId = TradeHelper.isSingaporeBrokerId(ptpType)
            // the stored value is a day count; skip the dialog on the day it was confirmed
            if (!userId.orEmpty().isNullOrEmpty() && isSingaporeBrokerId && System.currentTimeMillis() / (24 * 60 * 60 * 1000) - getOrDefault(flagKey, 0L) < 1) {
                nextStep.invoke(true)
                return
            }
            // With a null context or no FragmentActivity, nothing is shown and nextStep is never
            // called.
            context?.findFragmentActivity()?.let {
                PtpWaringDialogLauncher.newInstance(flagKey,ptpType).apply {
                    this.nextStepCallback = nextStep
                }.showByClassName(it.supportFragmentManager)
            }
        }
    }

    var userId: String = ""
    /**
     * Stays -1 until set; it decides both the text variant and whether the select container
     * appears.
     */
    var ptpType: Int = -1
    var nextStepCallback: ((isNext: Boolean) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            initView(it)
        }
    }

    private fun initView(binding: DialogPtpWaringLayoutBinding) {
        val tvContent = binding.contentTv
        val spb = SpannableStringBuilder()
        val highlightSpan = ColorClickableSpan(resolveColor(com.talvidor.resource.R.attr.fz011), true) {
            JumpRouter.jump(tvContent.context, ActionCollection.faqWebUrl())
        }

        //content
        spb.append(getFormattedString(R.string.Trading_PTP_1005))
        spb.append('\n')

        if (TradeHelper.isSingaporeBrokerId(ptpType)) {
            spb.append(getFormattedString(R.string.Trading_PTP_1009))
            val replacer = getFormattedString(R.string.Trading_PTP_1010)
            val baseText = spb.toString()
            // Only the first occurrence of the phrase is linked, and if the resource text is not
            // found in the built string, no link is added.
            val idx = baseText.indexOf(replacer.toString())
            if (idx > -1) {
                listOf(highlightSpan).forEach {
                    spb.setSpan(it, idx, idx + replacer.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        } else {
            spb.append(getFormattedString(R.string.Trading_PTP_1008))
            val replacer2 = getFormattedString(R.string.Trading_PTP_1003)
            val baseText = spb.toString()
            val idx = baseText.indexOf(replacer2.toString())
            if (idx > -1) {
                listOf(highlightSpan).forEach {
                    spb.setSpan(it, idx, idx + replacer2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        tvContent.text = SpannedString(spb)
        // Needed for the clickable span to receive taps.
        tvContent.enableLinkMovement()

        binding.selectContainer.visibility = if (TradeHelper.isSingaporeBrokerId(ptpType)) View.VISIBLE else View.GONE

        binding.confimBtn.setOnClickNotDoubleListener {
            if (binding.selectContainer.isSelected) {
                // Stores today's epoch day under userId, the same day count that show computes.
                put(userId, System.currentTimeMillis() / (24 * 60 * 60 * 1000))
            }
            nextStepCallback?.invoke(true)
            // Cleared before dismiss so the onDismiss override does not also report false.
            nextStepCallback = null
            dismiss()
        }

        binding.selectContainer.setOnClickNotDoubleListener {
            binding.selectContainer.isSelected = !binding.selectContainer.isSelected
        }
    }



    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A callback is still set here only when the dialog closes without confirming, so the
        // caller gets false.
        nextStepCallback?.invoke(false)
        nextStepCallback = null
    }
}
