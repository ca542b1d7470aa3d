/*
 * Builds a selectable button view that shows a label, a value text and a round colored icon, which
 * is visible only while the view is selected. Styling comes from XML attributes read once in init.
 * The label's text, size and color and the icon's color and size are applied there. Callers then
 * change the value with setValue and toggle selection, and refreshDrawableState keeps the icon in
 * step with isSelected.
 */
package com.talvidor.library.broker.talvidor.option.detail.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.trade.databinding.ViewOptionCalcGreeksButtonBinding

class OptionCalcGreeksButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    StateConstraintLayout(context, attrs, defStyleAttr) {

    private var iconColor: ColorStateList? = null

    /**
     * After init this holds the attribute's pixel size, or 0 when the attribute is absent.
     */
    private var iconSize: Int? = null

    private var label: String? = null

    /**
     * Fallback text size of 3dp in pixels, used again as the attribute default in init.
     */
    private var labelTextSize: Int = 3.dpToPx()

    private var labelTextColor: Int = 0

    private var valueTextSize: Int = 3.dpToPx()

    private var valueTextColor: Int = 0

    private var valueBold = false

    /**
     * Inflated with this view as parent, so the label, value and icon views live directly inside
     * this layout.
     */
    private val binding = ViewOptionCalcGreeksButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Attributes are read from the OptionCalcGreeksButton styleable. The TypedArray is
        // recycled once every value has been copied into fields, and nothing reads it after that.
        val ta = context.obtainStyledAttributes(
            attrs,
            com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton
        )

        iconColor =
            ta.getColorStateList(com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_icon_color)
        iconSize =
            ta.getDimensionPixelSize(com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_icon_size,
                0)

        label =
            ta.getString(com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_label)
        labelTextSize = ta.getDimensionPixelSize(
            com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_label_text_size,
            3.dpToPx()
        )
        // Color.RED is the fallback when the attribute is not set in XML.
        labelTextColor =
            ta.getColor(com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_label_text_color,
                Color.RED)
        valueTextSize = ta.getDimensionPixelSize(
            com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_value_text_size,
            3.dpToPx()
        )
        valueTextColor =
            ta.getColor(com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_value_text_color,
                Color.RED)
        valueBold =
            ta.getBoolean(com.talvidor.library.trade.R.styleable.OptionCalcGreeksButton_greeks_button_value_select_bold,
                false)

        ta.recycle()

        binding.buttonLabel.apply {
            text = label
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize.toFloat())
            setTextColor(labelTextColor)
        }

        binding.buttonIcon.apply {
            // The oval drawable takes the color state list, so the icon's fill can follow the
            // view's drawable state.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            shape.color = iconColor

            setImageDrawable(shape)
        }

        // Because iconSize comes from getDimensionPixelSize with a default of 0, this block runs
        // whenever the icon has layout params. It sets both width and height to that pixel size.
        binding.buttonIcon.layoutParams?.run {
            iconSize?.run {
                height = iconSize!!
                width = iconSize!!
            }
        }
    }

    /**
     * Runs whenever drawable state changes, including selection, so the icon is shown only while
     * isSelected is true and is GONE otherwise.
     */
    override fun refreshDrawableState() {
        super.refreshDrawableState()
        binding.buttonIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    fun setValue(buttonValue: String?) {
        // A null value shows as an empty string.
        binding.buttonValue.text = buttonValue.orElse("")
    }
}
