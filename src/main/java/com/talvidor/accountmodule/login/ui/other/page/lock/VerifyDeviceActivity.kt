package com.talvidor.accountmodule.login.ui.other.page.lock

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityVerifyDeviceBinding
import com.talvidor.accountmodule.login.ui.BaseInputActivity
import com.talvidor.accountmodule.login.ui.other.presenter.VerifyDevicePresenter
import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.views.ViewSwitcher

/**
 * Login from a new device: the code sent to the user's phone is entered here. When the server also
 * offers the security questions, a second button opens them instead.
 */
class VerifyDeviceActivity : BaseInputActivity<VerifyDevicePresenter, ActivityVerifyDeviceBinding>() {

    companion object Launcher {
        private const val KEY_PHONE = "key_phone"
        private const val KEY_MASKED_PHONE = "key_masked_phone"
        private const val KEY_QUESTION_URL = "key_question_url"
        private const val KEY_LOGIN_REQUEST = "key_login_request"
        private const val KEY_THIRD_REQUEST = "key_third_request"

        @JvmStatic
        fun startVerify(context: Context, phone: String, maskedPhone: String?, questionUrl: String?, request: ThirdLoginUserRequest) {
            context.startActivity(buildIntent(context, phone, maskedPhone, questionUrl).putExtra(KEY_THIRD_REQUEST, request))
        }

        @JvmStatic
        fun startVerify(context: Context, phone: String, maskedPhone: String?, questionUrl: String?, request: RegistrationUserInfo) {
            context.startActivity(buildIntent(context, phone, maskedPhone, questionUrl).putExtra(KEY_LOGIN_REQUEST, request))
        }

        private fun buildIntent(context: Context, phone: String, maskedPhone: String?, questionUrl: String?): Intent {
            return Intent(context, VerifyDeviceActivity::class.java)
                .putExtra(KEY_PHONE, phone)
                .putExtra(KEY_MASKED_PHONE, maskedPhone)
                .putExtra(KEY_QUESTION_URL, questionUrl)
        }
    }

    override val contentContainer: ViewGroup get() = viewBinding.root

    override val scrollView: ScrollView get() = viewBinding.inputScrollView

    override val backButton: View get() = viewBinding.verifyDeviceBackButton

    override val submitButton: ShadowButton get() = viewBinding.verifyDeviceNextButton

    override fun getPrimarySwitcher(): ViewSwitcher = viewBinding.verifyDeviceViewSwitcher

    override fun getSecondarySwitcher(): ViewSwitcher? = null

    override fun getInputViews(): Array<BaseInputView> = arrayOf(viewBinding.inputVerifyCodeView)

    override fun getFlowName(): String = "VerifyDevice"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ActivityVerifyDeviceBinding {
        return ActivityVerifyDeviceBinding.inflate(inflater, container, attachToParent)
    }

    override fun createPresenter(): VerifyDevicePresenter {
        return VerifyDevicePresenter(
            intent.getStringExtra(KEY_PHONE).orEmpty(),
            intent.getSerializableExtra(KEY_LOGIN_REQUEST) as? RegistrationUserInfo,
            intent.getSerializableExtra(KEY_THIRD_REQUEST) as? ThirdLoginUserRequest
        )
    }

    override fun loadData() {
        val maskedPhone = intent.getStringExtra(KEY_MASKED_PHONE) ?: intent.getStringExtra(KEY_PHONE).orEmpty()
        viewBinding.inputVerifyCodeView.setSubDirectionWithAccount(maskedPhone, R.string.Account_Sign_up_1006)
        // The question button shows only when the server offered the security questions.
        val questionUrl = intent.getStringExtra(KEY_QUESTION_URL)
        if (questionUrl.isNullOrBlank()) {
            viewBinding.verifyDeviceQuestionButton.visibility = View.GONE
        } else {
            viewBinding.verifyDeviceQuestionButton.setText(R.string.GRZX_SY_61_1140)
            viewBinding.verifyDeviceQuestionButton.setOnClickListener { presenter.checkAuth(questionUrl) }
        }
    }
}
