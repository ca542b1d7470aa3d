/*
 * A password field that plugs into BaseInputView by supplying its own inflated views and reacting
 * to edits and clicks. Each edit passes through onTextChanged and then afterTextChanged. Together
 * they update the two format-rule rows (when needCheck is on), clear any shown error, tell
 * onInputChangedListener whether the input is acceptable, and show or hide the clear button. Every
 * click on the view or its children goes to the one onClick, which tells the sources apart by
 * identity. The label getter reads the entered value, and showLoading and hideLoading swap the
 * edit group for an animation and back.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutInputPasswordJpBinding
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils

class InputPasswordViewJP @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) :
    BaseInputView(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Inflated with this view as parent, so the layout's children live inside this view for its
     * whole life.
     */
    private val binding: LayoutInputPasswordJpBinding =
        LayoutInputPasswordJpBinding.inflate(LayoutInflater.from(context), this)

    override val directionTv: TextView
        get() = binding.inputPasswordDirection

    override val subDirectionTv: TextView
        get() = binding.inputPasswordSubDirection

    override val tipsTv: TextView
        get() = binding.inputPasswordTips

    /**
     * Lazy so the theme attribute is resolved only when a rule row is first coloured, which
     * happens only while needCheck is on.
     */
    private val validColor by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
    }
    private val invalidColor by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
    }

    var onFindPasswordClickListener: OnFindPasswordClickListener? = null
        set(value) {
            field = value
            binding.inputPasswordTips.visibility = GONE
        }

     var showForgotButton: Boolean = true
        set(value) {
            field = value
            binding.inputPasswordForgetPassword.visibility = GONE
        }

    // 是否需要弹出密码格式
    var needCheck: Boolean = false
        set(value) {
            field = value
            binding.createPasswordRuleGroup.visibility = if (needCheck) VISIBLE else GONE
            binding.inputPasswordTips.visibility = if (needCheck) GONE else VISIBLE
        }


    init {
        binding.inputPasswordEditText.addTextChangedListener(this)
        binding.showPasswordButton.setOnClickListener(this)
        binding.inputPasswordForgetPassword.setOnClickListener(this)
        binding.inputPasswordEditText.setOnClickListener(this)
        binding.clearInputButton.setOnClickListener(this)
        setOnClickListener(this)
    }

    fun setForgotPwdVisible(isVisible: Boolean) {
        binding.inputPasswordForgetPassword.visibility = if (isVisible) VISIBLE else GONE
    }

    override val label: String?
        get() {
            // Empty input counts as missing: it shows the passcode error and returns null, so
            // callers must treat null as "stop here".
            val pwd = "${binding.inputPasswordEditText.text}"
            if (StringUtils.isEmpty(pwd)) {
                showErrorMessage(context.getString(R.string.Android_enter_transaction_passcode))
                return null
            }
            return pwd
        }

    override val focusView: View?
        get() = binding.inputPasswordEditText


    override val focusClearView: IconFontTextView
        get() = binding.clearInputButton

    fun setHint(@StringRes res: Int) {
        binding.inputPasswordEditText.setHint(res)
    }

    override fun resetState() {
        // Skips setText when the field is already empty, which avoids firing the text listeners
        // again for no change.
        if (!"${binding.inputPasswordEditText.text}".isEmpty()) {
            binding.inputPasswordEditText.setText("")
        }
    }

    override fun onShow(bShake: Boolean): View? {
        // The forgot button comes back on each show only while showForgotButton is true;
        // hideSubDirection hides it again.
        if (showForgotButton) binding.inputPasswordForgetPassword.visibility =
            VISIBLE
        return super.onShow(bShake)
    }

    override fun hideSubDirection() {
        super.hideSubDirection()
        binding.inputPasswordForgetPassword.visibility = GONE
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // before == 1 and count == 0 means one character was deleted. If an error is shown and the
        // password is hidden, that single backspace wipes the whole field. For example, with
        // "abc1" and an error shown, one backspace leaves "".
        if (before == 1 && count == 0 && showError && binding.inputPasswordEditText.inputType != 144) {
            resetState()
        }
        if (needCheck) {
            // A null text fails the range check, so a length of 5 shows the cancel icon and a
            // length of 12 shows the valid icon.
            updateRuleIcon(binding.inputPasswordRuleIcon1,binding.inputPasswordRule1, s?.length in 6..12)
            updateRuleIcon(binding.inputPasswordRuleIcon2,binding.inputPasswordRule2,  StringUtils.containsLetterAndDigit(s?.toString() ?: ""))
            // Shown again here because showErrorMessage hides the rule group; the next edit brings
            // it back.
            binding.createPasswordRuleGroup.visibility = View.VISIBLE
        }
    }

    private fun updateRuleIcon(icon: IconFontTextView, rule: TalvidorTextView, valid: Boolean) {
        icon.run {
            if (valid) {
                setText(com.talvidor.core.R.string.icon_xiaoxuanze_20)
                setTextColor(validColor)
                rule.setTextColor(validColor)
            } else {
                setText(com.talvidor.core.R.string.icon_circle_cancel)
                setTextColor(invalidColor)
                rule.setTextColor(invalidColor)
            }
        }
    }


    override fun afterTextChanged(s: Editable?) {
        // The error is cleared before validity is reported, so listeners never see a stale error
        // together with new input.
        if (showError) {
            clearError()
        }
        if (needCheck) {
            // With needCheck on, the whole field must pass StringUtils.isValidPassword; otherwise
            // any non-empty text counts as valid.
            onInputChangedListener?.onInputChanged(StringUtils.isValidPassword("${binding.inputPasswordEditText.text}"))
        } else {
            onInputChangedListener?.onInputChanged(s != null && s.isNotEmpty())
        }
        focusClearView.visibility = if ((s?.length ?: 0) > 0) VISIBLE else GONE
    }

    override fun onClick(v: View) {
        if (v === binding.showPasswordButton) {
            // 144: visible password, 129: hidden password
            if (binding.inputPasswordEditText.inputType == 144) {
                binding.inputPasswordEditText.inputType = 129
                binding.showPasswordButton.setText(com.talvidor.core.R.string.icon_biyan_16)
            } else {
                binding.inputPasswordEditText.inputType = 144
                binding.showPasswordButton.setText(com.talvidor.core.R.string.icon_zhengyan_16)
            }
            // Switching the input type can move the cursor, so it is put back at the end of the
            // text.
            binding.inputPasswordEditText.setSelection(binding.inputPasswordEditText.text?.length ?: 0)
        } else if (v === binding.inputPasswordForgetPassword) {
            if (onFindPasswordClickListener != null) {
                // Does nothing when no listener is set.
                onFindPasswordClickListener!!.onFindPasswordClick()
            }
        } else if (v === binding.inputPasswordEditText) {
            onInputViewClick?.invoke(v)
        } else if (v === binding.clearInputButton) {
            resetState()
        }else if(v === this){
            // A tap on the view outside its children still opens the keyboard on the password
            // field.
            showKeyboard()
        }
    }

    fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener) {
        binding.inputPasswordEditText.setOnEditorActionListener(onEditorActionListener)
    }


    fun showKeyboardDelayed() {
        KeyboardUtils.showKeyboard(binding.inputPasswordEditText as EditText, 100)
    }

    fun showKeyboard() {
        KeyboardUtils.showKeyboard(binding.inputPasswordEditText)
    }

    fun showLoading() {
        // Falls back to 1 when the service or its count is missing, which selects the light
        // animation. A value of 2 selects the black one, and any other value selects the dark one.
        val count = getService(PreferenceService::class.java)?.count.orElse(1)
        binding.animationView.visibility = View.VISIBLE
        val path = when (count) {
            2 -> "loading_data_black.json"
            1 -> "loading_data_light.json"
            else -> "loading_data_dark.json"
        }
        binding.animationView.setAnimation(path)
        binding.animationView.playAnimation()
        // INVISIBLE rather than GONE keeps the field's space, so the layout does not jump while
        // the animation plays.
        binding.editGroup.visibility = View.INVISIBLE
        binding.clearInputButton.visibility = View.INVISIBLE
    }

    fun hideLoading() {
        binding.editGroup.visibility = View.VISIBLE
        val text = binding.inputPasswordEditText.text
        // The clear button comes back only if there is text, matching the rule in
        // afterTextChanged.
        binding.clearInputButton.visibility =
            if (text == null || text.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding.animationView.cancelAnimation()
        binding.animationView.visibility = View.GONE
    }

    override fun showErrorMessage(errorMsg: String) {
        super.showErrorMessage(errorMsg)
        // Hides the format rules so they do not show at the same time as the error text.
        binding.createPasswordRuleGroup.visibility = View.GONE
    }

    interface OnFindPasswordClickListener {
        fun onFindPasswordClick()
    }
}
