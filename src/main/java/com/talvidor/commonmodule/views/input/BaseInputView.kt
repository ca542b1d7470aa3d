/*
 * Base for form input views that react to text edits: afterTextChanged hides a shown error,
 * reports to onInputChangedListener whether text is present, and shows focusClearView only while
 * text exists. Subclasses supply the direction, tip, focus and clear views plus resetState.
 * showErrorMessage and clearError toggle tipsTv and the showError flag that afterTextChanged
 * checks.
 */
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

    /**
     * Set by showErrorMessage so the next text edit hides the tip once; clearError and
     * afterTextChanged reset it.
     */
    var showError: Boolean = false

    var onInputChangedListener: OnInputChangedListener? = null

    /**
     * Lets the layout itself take focus, including from a touch.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    abstract val label: String?

    abstract val directionTv: TextView?

    abstract val subDirectionTv: TextView?

    abstract val tipsTv: TextView?

    abstract val focusView: View?
    abstract val focusClearView: View?

    abstract fun resetState()

    /**
     * Default click handler; it does nothing when the view's context is not an Activity, since the
     * safe cast yields null.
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
     * Empty or null text reports false and hides focusClearView; a single character reports true
     * and shows it.
     */
    override fun afterTextChanged(s: Editable?) {
        if (showError) {
            showError = false
            tipsTv?.visibility = GONE
        }

        onInputChangedListener?.onInputChanged(!s.isNullOrEmpty())
        focusClearView?.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
    }

    open fun showErrorMessage(errorMsg: String) {
        showError = true
        tipsTv?.text = errorMsg
        tipsTv?.visibility = VISIBLE
    }

    open fun clearError() {
        showError = false
        tipsTv?.text = null
        tipsTv?.visibility = GONE
    }

    interface OnInputChangedListener {
        fun onInputChanged(hasInput: Boolean)
    }

    fun setDirection(direction: CharSequence) {
        directionTv?.text = direction
    }

    fun setSubDirection(subDirection: CharSequence) {
        subDirectionTv?.text = subDirection
        subDirectionTv?.visibility = VISIBLE
    }

    fun hideDirection() {
        directionTv?.visibility = GONE
    }

    open fun hideSubDirection() {
        subDirectionTv?.visibility = GONE
    }

    /**
     * With isFirst false, state and error are kept and only a non-blank sub-direction and focus
     * are restored; returns focusView, which may be null.
     */
    open fun onShow(isFirst: Boolean = true): View? {
        if (isFirst) {
            resetState()
            clearError()
        }
        val direction = subDirectionTv?.text
        if (!direction.isNullOrBlank()) {
            subDirectionTv?.visibility = VISIBLE
        }
        val focusView = focusView
        focusView?.requestFocus()
        return focusView
    }

    /**
     * False when focusView is not an EditText or its text is empty.
     */
    open fun hasInput() = ((focusView as? EditText)?.text?.length ?: 0) > 0
}
