/*
 * Provides a password input field on top of BaseInputView, with a show/hide toggle, a clear
 * button, a forgot-password link and a sub-direction line that can bold an account string. Text
 * changes come back to this view, and its onTextChanged and afterTextChanged overrides decide when
 * errors and text are cleared. The toggle switches inputType between two fixed values, and
 * onTextChanged compares against one of them. Reading label gives a hash of the password, not the
 * raw text. The companion builds a masked account string from the current login session, which
 * serves as the default account for setAccountSubDirection.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutInputPasswordBinding
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.UserInfo
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.StringUtils

class InputPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseInputView(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding = LayoutInputPasswordBinding.inflate(LayoutInflater.from(context), this)
    override val directionTv: TextView = binding.inputPasswordDirection
    override val subDirectionTv: TextView = binding.inputPasswordSubDirection
    override val tipsTv: TextView = binding.inputPasswordTips
    /**
     * Called when the forgot-password link is clicked; nothing happens while it is null.
     */
    var onFindPasswordClickListener: OnFindPasswordClickListener? = null

    var showTips: Boolean = true
        set(value) {
            field = value
            binding.inputPasswordTips.visibility = View.GONE
        }

    var showForgotButton: Boolean = true
        set(value) {
            field = value
            binding.inputPasswordForgetPassword.visibility = View.GONE
        }

    init {
        binding.inputPasswordEditText.addTextChangedListener(this)
        binding.showPasswordButton.setOnClickListener(this)
        binding.inputPasswordForgetPassword.setOnClickListener(this)
        binding.inputPasswordEditText.setOnClickListener(this)
        binding.clearInputButton.setOnClickListener(this)
    }

    override val label: String?
        get() {
            val inputContent = binding.inputPasswordEditText.text.toString()
            // Empty input shows the Android_login_failed_password_lock_title message and returns
            // null. Any non-empty input is returned hashed, with no further checks.
            return if (inputContent.isNotEmpty()) {
                encryptPassword(inputContent)
            } else {
                showErrorMessage(context.getString(R.string.Android_login_failed_password_lock_title))
                return null
            }
        }

    override fun resetState() {
        // Guarded so that clearing an already empty field does not fire the text-change callbacks
        // again.
        if (binding.inputPasswordEditText.text.toString().isNotEmpty()) {
            binding.inputPasswordEditText.setText("")
        }
    }

    override fun onShow(show: Boolean): View? {
        // The forgot link is made visible again on show only while showForgotButton is true.
        // hideSubDirection hides it alongside the sub-direction.
        if (showForgotButton) {
            binding.inputPasswordForgetPassword.visibility = View.VISIBLE
        }
        return super.onShow(show)
    }

    override fun hideSubDirection() {
        super.hideSubDirection()
        binding.inputPasswordForgetPassword.visibility = View.GONE
    }

    /**
     * before == 1 with count == 0 means one character was deleted. While an error is shown, such a
     * deletion in masked mode wipes the whole field. For example, backspace on "abcd" leaves ""
     * rather than "abc".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (before == 1 && count == 0 && showError) { //输入状态执行点了切显按钮不进行状态清空
            // The exact comparison matches the value the toggle assigns.
            if (binding.inputPasswordEditText.inputType != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)) resetState()
        }
    }

    override val focusClearView: IconFontTextView
        get() = binding.clearInputButton

    // subDirection 为以 account 为格式化参数的文案资源
    fun setAccountSubDirectionRes(account: String, @StringRes subDirection: Int) {
        // The account is passed as the format argument. It is then passed on as well, so that the
        // same string can be found and bolded.
        val subDirectionStr = context.getString(subDirection, account)
        setAccountSubDirection(account, subDirectionStr)
    }

    // subDirection 中出现的 account 部分使用自定义字体显示
    fun setAccountSubDirection(account: String = getDesensitizedAccount(), subDirection: String) {
        // A blank account cannot be located in the text, so the plain string is shown without
        // spans.
        if (account.isBlank()) {
            setSubDirection(subDirection)
            return
        }
        val styleRes = SpannableStringBuilder(subDirection)
        // Only the first, case-sensitive occurrence is styled. If the account does not appear, the
        // unstyled builder is shown.
        val index: Int = subDirection.indexOf(account, 0, false)
        if (index > -1) {
            val spans = arrayListOf<CharacterStyle>(
                CustomTypefaceSpan(
                    "",
                    FontUtils.getBoldTypeface(context)
                )
            )
            spans.forEach {
                // For example, an index of 7 with an 11-character account spans [7, 18).
                // INCLUSIVE_EXCLUSIVE means text inserted at 7 takes the bold style, while text
                // inserted at 18 does not.
                styleRes.setSpan(
                    it, index, index + account.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        setSubDirection(styleRes)
    }

    override fun afterTextChanged(s: Editable?) {
        // While showTips is true, this replaces the base handling. It clears any error, reports
        // whether the text is non-empty, and shows the clear button only for non-empty text.
        if (showTips) {
            if (showError) clearError()
            onInputChangedListener?.onInputChanged(s?.isNotEmpty() == true)
            focusClearView.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
        } else {
            super.afterTextChanged(s)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.showPasswordButton -> {
                // If the field is currently visible, it switches to masked, and otherwise to
                // visible. The icon text is switched to match.
                if (binding.inputPasswordEditText.inputType == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
                    binding.inputPasswordEditText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    binding.showPasswordButton.setText(com.talvidor.core.R.string.icon_biyan_16)
                } else {
                    binding.inputPasswordEditText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    binding.showPasswordButton.setText(com.talvidor.core.R.string.icon_zhengyan_16)
                }
                // Puts the cursor back at the end of the text after the input type change.
                binding.inputPasswordEditText.setSelection(binding.inputPasswordEditText.text?.length ?: 0)
            }
            binding.inputPasswordForgetPassword -> {
                onFindPasswordClickListener?.onFindPasswordClick()
            }

            binding.inputPasswordEditText -> {
                onInputViewClick?.invoke(v)
            }

            binding.clearInputButton -> {
                resetState()
            }
        }
    }

    override val focusView: View
        get() = binding.inputPasswordEditText

    interface OnFindPasswordClickListener {
        fun onFindPasswordClick()
    }

    private fun encryptPassword(password: String): String {
        // Joins a constant prefix and the password, and returns the result of FileUtils.md5 on
        // that string as the label value.
        return FileUtils.md5("PASSWORD_SALT_PLACEHOLDER$password")
    }

    fun setForgotPwdVisible(isVisible: Boolean) {
        // Sets visibility directly, whatever showForgotButton holds; a later onShow may make the
        // link visible again.
        binding.inputPasswordForgetPassword.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Prefers a masked phone number, then a masked email, then the raw nickname. It returns ""
         * when there is no login service, no session, or none of these fields.
         */
        fun getDesensitizedAccount(): String {
            val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
            val userInfo: UserInfo = loginService?.getSession() ?: return ""
            var result = ""
            val phoneNumber = userInfo.phoneNumber
            if (!phoneNumber.isNullOrBlank()) {
                result = StringUtils.maskPhone(phoneNumber)
            } else {
                val emailAddress = userInfo.emailAddress
                if (!emailAddress.isNullOrBlank()) {
                    result = StringUtils.maskEmail(emailAddress)
                } else {
                    val nickname = userInfo.nickname
                    if (nickname != null) {
                        result = nickname
                    }
                }
            }
            return result
        }
    }
}
