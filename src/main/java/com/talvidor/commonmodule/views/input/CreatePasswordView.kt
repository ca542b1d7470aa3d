/*
 * Provides a password-creation input with two fields: one for the new password and one to type it
 * again. Both fields share one text watcher. It keeps two rule indicators up to date, one for a
 * length of 8 to 20 and one for containing a letter and a digit, and it reports readiness through
 * onInputChangedListener. Focus on the first field is tracked in isInputPasswordFocused, and it
 * decides which clear button shows and how failed rules are coloured. Reading label validates both
 * fields and returns the hashed password or null, while onMeasure shrinks both fields' text so the
 * confirm hint fits.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutCreatePasswordBinding
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.DensityUtils

class CreatePasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseInputView(context, attrs, defStyleAttr), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Inflated with this view as the parent, so the layout's children become this view's children.
     */
    private val binding = LayoutCreatePasswordBinding.inflate(LayoutInflater.from(context), this)

    override val tipsTv: TextView = binding.reInputPasswordTips
    override val directionTv: TextView? = binding.createPasswordDirection
    override val subDirectionTv: TextView? = null

    /**
     * A copy of the first field's paint, so that setting its text size while measuring the hint
     * leaves the field's own paint alone.
     */
    private val measurePaint = Paint(binding.inputPasswordEditText.paint)

    /**
     * The confirm field's text size in pixels, taken once at construction. Each onMeasure pass
     * starts shrinking from this value, so the text can grow back when the width increases.
     */
    private val originalTextSize = binding.reInputPasswordEditText.textSize

    private val normalColor by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003) }

    private val validColor by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001) }

    private val invalidColor by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002) }

    /**
     * Starts true and is changed only in onFocusChange. It controls the clear button returned by
     * focusClearView, whether onTextChanged re-checks the rules, and whether a failed rule shows
     * neutral or invalid colouring.
     */
    private var isInputPasswordFocused = true

    init {
        binding.inputPasswordEditText.addTextChangedListener(this)
        binding.reInputPasswordEditText.addTextChangedListener(this)
        binding.inputPasswordEditText.setOnClickListener(this)
        binding.reInputPasswordEditText.setOnClickListener(this)
        binding.showInputPasswordButton.setOnClickListener(this)
        binding.showReInputPasswordButton.setOnClickListener(this)
        binding.clearInputPasswordButton.setOnClickListener(this)
        binding.clearReInputPasswordButton.setOnClickListener(this)
        binding.inputPasswordEditText.onFocusChangeListener = this
    }

    /**
     * Reading this property has a side effect: on failure it calls showErrorMessage and returns
     * null. Only here is the match between the two fields checked.
     */
    override val label: String?
        get() {
        val newPassword = binding.inputPasswordEditText.text.toString()
        var input: String? = null
        if (!StringUtils.isValidPassword(newPassword)) {
            showErrorMessage(context.getString(R.string.Account_Sign_up_1111) + context.getString(R.string.Account_Sign_up_1014))
        } else if (newPassword != binding.reInputPasswordEditText.text.toString()) {
            showErrorMessage(context.getString(R.string.Account_Reset_Login_1011))
        } else {
            input = hashPassword(newPassword)
        }
        return input
    }

    /**
     * Resetting both rules to false gives the check icon in normalColor while the first field
     * counts as focused. Otherwise it gives the cancel icon in invalidColor.
     */
    override fun resetState() {
        if (binding.inputPasswordEditText.text.toString().isNotEmpty()) {
            binding.inputPasswordEditText.setText("")
        }
        if (binding.reInputPasswordEditText.text.toString().isNotEmpty()) {
            binding.reInputPasswordEditText.setText("")
        }
        updateRuleStatus(binding.inputPasswordRuleIcon1, binding.inputPasswordRule1, false)
        updateRuleStatus(binding.inputPasswordRuleIcon2, binding.inputPasswordRule2, false)
    }

    /**
     * This watcher is attached to both fields, so s may come from either field.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A change that removes one character and adds none counts as a single-character delete.
        // If showError is set, the whole text is cleared instead of only the one character.
        if (before == 1 && count == 0) {
            if (showError && s is SpannableStringBuilder) {
                s.clear()
            }
        }

        if (isInputPasswordFocused) {
            // The range is inclusive: a length of 7 or 21 fails, while 8 and 20 pass. A null s
            // yields false.
            val isLengthMet = IntRange(8, 20).contains(s?.length)
            updateRuleStatus(binding.inputPasswordRuleIcon1, binding.inputPasswordRule1, isLengthMet)
            updateRuleStatus(binding.inputPasswordRuleIcon2, binding.inputPasswordRule2, StringUtils.containsLetterAndDigit(s?.toString() ?: ""))
        }
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // Readiness needs only a valid first password and a non-empty second field. A mismatch is
        // caught later, when label is read.
        onInputChangedListener?.onInputChanged(
            StringUtils.isValidPassword(binding.inputPasswordEditText.text.toString()) &&
                    ((binding.reInputPasswordEditText.text?.length ?: 0) > 0)
        )
    }

    override fun hasInput(): Boolean {
        return StringUtils.isValidPassword(binding.inputPasswordEditText.text.toString()) &&
                ((binding.reInputPasswordEditText.text?.length ?: 0) > 0)
    }

    override fun onShow(requestFocus: Boolean): View? {
        // The confirm field, its show button and the rule group are the same three views that
        // hideSubDirection hides. Each call to one of these undoes the other.
        binding.reInputPasswordEditText.visibility = View.VISIBLE
        binding.showReInputPasswordButton.visibility = View.VISIBLE
        binding.createPasswordRuleGroup.visibility = View.VISIBLE
        return super.onShow(requestFocus)
    }

    override fun hideSubDirection() {
        binding.reInputPasswordEditText.visibility = View.GONE
        binding.showReInputPasswordButton.visibility = View.GONE
        binding.createPasswordRuleGroup.visibility = View.GONE
        super.hideSubDirection()
    }

    override val focusView: View
        get() {
        return binding.inputPasswordEditText
    }


    override fun onClick(v: View) {
        when (v) {
            binding.inputPasswordEditText,
            binding.reInputPasswordEditText -> onInputViewClick?.invoke(v)
            // Each show button switches only its own field.
            binding.showInputPasswordButton -> togglePasswordVisibility(binding.inputPasswordEditText, binding.showInputPasswordButton)
            binding.showReInputPasswordButton -> togglePasswordVisibility(binding.reInputPasswordEditText, binding.showReInputPasswordButton)
            binding.clearInputPasswordButton -> {
                // Focus moves to the field before it is cleared, so onFocusChange runs first and
                // sets which clear button is visible.
                binding.inputPasswordEditText.requestFocus()
                binding.inputPasswordEditText.setText("")
                updateRuleStatus(binding.inputPasswordRuleIcon1, binding.inputPasswordRule1, false)
                updateRuleStatus(binding.inputPasswordRuleIcon2, binding.inputPasswordRule2, false)
            }
            binding.clearReInputPasswordButton -> {
                binding.reInputPasswordEditText.requestFocus()
                binding.reInputPasswordEditText.setText("")
            }
        }
    }

    private fun togglePasswordVisibility(editText: EditText, button: IconFontTextView) {
        // Only the exact visible-password combination counts as visible. Any other inputType is
        // switched to visible.
        if (editText.inputType == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
            editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            button.setText(com.talvidor.core.R.string.icon_biyan_16)
        } else {
            editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            button.setText(com.talvidor.core.R.string.icon_zhengyan_16)
        }
        // Puts the cursor after the last character, or at 0 for an empty or null text.
        editText.setSelection(editText.text?.length ?: 0)
    }

    override val focusClearView: IconFontTextView
        get() {
        return if (isInputPasswordFocused) binding.clearInputPasswordButton else binding.clearReInputPasswordButton
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Shrink the text size until the hint fits into the available width
        val expectedWith = measuredWidth - DensityUtils.dpToPx(114f)
        val hint = binding.reInputPasswordEditText.hint.toString()
        // For example, starting at 40px with a hint too wide at 40 and 38 but fitting at 36, the
        // loop ends at 36px.
        var textSize = originalTextSize
        while (true) {
            measurePaint.textSize = textSize
            if (measurePaint.measureText(hint) > expectedWith) {
                if (textSize > 2f) {
                    // Shrinks by 2px per pass until the hint fits or the size can shrink no
                    // further while staying positive.
                    textSize -= 2f
                } else {
                    break
                }
            } else {
                break
            }
        }
        // Both fields get the same size, even though only the confirm field's hint was measured.
        binding.inputPasswordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.reInputPasswordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The listener is registered only on the first field. So the else branch runs when that
        // field gains focus.
        if (v == binding.inputPasswordEditText && !hasFocus) {
            binding.clearInputPasswordButton.visibility = View.GONE
            binding.clearReInputPasswordButton.visibility = View.VISIBLE
            isInputPasswordFocused = false
        } else {
            binding.clearInputPasswordButton.visibility = View.VISIBLE
            binding.clearReInputPasswordButton.visibility = View.GONE
            isInputPasswordFocused = true
        }
        // The rules are always judged from the first field's text, whichever field now has focus.
        val text = binding.inputPasswordEditText.text.toString()
        updateRuleStatus(binding.inputPasswordRuleIcon1, binding.inputPasswordRule1, text.length in 8..20)
        updateRuleStatus(binding.inputPasswordRuleIcon2, binding.inputPasswordRule2, StringUtils.containsLetterAndDigit(text))
    }

    private fun updateRuleStatus(icon: IconFontTextView, text: TalvidorTextView, valid: Boolean) {
        val color: Int
        // A passing rule shows the check icon in validColor. A failing rule shows the check icon
        // in normalColor while the first field counts as focused, and the cancel icon in
        // invalidColor otherwise.
        when {
            valid -> {
                icon.setText(com.talvidor.core.R.string.icon_xiaoxuanze_20)
                color = validColor
            }
            isInputPasswordFocused -> {
                icon.setText(com.talvidor.core.R.string.icon_xiaoxuanze_20)
                color = normalColor
            }
            else -> {
                icon.setText(com.talvidor.core.R.string.icon_circle_cancel)
                color = invalidColor
            }
        }
        icon.setTextColor(color)
        text.setTextColor(color)
    }

    // The password is salted and hashed before it is handed out
    private fun hashPassword(password: String): String {
        // Prepends a fixed prefix to the password and returns what FileUtils.md5 gives for that
        // string.
        return FileUtils.md5("PASSWORD_SALT_PLACEHOLDER$password")
    }
}
