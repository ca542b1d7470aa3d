/*
 * Wraps a verification code input in a custom layout that tracks whether the code is fully entered
 * and reports it. Each constructor inflates the layout and registers this view as the input's
 * change listener. onChange then records whether the code is complete, hides any shown error once
 * the input becomes incomplete again, and passes the full code to onCompletedListener.
 * getVerifyCode trusts only that recorded flag, and clearInput resets the flag before emptying the
 * field.
 */
package com.talvidor.library.broker.common.home.view.pwd

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvidor.commonmodule.views.input.VerificationCodeInputView
import com.talvidor.library.trade.databinding.ViewGoogleAuthCodeVerifyBinding

class GoogleAuthCodeVerifyView : ConstraintLayout, VerificationCodeInputView.OnCodeChangeListener {

    private lateinit var binding: ViewGoogleAuthCodeVerifyBinding

    var onCompletedListener: ((code: String) -> Unit)? = null

    private var isComplete = false

    /**
     * Returns null while the content is empty or the last reported state was incomplete, so
     * callers never get a partial code.
     */
    fun getVerifyCode(): String? {
        return if (TextUtils.isEmpty(binding.inputCodeView.completeContent) || !isComplete) {
            null
        } else {
            binding.inputCodeView.completeContent
        }
    }

    fun getCurrentInputView(): EditText? {
        return binding.inputCodeView.firstEmptyText
    }

    fun setLoading(loading: Boolean) {
        binding.loadingLayout.setLoading(loading)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the parent attaches the inflated layout directly to this view.
        binding = ViewGoogleAuthCodeVerifyBinding.inflate(LayoutInflater.from(context), this)
        binding.inputCodeView.setOnCodeChangeListener(this)
    }

    override fun onChange(isComplete: Boolean) {
        // An error set after completion stays visible until the user edits the code and it becomes
        // incomplete.
        if (!isComplete && binding.errorTv.visibility == View.VISIBLE) {
            binding.errorTv.visibility = View.GONE
        }
        val currentInput = binding.inputCodeView.completeContent
        this.isComplete = isComplete
        if (isComplete) {
            if (currentInput != null) {
                onCompletedListener?.invoke(currentInput)
            }
        }
    }

    fun clearInput() {
        // The flag is reset first so getVerifyCode returns null right away, whether or not
        // clearing triggers onChange.
        this.isComplete = false
        binding.inputCodeView.clear()
    }

    fun setError(message: String) {
        binding.errorTv.text = message
        binding.errorTv.visibility = View.VISIBLE
    }
}
