/*
 * A card title bar that inflates its binding into itself and shows a name, an "into" button, a
 * right image, a right icon, quarter text, a help area and a bottom line. During init, styled
 * attributes are read: some go through property setters that switch visibility at once, while the
 * help icon and bottom-line flags are applied only by refreshViews. Clicks on the right image go
 * to financeTitleListener, and clicks on the help area go through a debounced wrapper to
 * iconHelpListener.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.utils.StringUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceKeyIndicatorsTitleBinding

open class FinanceCartTitleViewV8 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Inflated with this view as parent on first access, which happens during init when
     * applyAttributes calls the setters.
     */
    open val binding: ViewFinanceKeyIndicatorsTitleBinding by lazy {
        ViewFinanceKeyIndicatorsTitleBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * Both flags are set only from attributes and read only in refreshViews, so they take effect
     * once, at construction.
     */
    private var showHelpIcon = false
    private var hideBottomLine = false
    // Flipped on each right image click handled by the listener
    private var toggled = false
    var financeTitleListener: FinanceTitleListener? = null

    var title: String? = null
        set(value) {
            field = value
            // A null or blank value leaves the previous text on screen, so the title cannot be
            // cleared this way.
            if (!value.isNullOrBlank()) {
                binding.tickerTitleName.text = value
            }
        }
    var showIntoBtn = false
        set(value) {
            field = value
            binding.tickerTitleInto.visibility = if (value) View.VISIBLE else View.GONE
        }
    var showRightImg = false
        set(value) {
            field = value
            binding.tickerRightImg.visibility = if (value) View.VISIBLE else View.GONE
        }
    var showRightIcon = false
        set(value) {
            field = value
            binding.ivCardTitleRightIcon.visibility = if (value) View.VISIBLE else View.GONE
        }
    var showQuarter: Boolean = false
        set(value) {
            field = value
            binding.tickerBody.visibility = if (value) View.VISIBLE else View.GONE
        }
    var iconHelpListener: View.OnClickListener? = null
        set(value) {
            field = value
            // The wrapper reads the field at click time, so setting null leaves a click handler
            // that does nothing.
            binding.tickerHelpLayout.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    iconHelpListener?.onClick(v)
                }
            })
        }

    init {
        applyAttributes(attrs)
        refreshViews()
    }

    protected open fun applyAttributes(set: AttributeSet?) {
        // Every flag defaults to false except hideBottomLine, which defaults to true, so the
        // bottom line stays hidden unless the layout sets the attribute to false.
        context?.obtainStyledAttributes(set, R.styleable.FinanceCartTitleViewV8)
            ?.apply {
                showIntoBtn = getBoolean(R.styleable.FinanceCartTitleViewV8_show_right_into, false)
                showRightImg = getBoolean(R.styleable.FinanceCartTitleViewV8_show_right_img, false)
                showHelpIcon = getBoolean(R.styleable.FinanceCartTitleViewV8_show_help_icon, false)
                showQuarter = getBoolean(R.styleable.FinanceCartTitleViewV8_show_quarter, false)
                hideBottomLine =
                    getBoolean(R.styleable.FinanceCartTitleViewV8_hide_bottom_line, true)
                title = getString(R.styleable.FinanceCartTitleViewV8_android_title)
                // The typed array is recycled only after every value has been read.
                recycle()
            }
    }

    protected open fun refreshViews() {
        if (!StringUtils.isEmpty(title)) {
            binding.tickerTitleName.text = title
        }
        binding.tickerHelpLayout.visibility = if (showHelpIcon) VISIBLE else GONE
        binding.bottomLine.visibility = if (hideBottomLine) GONE else VISIBLE
        bindRightImgClick()
    }


    private fun bindRightImgClick() {
        binding.tickerRightImg.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tickerRightImg -> {
                // With no listener set, the click is ignored and toggled is not flipped.
                financeTitleListener?.let {
                    it.onRightImgClick()
                    toggled = !toggled
                }
            }
        }
    }

    fun setQuarter(quarter: String?) {
        // An empty value keeps whatever quarter text was shown before.
        if (StringUtils.isEmpty(quarter)) return
        binding.tickerBody.text = quarter
    }

    fun setRightImg(resId: Int) {
        binding.tickerRightImg.setImageResource(resId)
    }

    interface FinanceTitleListener {
        fun onRightImgClick()
    }
}
