/*
 * Provides an email input field on top of BaseInputView. The inflated layout supplies the tips,
 * direction and sub-direction text views that the base class writes into. The edit text reports
 * its changes back to this view as a text-change listener. Reading label checks the current text,
 * and setEmail either pre-fills an editable value or shows a fixed read-only one.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutInputEmailBinding
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils

class InputEmailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseInputView(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding = LayoutInputEmailBinding.inflate(LayoutInflater.from(context), this)
    override val tipsTv: TextView = binding.inputEmailTips
    override val directionTv: TextView = binding.inputEmailDirection
    override val subDirectionTv: TextView = binding.inputEmailSubDirection

    init {
        binding.inputEmailEditText.setOnClickListener(this)
        binding.clearInputButton.setOnClickListener(this)
        binding.inputEmailEditText.addTextChangedListener(this)
    }

    override val label: String?
        get() {
            // Null text counts as empty, so an untouched field gives null from label without
            // showing an error.
            val inputContent = binding.inputEmailEditText.text?.toString() ?: ""
            // Reading label has a side effect. Non-empty text that StringUtils.isEmail rejects,
            // such as "abc", shows the address error and returns null. Empty text returns null
            // silently.
            return if (StringUtils.isEmail(inputContent)) {
                inputContent
            } else if (inputContent.isNotEmpty()) {
                showErrorMessage(context.getString(R.string.Android_email_addr_error_msg))
                null
            } else {
                null
            }
        }

    override fun resetState() {
        binding.inputEmailEditText.setText("")
    }

    override val focusClearView: IconFontTextView
        get() = binding.clearInputButton

    // 设置邮箱信息，fromInput 为 false 时只读显示
    fun setEmail(email: String?, fromInput: Boolean = true) {
        if (fromInput) {
            // In input mode, an empty or invalid email is ignored and the current text stays. A
            // valid one is set with the cursor placed after its last character.
            if (email?.isNotEmpty() == true && StringUtils.isEmail(email)) {
                binding.inputEmailEditText.setText(email)
                binding.inputEmailEditText.setSelection(email.length)
            }
        } else {
            // In read-only mode, the text is set without validation, focus is disabled, the text
            // is recoloured and the clear button is hidden; this class holds no step that undoes
            // this.
            binding.inputEmailEditText.setText(email)
            binding.inputEmailEditText.isFocusable = false
            binding.inputEmailEditText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
            binding.clearInputButton.visibility = View.GONE
        }
    }


    override val focusView: View
        get() = binding.inputEmailEditText

    override fun onClick(v: View) {
        when (v) {
            // The clear button only empties the text. Every other click, which comes from the edit
            // text, is forwarded to onInputViewClick when that is set.
            binding.clearInputButton -> {
                resetState()
            }
            else -> {
                onInputViewClick?.invoke(v)
            }
        }
    }
}
