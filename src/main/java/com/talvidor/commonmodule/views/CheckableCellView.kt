/*
 * A rounded, theme-colored Checkable cell: a click checks it, and a click can uncheck it only when
 * the cc_toggleEnable attribute is true. The init block inflates the layout, reads the text
 * margins, the bold flag and the checked fill from XML attributes, and installs a GradientDrawable
 * background. Each real change goes through setChecked into refreshDrawableState, which restyles
 * the fill, stroke, text color, weight and check icon. onCreateDrawableState adds state_checked
 * for selectors, and SavedState carries the flag across recreation.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils

open class CheckableCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Checkable {

    /**
     * Change this only through setChecked, so that the visuals are refreshed along with it.
     */
    private var checked = false
    private val checkedTextColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
    private val uncheckedTextColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
    private val uncheckedBackgroundColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007)
    /**
     * Read once from cc_checkedTextBold, default true; when false, state changes never touch the
     * text weight.
     */
    private val boldWhenChecked: Boolean
    private val checkedBackgroundColor: Int
    /**
     * Read from cc_toggleEnable, default false; performClick uses it to decide whether a click may
     * uncheck a checked cell.
     */
    private var toggleEnabled: Boolean
    val textView: TalvidorTextView
    private val iconView: View

    var buttonText: String? = null
        set(value) {
            field = value
            textView.text = value
        }

    private val CHECKED_STATE_SET = intArrayOf(
        android.R.attr.state_checked
    )

    init {
        inflate(context, R.layout.view_checkable_cell_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckableCellView)
        val textMarginStart =
            typedArray.getDimension(R.styleable.CheckableCellView_cc_textMarginStart, 0f)
        val textMarginEnd =
            typedArray.getDimension(R.styleable.CheckableCellView_cc_textMarginEnd, 0f)
        val textMarginTop =
            typedArray.getDimension(R.styleable.CheckableCellView_cc_textMarginTop, 0f)
        val textMarginBottom =
            typedArray.getDimension(R.styleable.CheckableCellView_cc_textMarginBottom, 0f)
        boldWhenChecked =
            typedArray.getBoolean(R.styleable.CheckableCellView_cc_checkedTextBold, true)
        checkedBackgroundColor = typedArray.getColor(
            R.styleable.CheckableCellView_cc_checkedBackgroundColor,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401_tran05)
        )
        toggleEnabled = typedArray.getBoolean(R.styleable.CheckableCellView_cc_toggleEnable, false)
        textView = findViewById(R.id.button_text)
        iconView = findViewById(R.id.ivIcon)
        (textView.layoutParams as LayoutParams).apply {
            marginEnd = textMarginEnd.toInt()
            marginStart = textMarginStart.toInt()
            topMargin = textMarginTop.toInt()
            bottomMargin = textMarginBottom.toInt()
        }
        // The view starts in the unchecked look, a plain uncheckedBackgroundColor fill with a
        // dpToPx(6f) corner radius; refreshDrawableState later sets the radius to dpToPx(8f) in
        // both states.
        background = DrawableUtils.GradientDrawableBuilder().cornerRadius(
            DensityUtils.dpToPx(
                context, 6f
            ).toFloat()
        ).colors(intArrayOf(uncheckedBackgroundColor)).build()
    }


    override fun isChecked() = checked


    override fun toggle() {
        isChecked = !checked
    }

    override fun performClick(): Boolean {
        // A checked cell ignores the click and returns false, so no click listener runs; with
        // toggleEnabled true the click instead flips the cell back to unchecked.
        if (isChecked() && !toggleEnabled) return false
        // The state flips before super.performClick, so listeners already see the new isChecked
        // value.
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same value does nothing, so repeated setChecked(true) calls do not restyle
        // the view.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }


    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // Only a GradientDrawable background is restyled; with any other drawable type, just the
        // text and the icon change.
        background?.let { d ->
            if (d is GradientDrawable) {
                // When checked, the cell gets a stroke of dpToPx(1f) width in checkedTextColor
                // over checkedBackgroundColor; when unchecked, a plain uncheckedBackgroundColor
                // fill with a zero-width stroke.
                if (isChecked) {
                    d.setStroke(
                        DensityUtils.dpToPx(context, 1f),
                        checkedTextColor
                    )
                    d.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
                    d.setColor(checkedBackgroundColor)
                } else {
                    d.setColor(uncheckedBackgroundColor)
                    d.setStroke(0, 0)
                    d.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
                }
            }
        }
        if (isChecked) {
            iconView.visibility = View.VISIBLE
            // The weight changes only when boldWhenChecked is set, so with cc_checkedTextBold
            // false the text keeps whatever weight the layout gives it.
            if (boldWhenChecked) {
                textView.setBold(true)
            }
            textView.setTextColor(checkedTextColor)
        } else {
            if (boldWhenChecked) {
                textView.setBold(false)
            }
            textView.setTextColor(uncheckedTextColor)
            iconView.visibility = View.GONE
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot, which gives mergeDrawableStates room for the single
        // state_checked entry.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun onSaveInstanceState(): Parcelable? {
        val savedState = SavedState(super.onSaveInstanceState())
        savedState.setChecked2(checked)
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A state not produced by this class goes to the superclass untouched.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        // Goes through setChecked, so the view restyles only when the restored value differs from
        // the current one.
        isChecked = state.isChecked2()
    }

    /**
     * The parcel holds the superclass state first, then the checked flag as an int, 1 for true and
     * 0 for false; the private Parcel constructor reads them in that same order.
     */
    protected class SavedState : BaseSavedState {
        private var checked = false

        fun setChecked2(checked: Boolean) {
            this.checked = checked
        }

        fun isChecked2(): Boolean {
            return this.checked
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (this.checked) 1 else 0)
        }

        private constructor(parcel: Parcel) : super(parcel) {
            checked = parcel.readInt() == 1
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(parcel: Parcel): SavedState {
                        return SavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
