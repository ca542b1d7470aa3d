/*
 * Lists alternative ways to recover a password: continuing with the selected verification type, a
 * bank-account check and a manual appeal. Its options sit in fields set through the public
 * setters. bindViews reads selectedTypeVisible once during onCreate, while the other fields are
 * read when a row is tapped. The selected-type row opens FindPasswordActivity, and the bank,
 * appeal and tip-link routes open help FAQ URLs through the optional TradeService.
 */
package com.talvidor.accountmodule.login.ui.other.page.password

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.text.buildSpannedString
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityPreFindPasswordBinding
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.utils.ThemeUtils

class PreFindPasswordActivity : AppBaseActivity<ActivityPreFindPasswordBinding, EmptyViewModel>(), View.OnClickListener {

    /**
     * The service is fetched from ServiceRegistry on first use and may be null; every call site
     * uses ?., so a missing service makes those taps do nothing.
     */
    private val tradeService: TradeService? by lazy { ServiceRegistry.getInstance().getService(TradeService::class.java) }
    /**
     * Inside binding.run, this is the binding, so self is used to pass the activity as
     * listener and context.
     */
    private val self by lazy { this }

    private var accountType = 1
    private var account: String? = null
    private var isFromLogin = true
    private var selectedTypeVisible = true
    /**
     * This value is inserted by String.format into both the bank-verify and the manual-appeal FAQ
     * URLs in onClick.
     */
    private var verifyType = "2"

    fun setAccountType(type: Int) {
        this.accountType = type
    }

    fun setAccount(account: String?) {
        this.account = account
    }

    /**
     * Calling this has an effect only before onCreate, since bindViews reads the flag once there.
     */
    fun setSelectedTypeVisible(visible: Boolean) {
        this.selectedTypeVisible = visible
    }

    fun setFromLogin(fromLogin: Boolean) {
        this.isFromLogin = fromLogin
    }

    fun setVerifyType(verifyType: String) {
        this.verifyType = verifyType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
    }

    override fun setupWindowFlags() {
        super.setupWindowFlags()
        // The shared title bar is hidden because this layout has its own back button.
        this.titleBarBinding.root.isGone = true
    }

    private fun bindViews() {
        binding.run {
            findPwdIconImg.setImageResource(
                if (ThemeUtils.isLightFamilyThemeActive()) R.drawable.pre_find_pwd_icon_light else R.drawable.pre_find_pwd_icon_dark)
            preFindPasswordBackButton.setOnClickListener(self)
            selectedTypeVerificationLayout.setOnClickListener(self)
            bankAccountLayout.setOnClickListener(self)
            manualAppealLayout.setOnClickListener(self)
            selectedTypeVerificationLayout.isVisible = selectedTypeVisible
            // The bank-account row appears only for region id 6, and its divider follows the row's
            // visibility.
            bankAccountLayout.visibility = if (UserRegionId.getInstance().getRegionId() == 6) View.VISIBLE else View.GONE
            bankDiv.isVisible = bankAccountLayout.isVisible

            preFindPasswordTips.run {
                // LinkMovementMethod lets the clickable span receive taps, and the transparent
                // highlight keeps the pressed link from being tinted.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT

                text = buildSpannedString {
                    append(getString(R.string.Account_Broker_Recover_1006))
                    // The middle span is clickable and coloured from the theme's cg006 attribute;
                    // tapping it opens the verification-progress FAQ through TradeService.
                    appendClickable(
                        getString(R.string.Account_Broker_Recover_1113),
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006),
                        true
                    ) { _, _ ->
                        tradeService?.promptSymbolActionWithSide(context, HelpFaqUrl.WB_VERIFY_PROGRESS.toUrl(), "")
                    }
                    append(getString(R.string.Account_Broker_Recover_1114))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.preFindPasswordBackButton -> {
                finish()
            }
            binding.selectedTypeVerificationLayout -> {
                // The values set through the setters are passed on, so the recovery page gets the
                // same account type, account and origin.
                FindPasswordActivity.start(self, accountType, account, isFromLogin)
            }
            binding.bankAccountLayout -> {
                // verifyType fills the format placeholder of the bank-verify URL.
                tradeService?.promptSymbolActionWithSide(self, String.format(HelpFaqUrl.WB_BANK_VERIFY.toUrl(), verifyType), "")
            }
            binding.manualAppealLayout -> {
                // The appeal URL is formatted with verifyType followed by an empty string.
                tradeService?.promptSymbolActionWithSide(self, String.format(HelpFaqUrl.WB_ARTIFICIAL_COMPLAINTS.toUrl(), verifyType, ""), "")
            }
            else -> {}
        }
    }
}
