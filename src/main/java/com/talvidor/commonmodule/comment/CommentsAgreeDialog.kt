/*
 * Bottom dialog that shows a title and a content text with confirm and cancel buttons, and reports
 * the user's choice through a Boolean callback. showAgreement stores the callback and shows the
 * dialog. Confirm reports true and then swaps in a no-op, so the later dismissal stays silent.
 * Cancel, or any other dismissal, reports false. Content and title are copied into the views once,
 * in onViewCreated, so setContent and setTitleText must be called before the view is created.
 */
package com.talvidor.commonmodule.comment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogCommentsAgreeLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString

/**
 * @Description : 用户协议弹窗
 */

class CommentsAgreeDialog : AppBottomDialogFragment<DialogCommentsAgreeLayoutBinding>() {
    private var content: String = ""
    private var agreeCallback: (Boolean) -> Unit = DefaultAgreeCallback
    /**
     * The default title is read from a string resource when the instance is constructed;
     * setTitleText replaces it.
     */
    private var titleText: String = getFormattedString(R.string.SQ_WT_STR_005)

    fun setContent(content: String) {
        this.content = content
    }

    fun setTitleText(titleText:String){
        this.titleText = titleText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.contentTv.text = content
            it. titleTv.text = titleText
            it.confirmBtn.setOnClickListener { view -> onConfirmClick(view) }
            it.cancelBtn.setOnClickListener { view -> onCancelClick(view) }
        }
    }

    private fun onConfirmClick(view: View?) {
        agreeCallback.invoke(true)
        // Once agreed, dismissing must not report a refusal
        agreeCallback = ConsumedAgreeCallback
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    /**
     * This runs for every dismissal, including the one caused by cancel. It reports false unless
     * confirm has already swapped in the no-op callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        agreeCallback.invoke(false)
    }

    /**
     * Reads false while no dialog exists, for example before the dialog is shown.
     */
    val isDialogShowing: Boolean
        get() = dialog?.isShowing.orElse(false)

    /**
     * The callback is stored before showing, because the dismissal reports through whichever
     * callback is current at that moment.
     */
    fun showAgreement(manager: FragmentManager, agree: (Boolean) -> Unit) {
        this.agreeCallback = agree
        showByClassName(manager)
    }

    /**
     * No-op used until showAgreement supplies a callback, so a dismissal before that reports
     * nothing.
     */
    private object DefaultAgreeCallback : (Boolean) -> Unit {
        override fun invoke(agree: Boolean) {}
    }

    private object ConsumedAgreeCallback : (Boolean) -> Unit {
        override fun invoke(agree: Boolean) {}
    }

}
