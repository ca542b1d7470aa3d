package com.talvidor.commonmodule.views.input

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.views.panelswitcher.util.InputMethodHelper

abstract class BaseInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TextWatcher {

    var showError: Boolean = false

    var onInputChangedListener: OnInputChangedListener? = null

    /**
     * Lets the container itself hold focus, including in touch mode.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    abstract fun getLabel(): String

    abstract fun getDirectionTv(): TextView

    abstract fun getSubDirectionTv(): TextView?

    abstract fun getTipsTv(): TextView?

    abstract fun getFocusView(): View
    abstract fun getFocusClearView(): View?

    abstract fun resetState()

    /**
     * The keyboard is hidden only when the view's context is an Activity; otherwise the click does
     * nothing.
     */
    var onInputViewClick: (View) -> Unit = { view ->
        val activity = view.context as? Activity
        activity?.let {
            InputMethodHelper.hideSoftInput(
                it,
                view
            )
        }
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Any edit hides a shown error, so it stays visible only until the user next types.
     */
    override fun afterTextChanged(s: Editable?) {
        if (showError) {
            showError = false
            getTipsTv()?.visibility = GONE
        }

        onInputChangedListener?.onInputChanged(!s.isNullOrEmpty())
        // Null text counts as length zero, so the clear view is hidden.
        getFocusClearView()?.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
    }

    open fun showErrorMessage(errorMsg: String) {
        showError = true
        getTipsTv()?.text = errorMsg
        getTipsTv()?.visibility = VISIBLE
    }

    open fun clearError() {
        showError = false
        getTipsTv()?.text = null
        getTipsTv()?.visibility = GONE
    }

    interface OnInputChangedListener {
        fun onInputChanged(hasInput: Boolean)
    }

    fun setDirection(direction: CharSequence) {
        getDirectionTv().text = direction
    }

    fun setSubDirection(subDirection: CharSequence) {
        getSubDirectionTv()?.text = subDirection
        getSubDirectionTv()?.visibility = VISIBLE
    }

    fun hideDirection() {
        getDirectionTv().visibility = GONE
    }

    open fun hideSubDirection() {
        getSubDirectionTv()?.visibility = GONE
    }

    /**
     * On first show, state is reset and errors cleared; later shows keep both. The sub direction
     * reappears only when it holds non-blank text, and the focus view is returned after it
     * requests focus.
     */
    open fun onShow(isFirst: Boolean = true): View {
        if (isFirst) {
            resetState()
            clearError()
        }
        val direction = getSubDirectionTv()?.text
        if (!direction.isNullOrBlank()) {
            getSubDirectionTv()?.visibility = VISIBLE
        }
        val focusView = getFocusView()
        focusView.requestFocus()
        return focusView
    }

    /**
     * Always false when the focus view is not an EditText.
     */
    open fun hasInput() = ((getFocusView() as? EditText)?.text?.length ?: 0) > 0
}
