/*
 * Shows an ACH agreement in a bottom dialog and signs it by click once the user has ticked a
 * checkbox. onViewCreated fills the views from the public agreement and account fields, so callers
 * must set both before the view is created. Ticking the checkbox enables the agree button, and a
 * press of that button signs the agreement through AgreementManager. The dialog closes only when
 * signing succeeds. A clickable phrase in the link text opens the agreement page, either its own
 * URL or a sign page built from the account and agreement ids.
 */
package com.talvidor.library.trade.funds.talvidor.deposit

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.ui.span.applyClickableToFirstMatch
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.agreement.AchAgreement
import com.talvidor.library.broker.common.agreement.AgreementContentType
import com.talvidor.library.broker.common.agreement.AgreementManager
import com.talvidor.library.broker.common.agreement.AgreementReadState
import com.talvidor.library.broker.common.agreement.AgreementSignMethod
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogAchAgreementBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.net.URLEncoder

class AchAgreementDialog : AppBottomWithTopDialogFragment<DialogAchAgreementBinding>(),
    View.OnClickListener {

    /**
     * While this is null, signing does nothing and the agreement page cannot open.
     */
    var agreement: AchAgreement? = null
    /**
     * This is the signing account, and it also supplies secAccountId and brokerId to the sign-page
     * URL.
     */
    var account: AccountInfo = AccountInfo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCanceledOnTouchOutside2(false)
        bindAgreementViews()
    }

    private fun signAgreement() {
        val currentAgreement = agreement ?: return
        // The callback always clears the loading state, but only success dismisses, so after a
        // failure the user can press again.
        binding?.btnAgree?.startLoading()
        // A null agreementId is sent as an empty string.
        AgreementManager.getInstance().signAgreements(
            account,
            listOf(currentAgreement.agreementId ?: ""),
            AgreementSignMethod.CLICK_SIGN.value,
            null
        ) { isSuccess ->
            binding?.btnAgree?.resetLoading()
            if (isSuccess) {
                dismiss()
            }
        }
    }

    private fun bindAgreementViews() {
        val currentBinding = binding ?: return
        currentBinding.btnCancel.setOnClickListener(this)
        currentBinding.btnAgree.setOnClickListener(this)
        // The button starts inert, and only the checkbox handler makes it clickable.
        currentBinding.btnAgree.isClickable = false
        currentBinding.tvTitle.text = agreement?.agreementTitle
        currentBinding.tvAgreement.text = agreement?.agreementReplenish
        currentBinding.cbAgreement.setOnClickListener {
            onAgreeCheckboxClick(currentBinding)
        }
        val linkText = getString(R.string.Deposit_Agreement_Text_1002)
        val fullText = String.format(
            "%s %s",
            getString(R.string.Deposit_Agreement_Text_1001),
            linkText
        )
        // Only the first occurrence of linkText in the combined sentence becomes clickable.
        val spannableString = SpannableStringBuilder(fullText).applyClickableToFirstMatch(
            text = linkText,
            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011),
            underLine = true,
        ) { _, _ -> openAgreementPage() }
        currentBinding.tvLinkAgreement.text = spannableString
        currentBinding.tvLinkAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A highlight colour of 0 means tapping the link shows no visible highlight behind it.
        currentBinding.tvLinkAgreement.highlightColor = 0
    }

    private fun onAgreeCheckboxClick(binding: DialogAchAgreementBinding) {
        // The checkbox state is toggled by hand through isSelected, and the agree button follows
        // it, so unticking the box locks the button again.
        binding.cbAgreement.isSelected = !binding.cbAgreement.isSelected
        binding.btnAgree.isClickable = binding.cbAgreement.isSelected
    }

    override fun onClick(v: View?) {
        // If binding is null, neither branch matches and the click is ignored.
        when (v) {
            binding?.btnAgree -> {
                signAgreement()
            }
            binding?.btnCancel -> {
                dismiss()
            }
        }
    }

    private fun openAgreementPage() {
        ifBothNotNull(agreement, account) { ret ->
            val agreementUrl = if (ret.first.contentType == AgreementContentType.URL.value) {
                ret.first.agreementUrl ?: ""
            } else {
                // No direct URL: open the generic sign page for this account and agreement
                String.format(
                    HelpFaqUrl.WB_AGREEMENT_SIGN.toUrl(),
                    ret.second.secAccountId,
                    URLEncoder.encode(ret.first.agreementId ?: ""),
                    AgreementSignMethod.CLICK_SIGN.value,
                    URLEncoder.encode(AgreementReadState.NO_READ.value),
                    0,
                    ret.second.brokerId
                )
            }
            // If the fragment is detached, context is null and no page is opened.
            val currentContext = context ?: return@ifBothNotNull
            JumpRouter.jump(currentContext, ActionCollection.buildRouteUrl(agreementUrl, "", false, false))
        }
    }
}
