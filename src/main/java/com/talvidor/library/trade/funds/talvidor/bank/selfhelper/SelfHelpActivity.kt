/*
 * Lets the user ask for a frozen funding account to be unfrozen by writing a note of up to 2000
 * characters and attaching images, then submits both through the view model. Images picked in the
 * adapter trigger uploads through a data observer, which is registered in observePageState and
 * removed in the observeOnEvent callback. Submitting reads the same adapter data, puts the button
 * into a loading state, and on success returns RESULT_OK, finishes the activity and opens the
 * success fragment. When frozenType is 2, the screen shows PayPal wording and the full account
 * number; any other value shows card wording, the last four digits and a tappable example link.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.os.Bundle
import android.text.Spannable
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.codec.appendParams
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.observeKeyboardVisible
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.ktx.ui.view.enableScrollInsideParent
import com.talvidor.core.ktx.ui.view.setTextAndMoveCursor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivitySelfhelpBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.showDepositHelp
import com.talvidor.networkapi.logging.Logger2

class SelfHelpActivity : AppBaseActivity<ActivitySelfhelpBinding, SelfHelpViewModel>() {
    // 0 is invalid, 2 is PayPal, anything else is a bank card
    var frozenType: Int = 0

    var accountInfo: AccountInfo = AccountInfo()
    /**
     * Sent as the id of the frozen account when submitting.
     */
    var relationshipId: String = ""

    /**
     * In card mode only the last four characters are shown, so "123456789" is displayed as "6789".
     */
    var accountNumber: String = ""

    //原备注信息
    var remark : String = ""

    private val adapter by lazy {
        SelfHelpImgAdapter()
    }

    /**
     * Reads accountInfo and frozenType when called, so both must already hold their final values
     * when the base class creates the view model.
     */
    override fun createViewModel(): SelfHelpViewModel = SelfHelpViewModel(accountInfo, frozenType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A type of 0 means no valid type was set, so the screen is closed with an error log.
        if (frozenType == 0) {
            Logger2.error("SelfHelpActivity", "frozen type is error")
            finish()
        }
        setupViews()
    }

    override fun observePageState() {
        super.observePageState()
        //监听图片添加
        val observer = object : RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, so item-range notifications such as single inserts do
            // not upload anything. filterNotNull passes a copy of the picked images, without the add slot.
            override fun onChanged() {
                super.onChanged()
                viewModel.uploadImages(adapter.data.filterNotNull())
            }
        }
        // The observer calls into the view model, so it is detached in the observeOnEvent callback
        // below.
        adapter.registerAdapterDataObserver(observer)
        observeOnEvent {
            adapter.unregisterAdapterDataObserver(observer)
        }
        //键盘跟随
        observeKeyboardVisible(this) { visible ->
            if (visible) {
                // Scrolls to the bottom so the note field stays visible above the keyboard.
                binding.containerView.fullScroll(View.FOCUS_DOWN)
                binding.feedbackEdittext.requestFocus()
            }
        }
    }

    private fun setupViews() {
        actionBar.showDepositHelp("RJ-105")
        binding.imgRecyclerView.adapter = adapter
        //提交点击
        binding.btnSubmit.setOnClickNotDoubleListener {
            submitFeedback()
        }
        binding.feedbackEdittext.run {
            enableScrollInsideParent()
            // Trims over-long input back to the limit. For example, pasting 2050 characters keeps
            // the first 2000, moves the cursor and shows a toast with the formatted limit. Setting
            // the text fires this listener again, but the length is then exactly 2000, so it does
            // not repeat.
            doAfterTextChanged {
                val content = it?.toString().orEmpty()
                val limit = 2000
                if (content.length > limit) {
                    this.setTextAndMoveCursor(
                        it.toString().take(limit)
                    )
                    ToastHelper.showToast(
                        getFormattedString(
                            R.string.Android_comment_input_text_max_hint,
                            NumberUtils.formatNumber(limit)
                        )
                    )
                }
            }
        }
        if (frozenType == 2) {
            setTitle(R.string.States_Account_Unfreeze_0013)
            binding.accountTitleTV.text =
                getFormattedString(R.string.States_Account_Unfreeze_0014, this.accountNumber)

            //输入框上面的提示文案
            binding.tvSubmitHint.text =
                getFormattedString(R.string.States_Account_Unfreeze_0012)
        } else {
            setTitle(R.string.States_Account_Reg_0028)
            binding.accountTitleTV.text =
                getFormattedString(R.string.States_Account_Reg_0004, this.accountNumber.takeLast(4))
            //富文本
            val unfreezeUrl =
                if (DeviceUtils.isCnRegion()) HelpFaqUrl.WB_BANK_UNFREEZE_CN.toUrl(false) else HelpFaqUrl.WB_BANK_UNFREEZE_EN.toUrl(false)
            binding.tvSubmitHint.enableLinkMovement()
            binding.tvSubmitHint.text =
                getFormattedString(R.string.States_Account_Unfreeze_0005).toSpannable().apply {
                    //输入框上面的提示文案
                    append(" ")
                    val other = getFormattedString(R.string.States_Account_Viewexample_0000)
                    // The length after the space is the start index of the example text, so both
                    // spans cover only that text. For example, hint "ABC" becomes "ABC " and gives
                    // index 4; appending "View" then spans 4 to 8.
                    val otherLen = length
                    append(other)
                    listOf(
                        DrawableSuffixSpan(endString = " >"),
                        ColorClickableSpan(
                            color = com.talvidor.resource.R.attr.cg006.resolveColor(),
                            click = {
                                JumpRouter.jump(it.context, unfreezeUrl.appendParams())
                            }
                        )).forEach {
                        // Both spans share one range. SPAN_INCLUSIVE_EXCLUSIVE includes text
                        // inserted at the start of the range but not text added at its end.
                        setSpan(it, otherLen, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
        }
    }

    private fun submitFeedback() {
        // Ignores taps while a submission is still in progress.
        if (binding.btnSubmit.isLoading()) return
        val content = binding.feedbackEdittext.text?.toString().orEmpty().trim()
        // At least one image is required, but the note may be empty after trimming.
        val items = adapter.data.filterNotNull()
        if (items.isEmpty()) {
            showAlertDialogWithDefaults(
                title = "",
                message = getFormattedString(if (frozenType == 2) R.string.PayPal_1152 else R.string.JY_ZHZB_YHK_Unfrozon_1013),
                cancelTxt = ""
            )
            return
        }
        binding.btnSubmit.startLoading()
        //上传给服务器
        viewModel.submitData(this.relationshipId, content, items) {
            binding.btnSubmit.resetLoading()
            if (it) {
                setResult(RESULT_OK)
                finish()
                // Opens the success page after this activity is finished; that page then closes
                // the card detail screen.
                jumpToFragment(null, SelfHelpSuccessFragment())
            }
        }
    }
}
