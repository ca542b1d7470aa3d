/*
 * Verification-code input view that reports code changes through InputCodeListener and
 * BaseInputView's onInputChangedListener, and drives a resend countdown label. startCountdown
 * starts a chain of tipsRunnable posts, one per second, that shows the remaining seconds. When the
 * count reaches zero the label becomes a clickable resend span, which clears the entry and calls
 * onResendClick. label returns the entered code, or shows an error when completeContent is null.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutInputVerifyCodeBinding
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.ThemeUtils

/**
 * 验证码输入控件
 */
class InputVerifyCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseInputView(context, attrs, defStyleAttr) {
    private val binding = LayoutInputVerifyCodeBinding.inflate(LayoutInflater.from(context), this)
    override val directionTv: TextView = binding.inputCodeDirection
    override val subDirectionTv: TextView = binding.inputCodeSubDirection
    override val tipsTv: TextView = binding.inputCodeTips
    /**
     * Seconds left; updateCountdown decrements it once per tick.
     */
    private var countdown = 60
    var inputCodeViewListener: InputCodeListener? = null
    /**
     * Built lazily, once. Only the appended resend words, including their leading space, form the
     * clickable range, from length minus resend.length up to the end. A click does not restart the
     * countdown; the caller has to call startCountdown.
     */
    private val resendSpanStr: SpannableStringBuilder by lazy {
        val resend = " " + resources.getString(R.string.Account_Sign_up_1010)
        val spanStr = SpannableStringBuilder(resources.getString(R.string.Account_Sign_up_1121))
        spanStr.append(resend)
        spanStr.setSpan(
            ColorClickableSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)) {
                clearError()
                resetState()
                inputCodeViewListener?.onResendClick()
            },
            spanStr.length - resend.length,
            spanStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr
    }
    override val focusClearView: View?
        get() = null
    override val focusView: View
        get() = binding.inputCodeView.firstEmptyText
    /**
     * True only when completeContent is non-null and non-empty.
     */
    override fun hasInput(): Boolean = (binding.inputCodeView.completeContent?.length ?: 0) > 0
    override val label: String?
        get() {
            val completeContent = binding.inputCodeView.completeContent
            if (completeContent == null) {
                showErrorMessage(context.getString(R.string.Open_Account_YZ_210721_1001))
            }
            return completeContent
        }

    init {
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight stops
        // the pressed span from being tinted.
        binding.resendCodeButton.movementMethod = LinkMovementMethod()
        binding.resendCodeButton.highlightColor = Color.TRANSPARENT
        // Every change forwards isFinish and clears the error. onCodeComplete fires only when
        // isFinish is true.
        binding.inputCodeView.setOnCodeChangeListener { isFinish ->
            if (isFinish) {
                inputCodeViewListener?.onCodeComplete()
            }
            if (onInputChangedListener != null) {
                onInputChangedListener?.onInputChanged(isFinish)
            }
            clearError()
        }
    }

    interface InputCodeListener {
        fun onResendClick()
        fun onCodeComplete()
    }

    fun setResendTextSize(size: Float) {
        binding.resendCodeButton.textSize = size
    }

    override fun resetState() {
        binding.inputCodeView.clear()
    }

    /**
     * Removing any pending tick first keeps a second chain from starting, which would otherwise
     * tick twice per second.
     */
    fun startCountdown(time: Int = 60) {
        this.countdown = time
        removeCallbacks(tipsRunnable)
        updateCountdown()
    }

    private val tipsRunnable by lazy {
        Runnable { updateCountdown() }
    }

    /**
     * With time 3 the label shows 3, 2 and 1 one second apart, and then the resend span, after
     * which no further tick is posted. With time 0 or less the span appears at once.
     */
    private fun updateCountdown() {
        val text: CharSequence
        if (countdown > 0) {
            postDelayed(tipsRunnable, 1000)
            text = resources.getString(R.string.Account_Sign_up_1008, "${countdown--}")
        } else {
            text = resendSpanStr
        }
        binding.resendCodeButton.text = text
    }

    /**
     * Only the first occurrence of account is made bold. If the formatted string does not contain
     * it, the text stays plain.
     */
    fun setSubDirectionWithAccount(account: String, @StringRes resId: Int) {
        val text = SpannableStringBuilder(context.getString(resId, account))
        val indexOf = text.toString().indexOf(account)
        if (indexOf > -1) {
            listOf(
                CustomTypefaceSpan("", FontUtils.getBoldTypeface(context))
            ).forEach {
                text.setSpan(it, indexOf, indexOf + account.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        setSubDirection(text)
    }

    /**
     * The margin is applied only when the params are MarginLayoutParams. Reassigning layoutParams
     * applies the change.
     */
    fun setInputTopMargin(topMargin: Int) {
        with(binding.inputCodeView) {
            val params = layoutParams as ViewGroup.LayoutParams
            if (params is MarginLayoutParams) {
                params.topMargin = topMargin
            }
            layoutParams = params
        }
    }

    /**
     * Hiding the sub-direction also hides the resend label, and onShow makes that label visible
     * again.
     */
    override fun hideSubDirection() {
        super.hideSubDirection()
        binding.resendCodeButton.visibility = GONE
    }

    override fun onShow(focus: Boolean): View? {
        binding.resendCodeButton.visibility = VISIBLE
        return super.onShow(focus)
    }
}
