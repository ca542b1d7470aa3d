/*
 * Shows a bottom dialog that lists one broker account's pending agreements and collects the user's
 * consent to them. newInstance stores the agreement groups as JSON arguments. onCreate parses
 * them, removes duplicate agreements and picks the strictest reading state and sign method found
 * among them. onViewCreated builds the matching controls and the clickable agreement names. Submit
 * goes to an H5 reading page, a draw-sign page or a direct sign call; every successful path ends
 * in onSignFinished, which sets the signed flag that onDismiss turns into a confirm or reject
 * callback.
 */
package com.talvidor.library.broker.common.agreement

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.library.broker.common.agreement.AgreementContracts.AgreementSignContract
import com.talvidor.library.broker.common.agreement.AgreementContracts.DrawSignContract
import com.talvidor.commonmodule.views.ClickableColorSpan
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R as TradeR
import com.talvidor.library.trade.databinding.LayoutAgreementDialogFragmentBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.views.panelswitcher.util.InputMethodHelper

open class AgreementDialogFragment : AppBottomWithTopDialogFragment<LayoutAgreementDialogFragmentBinding>() {

    /**
     * Looked up by broker id in onCreate; when it is null, the hint text, H5 launches and signing
     * all return early, so nothing can be signed.
     */
    private var accountInfo: AccountInfo? = null
    private var signName: String? = null
    /**
     * Largest readingTime across all agreements. It stays null only when no agreement was parsed.
     */
    private var readingTime: Int? = null

    /**
     * Set only by onSignFinished. onDismiss reads it, so any dismissal without a finished sign
     * counts as a rejection.
     */
    private var signed = false

    private var agreementCallback: AgreementManager.AgreementCallback? = null

    fun setAgreementCallback(callback: AgreementManager.AgreementCallback?) {
        this.agreementCallback = callback
    }

    /**
     * Holds the raw groups as parsed. agreements below holds their agreements flattened, without
     * duplicates, in first-seen order.
     */
    private val bizAgreements = mutableListOf<BizAgreement>()
    private val agreements = mutableListOf<Agreement>()
    /**
     * Starts at the weakest option and can only be raised in onCreate, using the option lists
     * below as a ranking.
     */
    private var signMethod = AgreementSignMethod.CLICK_SIGN.value
    /**
     * Ordered from weakest to strongest; a method's list index is its rank. A value not in the
     * list gets index -1 and so can never replace the current one.
     */
    private val signMethodOptions = arrayListOf<String>(
        AgreementSignMethod.CLICK_SIGN.value,
        AgreementSignMethod.INPUT_SIGN.value,
        AgreementSignMethod.HAND_SIGN.value,
    )
    private var readState = AgreementReadState.NO_READ.value
    /**
     * Same ranking scheme as signMethodOptions, with NO_READ lowest and READ_END highest.
     */
    private val readingTypeOptions = arrayListOf<String>(
        AgreementReadState.NO_READ.value,
        AgreementReadState.READ_NORMAL.value,
        AgreementReadState.READ_TIME.value,
        AgreementReadState.READ_END.value,
    )

    /**
     * Both launchers are registered in onAttach because registerForActivityResult must run before
     * the fragment is created. A null result, such as a cancelled page, is ignored and leaves the
     * dialog open.
     */
    private lateinit var h5SignLauncher: ActivityResultLauncher<H5SignParams>
    private lateinit var h5DrawSignName: ActivityResultLauncher<AccountInfo>
    override fun onAttach(context: Context) {
        super.onAttach(context)
        h5SignLauncher = registerForActivityResult(AgreementSignContract()) { agreementIds ->
            agreementIds?.let {
                onSignFinished(agreementIds)
            }
        }
        h5DrawSignName = registerForActivityResult(DrawSignContract()) { signName ->
            signName?.let {
                this.signName = signName
                // A drawn signature goes straight to the normal sign call, with the returned name
                // as signName.
                signAgreements()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes -1; the account lookup is then expected to find nothing.
        val brokerId = arguments?.getInt("intent_key_account", -1) ?: -1
        val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
        this.accountInfo = accountInfo
        arguments?.getString("intent_key_data")?.let {
            // A TypeToken keeps the generic element type, so Gson builds BizAgreement objects
            // rather than maps.
            val type = object : TypeToken<MutableList<BizAgreement>>() {}.type
            // Malformed JSON gives null here. The dialog then keeps click-sign, no reading and an
            // empty agreement list.
            val bizAgreementList = runCatching {
                gsonFor(configured = true).fromJson<MutableList<BizAgreement>>(it, type)
            }.getOrNull()
            bizAgreementList?.let {
                this.bizAgreements.clear()
                this.bizAgreements.addAll(it)
                var curSignIndex = signMethodOptions.indexOf(signMethod)
                var curReadIndex = readingTypeOptions.indexOf(readState)
                for (bizAgreement in this.bizAgreements) {
                    bizAgreement.agrList?.let { agreements ->
                        for (agreement in agreements.toList()) {
                            // Two entries count as the same agreement only when both name and
                            // agreementId match.
                            if (this.agreements.none { it.name == agreement.name && it.agreementId == agreement.agreementId }) {
                                this.agreements.add(agreement)
                            }
                            agreement.readingType?.takeIf { it.isNotEmpty() }?.let {
                                // Only a higher rank replaces the current state. For example,
                                // READ_TIME (2) followed by READ_NORMAL (1) stays READ_TIME.
                                if (readingTypeOptions.indexOf(it) > curReadIndex) {
                                    readState = it
                                    curReadIndex = readingTypeOptions.indexOf(readState)
                                }
                            }
                            // A missing readingTime counts as 0, so agreements with 5 and 10 give
                            // 10.
                            readingTime = maxOf(readingTime ?: 0, agreement.readingTime ?: 0)
                            agreement.signMethod?.takeIf { it.isNotEmpty() }?.let {
                                if (signMethodOptions.indexOf(it) > curSignIndex) {
                                    signMethod = it
                                    curSignIndex = signMethodOptions.indexOf(signMethod)
                                }
                            }
                        }
                    }
                }
                // On an emulator the parsed choices are overridden, forcing typed-name signing
                // with no reading step.
                if (BaseApplication.instance.isEmulator()) {
                    readState = AgreementReadState.NO_READ.value
                    signMethod = AgreementSignMethod.INPUT_SIGN.value
                }
            }
        }
    }

    /**
     * The dialog window is built after onCreate, so signMethod is already final here. Typed
     * signing gets a resize style so the keyboard does not cover the input.
     */
    override fun getTheme(): Int {
        if (AgreementSignMethod.INPUT_SIGN.value == signMethod) {
            return R.style.BottomSheetDialog_Resize
        }
        return super.getTheme()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.submitButton.applyEmptyStyle()
        binding.signInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

        })
        // The branches are checked in the same order as the submit handler: any reading
        // requirement wins over the sign method, and hand signing wins over typed signing.
        if (readState != AgreementReadState.NO_READ.value) {
            binding.submitButton.setText(TradeR.string.Agree_Ment_Mgt_1007)
        } else if (signMethod == AgreementSignMethod.HAND_SIGN.value) {
            binding.submitButton.setText(TradeR.string.Agree_Ment_Mgt_1006)
            binding.signTips.visibility = View.VISIBLE
        } else if (signMethod == AgreementSignMethod.INPUT_SIGN.value) {
            binding.inputSplit.visibility = View.VISIBLE
            binding.signInput.visibility = View.VISIBLE
            binding.submitButton.setText(TradeR.string.Agree_Ment_Mgt_1003)
            binding.signTips.visibility = View.VISIBLE
        } else {
            binding.submitButton.setText(TradeR.string.Agree_Ment_Mgt_1003)
        }
        binding.cancelBtn.setTextColor(com.talvidor.resource.R.attr.cg006.resolveColor())
        binding.cancelBtn.setOnClickListener {
            dismiss()
        }
        binding.cancelBtn.setBold(false)
        binding.cancelBtn.setGradientColors(
            com.talvidor.resource.R.attr.cg006_4_8_12.resolveColor(),
            com.talvidor.resource.R.attr.cg006_4_8_12.resolveColor()
        )
        // Typed signing copies the input text into signName just before the sign call. The button
        // is kept unclickable while that text is blank.
        binding.submitButton.setOnClickListener {
            if (readState != AgreementReadState.NO_READ.value) {
                launchH5Sign()
            } else if (signMethod == AgreementSignMethod.HAND_SIGN.value) {
                launchDrawSign()
            } else {
                if (signMethod == AgreementSignMethod.INPUT_SIGN.value) {
                    this.signName = binding.signInput.text.toString()
                }
                signAgreements()
            }
        }
        // Sets the first clickable state; after this, only text changes in signInput update it.
        updateSubmitState()
        // Without an account or context, tvContent keeps whatever the layout shows.
        val accountInfo = this.accountInfo ?: return
        val ctx = context ?: return
        var tsText = AgreementHintCache.getInstance().getHintText(ctx, accountInfo)

        val replaceItems = mutableListOf<ReplaceAgreementItem>()
        agreements.forEachIndexed { index, agreement ->
            val replaceAgreementItem = ReplaceAgreementItem()
            // Every name but the last gets a separator, so the joined string reads, for example,
            // "A, B", or "A、B" on a Chinese device.
            replaceAgreementItem.name = if (index < agreements.size - 1) {
                "${agreement.name ?: ""}${if (DeviceUtils.isChinese()) "、" else ", "}"
            } else {
                "${agreement.name ?: ""}"
            }
            replaceAgreementItem.span = object : ClickableColorSpan(ctx) {
                override fun onClick(widget: View) {
                    // URL-type agreements open their content as is. Any other type fills the
                    // agreement-sign page template with the account, the encoded agreement fields
                    // and the broker id.
                    val webUrl: String? = if (agreement.contentType == "URL") {
                        agreement.content
                    } else {
                        val url = HelpFaqUrl.WB_AGREEMENT_SIGN.toUrl()
                        String.format(
                            url,
                            accountInfo.secAccountId,
                            java.net.URLEncoder.encode(agreement.agreementId ?: ""),
                            java.net.URLEncoder.encode(agreement.signMethod ?: ""),
                            java.net.URLEncoder.encode(agreement.readingType ?: ""),
                            agreement.readingTime,
                            accountInfo.brokerId
                        )
                    }
                    JumpRouter.jump(this@AgreementDialogFragment.context, ActionCollection.webUrl(webUrl, "", false, false))
                }
            }
            replaceItems.add(replaceAgreementItem)
        }
        val replaceStr = buildString {
            replaceItems.forEach { item ->
                append(item.name)
            }
        }
        // Replaces the literal ${name} placeholder in the cached hint with the joined agreement
        // names.
        tsText = tsText.replace("\${name}", replaceStr)

        val sp = SpannableString(tsText)
        // Spans are set only when the joined names appear in the text. They are laid end to
        // end, so "A, B" at 10 gives A the range 10..13 and B the range 13..14.
        val index = tsText.indexOf(replaceStr)
        if (index >= 0) {
            var curIndex = index
            replaceItems.forEach { item ->
                val nameLen = (item.name?.length).orElse(0)
                sp.setSpan(item.span, curIndex, curIndex + nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                curIndex += nameLen
            }
        }
        binding.tvContent.text = sp
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun launchH5Sign() {
        val accountInfo = this.accountInfo ?: return
        // Missing ids are sent as empty strings, so the id list always has one entry per
        // agreement.
        val agreementIds = agreements.map { it.agreementId ?: "" }
        h5SignLauncher.launch(
            H5SignParams(
                accountInfo,
                agreementIds,
                signMethod,
                readState,
                readingTime,
            )
        )
    }

    /**
     * Open so subclasses can react to a finished sign. Without an account it returns before
     * marking signed, so the dialog stays open.
     */
    protected open fun onSignFinished(agreementIds: List<String>) {
        AgreementManager.getInstance().removeAgreements(accountInfo ?: return, agreementIds)
        signed = true
        dismiss()
    }

    private fun launchDrawSign() {
        val accountInfo = this.accountInfo ?: return
        h5DrawSignName.launch(accountInfo)
    }

    /**
     * signName is whatever was last set: the typed text, the drawn signature's name, or null for
     * click-signing.
     */
    private fun signAgreements() {
        val agreementIds = agreements.map { it.agreementId ?: "" }
        val accountInfo = this.accountInfo ?: return
        LoadingDialogManager.showLoading(context, "")
        // The loading dialog is hidden only inside this completion block.
        AgreementManager.getInstance().signAgreements(accountInfo, agreementIds, signMethod, signName) {
            LoadingDialogManager.hideLoading()
            onSignFinished(agreementIds)
        }
    }

    /**
     * Every dismissal reports exactly one outcome: confirm after a finished sign, and reject for
     * cancel or any other close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (signed) {
            agreementCallback?.onConfirm()
        } else {
            agreementCallback?.onReject()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window fills the screen and sits at the bottom, with a light dim behind it.
        dialog?.window?.let {
            val attributes = it.attributes
            attributes.dimAmount = 0.4f //整体透明度
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.BOTTOM
            it.attributes = attributes
        }

        //键盘隐藏
        context?.let {
            // Returns false so the touch still reaches the views; it only closes the keyboard.
            dialog?.window?.decorView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    binding?.signInput?.let { input ->
                        InputMethodHelper.hideSoftInput(it, input)
                    }
                    return false
                }
            })
        }
    }

    /**
     * Closes the keyboard when the fragment pauses, for example when an H5 or draw-sign page opens
     * over it.
     */
    override fun onPause() {
        super.onPause()
        val context = this.context ?: return
        binding?.signInput?.let {
            InputMethodHelper.hideSoftInput(context, it)
        }
    }

    /**
     * Only typed signing with no reading step can disable the button. For example, INPUT_SIGN with
     * "  " is unclickable, while INPUT_SIGN with "Li" or any reading state is clickable.
     */
    private fun updateSubmitState() {
        val inputText = binding?.signInput?.text?.toString()
        binding?.submitButton?.isClickable =
            readState != AgreementReadState.NO_READ.value
                    ||
                    signMethod != AgreementSignMethod.INPUT_SIGN.value || inputText.isNullOrBlank().not()
    }

    companion object {
        @JvmStatic
        fun newInstance(accountId: Int, bizAgreementList: List<BizAgreement>): AgreementDialogFragment {
            val dialog = AgreementDialogFragment()
            val args = Bundle().apply {
                putInt("intent_key_account", accountId)
                putString("intent_key_data", JSON.toJSONString(bizAgreementList))
            }
            dialog.arguments = args
            return dialog
        }
    }
}
