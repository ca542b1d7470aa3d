/*
 * Builds a checkbox as a horizontal LinearLayout holding a checkable image followed by a text
 * view. The constructor creates both children, reads text, color, drawable, margin and initial
 * checked state from XML attributes, and applies them. Every state change goes through setChecked,
 * which acts only on a real change and then updates the drawable state, the image and the listener
 * in that order. By default a click can only check the box; unchecking by tap needs
 * setToggleable(true). The saved state carries just the checked flag across view recreation.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.views.TalvidorTextView

class TalviDorCheckBox : LinearLayout, Checkable {
    private val checkableImageView: TalviDorCheckableImageView
    private val textView: TalvidorTextView

    private var text: String? = null
    private var textSize: Float? = null
    private var textColor: Int? = null
    private var drawableMarginText = 0f
    private var drawable: Drawable? = null

    /**
     * Starts false, so an XML checked value of false makes the constructor's setChecked call a
     * no-op.
     */
    private var checked = false
    /**
     * While false, a tap on an already checked box is refused, so the user can check but not
     * uncheck.
     */
    private var toggleable = false
    /**
     * Still null while the constructor runs, so the initial checked value from XML never reaches a
     * listener.
     */
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Adding the image first and the text second, with HORIZONTAL orientation, puts the image
        // at the start side of the text.
        checkableImageView = TalviDorCheckableImageView(context)
        textView = TalvidorTextView(context)
        addView(checkableImageView)
        addView(textView)
        orientation = HORIZONTAL
        val styled = context.obtainStyledAttributes(attrs, R.styleable.TalviDorCheckBox)
        text = styled.getString(R.styleable.TalviDorCheckBox_android_text)
        textView.text = text
        textSize = styled.getDimensionPixelSize(R.styleable.TalviDorCheckBox_android_textSize, 0).toFloat()
        textColor = styled.getColor(R.styleable.TalviDorCheckBox_android_textColor, 0)
        if (textColor != null) {
            textView.setTextColor(textColor!!)
        }

        drawable = styled.getDrawable(R.styleable.TalviDorCheckBox_android_drawable)
        checkableImageView.setImageDrawable(drawable)
        drawableMarginText = styled.getDimension(R.styleable.TalviDorCheckBox_drawable_margin_text, 0f)
        // Routed through setDrawableMarginText so the gap lands on the text view's layout params.
        setDrawableMarginText(drawableMarginText)
        val checked = styled.getBoolean(R.styleable.TalviDorCheckBox_android_checked, false)
        setChecked(checked)
        styled.recycle()
        // Makes taps reach performClick, where the toggle happens.
        isClickable = true
    }

    /**
     * addView without params gives the text view default LinearLayout params from the parent, so
     * the first branch normally runs; the float is truncated, e.g. 8.7px becomes a marginStart of
     * 8.
     */
    private fun setDrawableMarginText(value: Float) {
        drawableMarginText = value
        val layoutParams = textView.layoutParams
        if (layoutParams != null) {
            (layoutParams as MarginLayoutParams).marginStart = value.toInt()
        } else {
            val linearLayoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            linearLayoutParams.marginStart = value.toInt()
            textView.layoutParams = linearLayoutParams
        }
    }

    fun setToggleable(toggleable: Boolean) {
        this.toggleable = toggleable
    }

    override fun setChecked(checked: Boolean) {
        // Repeated calls with the current value do nothing, so the listener fires only on a real
        // change.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            checkableImageView.setChecked(this.checked)
            // Runs after the field update, so isChecked called inside the callback already returns
            // the new value.
            onCheckedChangeListener?.onCheckedChanged(this, this.checked)
        }
    }

    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun performClick(): Boolean {
        // Example: with toggleable false, a checked box returns false here without calling super,
        // so no OnClickListener runs; an unchecked box toggles to checked and continues.
        if (isChecked && !toggleable) {
            return false
        }
        toggle()
        // Called after toggle, so an OnClickListener sees the new state.
        return super.performClick()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = TalviDorCheckBoxSavedState(super.onSaveInstanceState())
        state.checked = checked
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is TalviDorCheckBoxSavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState((state as TalviDorCheckBoxSavedState))
        // Restoring through setChecked notifies the listener when the saved value differs from the
        // current one.
        setChecked(state.checked)
    }

    fun getCheckBoxTextView(): TalvidorTextView {
        return textView
    }

    /**
     * Writes checked as an int 1 or 0 after the superclass data; the parcel constructor reads it
     * back in the same order.
     */
    protected class TalviDorCheckBoxSavedState : BaseSavedState {
        var checked = false

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        private constructor(source: Parcel) : super(source) {
            checked = source.readInt() == 1
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TalviDorCheckBoxSavedState> =
                object : Parcelable.Creator<TalviDorCheckBoxSavedState> {
                    override fun createFromParcel(source: Parcel): TalviDorCheckBoxSavedState {
                        return TalviDorCheckBoxSavedState(source)
                    }

                    override fun newArray(size: Int): Array<TalviDorCheckBoxSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkBox: TalviDorCheckBox?, isChecked: Boolean)
    }
}
