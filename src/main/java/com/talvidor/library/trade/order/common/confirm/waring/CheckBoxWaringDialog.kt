/*
 * Shows order warnings in a bottom dialog that the user must tick a checkbox to accept. Each
 * warning becomes a text view, with optional trailing link text that opens a web page. Submit runs
 * `onConfirm` only when the check rule passes. Every other way of closing reaches `onDismiss` with
 * `confirmed` still false, which runs `onCancel`. Subclasses can change the warnings and whether
 * the checkbox is required by overriding the open members. Callers set the warnings,
 * `withdrawMode` and the callback before the view is created.
 */
package com.talvidor.library.trade.order.common.confirm.waring

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutOrderCheckBoxWaringDialogBinding
import com.talvidor.library.trade.views.ThemeLinkSpan
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.networkapi.logging.CollectionUtils

open class CheckBoxWaringDialog : AppBottomWithTopDialogFragment<LayoutOrderCheckBoxWaringDialogBinding>() {

    private var warnings: ArrayList<OrderCheckResult.WarningItem>? = null

    open fun setWarnings(warnings: ArrayList<OrderCheckResult.WarningItem>?) {
        this.warnings = warnings
    }

    open fun getWarnings(): ArrayList<OrderCheckResult.WarningItem>? {
        return warnings
    }

    /**
     * Read only in `onViewCreated`, where true swaps the title and submit texts for the withdraw
     * strings.
     */
    var withdrawMode = false

    private var callback: WarningCallback? = null
    /**
     * Set before `dismiss` in the submit handler, so `onDismiss` can tell a confirmation from a
     * cancel and does not also call `onCancel`.
     */
    private var confirmed = false
    protected val isConfirmed: Boolean
        get() = confirmed

    private val checkRequired = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in `onCreate` so the theme is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, com.talvidor.core.R.style.CheckBoxWaringDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.submit?.applyEmptyStyle()
        binding?.disagree?.setOnClickListener {
            dismiss()
        }
        binding?.submit?.setOnClickListener {
            // True unless a subclass overrides `isCheckRequired`. When it is false, submit
            // confirms at once.
            if (isCheckRequired) {
                // Compared with false so that a missing binding or checkbox does not block submit.
                // Only a checkbox that is present and unticked shakes and stops.
                if (binding?.checkbox?.isChecked == false) {
                    ViewEffectUtils.shakeView(binding?.checkbox)
                    ensureCheckboxVisible()
                    return@setOnClickListener
                }
            }
            confirmed = true
            callback?.onConfirm()
            dismiss()
        }
        // Cleared on every view creation, so a re-created view always asks for a fresh tick.
        binding?.checkbox?.isChecked = false
        if (!CollectionUtils.isEmpty(getWarnings())) {
            // Null entries are skipped. Each remaining warning is added in list order under the
            // existing content.
            for (warning in getWarnings()!!) {
                if (warning != null) {
                    val textView = TalvidorTextView(context)
                    textView.textSize = 14f
                    textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                    setLinkedText(textView, warning.msg, warning.urlTxt, warning.url)
                    binding?.content?.addView(textView)
                }
            }
        }
        if (withdrawMode) {
            binding?.tvTitle?.setText(R.string.Withdraw_Dpst_Dtls_1009)
            binding?.submit?.setText(R.string.Operate_Button_Prs_1008)
        }
    }

    fun setLinkedText(textView: TextView, msg: String?, urlTxt: String?, url: String?) {
        if (TextUtils.isEmpty(urlTxt) || TextUtils.isEmpty(url)) {
            textView.text = msg
        } else {
            // The link covers only the appended text: msg "Risk " and urlTxt "Details" give a span
            // from 5 to 12 over "Details". Without both urlTxt and url, only msg is shown.
            val spannableString = SpannableString(msg + urlTxt)
            spannableString.setSpan(object : ThemeLinkSpan(context) {
                override fun onClick(widget: View) {
                    TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(this@CheckBoxWaringDialog.context, url, "", false)
                }
            }, msg?.length ?: 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
            // Needed for the span's `onClick` to receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    protected open val isCheckRequired: Boolean
        get() = checkRequired

    private fun ensureCheckboxVisible(): Boolean {
        val maxVisibleArea = Rect()
        binding?.scrollView?.getHitRect(maxVisibleArea)
        // Nothing scrolls when any part of the checkbox is visible on screen. Otherwise the scroll
        // view jumps to its bottom, where the checkbox is expected.
        if (binding?.checkbox?.getGlobalVisibleRect(maxVisibleArea) == true) {
            return true
        }
        binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!confirmed) {
            callback?.onCancel()
        }
    }

    /**
     * Replaces any earlier callback and returns this dialog so calls can be chained.
     */
    fun onFieldChanged(callback: WarningCallback?): CheckBoxWaringDialog {
        this.callback = callback
        return this
    }
}
