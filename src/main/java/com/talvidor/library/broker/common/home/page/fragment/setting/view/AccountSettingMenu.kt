package com.talvidor.library.broker.common.home.page.fragment.setting.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.TradeAccountSettingMenuBinding
import com.talvidor.resource.R

class AccountSettingMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val tbPadding: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.dd08) }
    private val topMargin: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.dd06) }
    private val bottomMargin: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.dd20) }
    private val radius: Float by lazy { context.resources.getDimensionPixelSize(R.dimen.dd16).toFloat() }
    /**
     * Inflating with this as the parent attaches the layout on first access, and every setter goes
     * through binding, so the first call builds the views.
     */
    val binding: TradeAccountSettingMenuBinding by lazy {
        TradeAccountSettingMenuBinding.inflate(LayoutInflater.from(context), this)
    }
    init {
        orientation = VERTICAL
    }

    fun setTitle(text: CharSequence?) {
        binding.titleTextView.text = text ?: ""
    }

    fun setDesc(text: CharSequence?) {
        binding.descTextView.apply {
            this.text = text ?: ""
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The spacer height follows the description: dd64 when it is shown and dd56 when it is
        // hidden. Null and empty text both count as hidden.
        binding.heightView.apply {
            layoutParams = layoutParams.apply {
                height = if (binding.descTextView.visibility == View.VISIBLE) {
                    resources.getDimensionPixelSize(R.dimen.dd64)
                } else {
                    resources.getDimensionPixelSize(R.dimen.dd56)
                }
            }
        }
    }

    fun setValue(text: CharSequence?) {
        binding.valueTextView.apply {
            this.text = text ?: ""
            // Null or empty text hides the value even after showArrowMode has made it visible, so
            // the order of these calls matters.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }

    fun setJumpIcon(
        iconText: CharSequence?,
        iconColor: Int?,
        iconSize: Int
    ) {
        binding.jumpIcon.apply {
            text = iconText ?: ""
            // A null iconColor falls back to the theme colour cg006, and iconSize is read as dp.
            setTextColor(iconColor ?: ThemeUtils.resolveThemeColor(context, R.attr.cg006))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSize.toFloat())
        }
    }

    fun showSwitchMode() {
        binding.switchButton.visibility = View.VISIBLE
        binding.valueTextView.visibility = View.GONE
        binding.jumpIcon.visibility = View.GONE
    }

    fun showArrowMode() {
        binding.switchButton.visibility = View.GONE
        binding.valueTextView.visibility = View.VISIBLE
        binding.jumpIcon.visibility = View.VISIBLE
    }

    /**
     * isFirstItem and isLastItem round the top and bottom corners and set the inner padding, so a
     * single row with both flags true gets all four corners. Only index 0 gets the outer top
     * padding, so a first item at index 3 is rounded but has no top gap.
     */
    fun fixMenuAppearance(index: Int, isFirstItem: Boolean, isLastItem: Boolean) {
        binding.contentLayout.let {
            it.delegate.setCornerRadiusTL(if (isFirstItem) radius else 0f)
            it.delegate.setCornerRadiusTR(if (isFirstItem) radius else 0f)
            it.delegate.setCornerRadiusBL(if (isLastItem) radius else 0f)
            it.delegate.setCornerRadiusBR(if (isLastItem) radius else 0f)
            val top = if (isFirstItem) tbPadding else 0
            val bottom = if (isLastItem) tbPadding else 0
            it.setPadding(it.paddingLeft, top, it.paddingRight, bottom)
        }
        updatePadding(
            top = if (index == 0) topMargin else 0,
            bottom = if (isLastItem) bottomMargin else 0
        )

        // The divider is hidden only under the last row.
        binding.divider.isVisible = !isLastItem
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        binding.switchButton.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    fun setCheckedImmediatelyNoEvent(isChecked: Boolean) {
        binding.switchButton.setCheckedImmediatelyNoEvent(isChecked)
    }

    fun setSwitchEnabled(isArrowVisible: Boolean) {
        binding.switchButton.isEnabled = isArrowVisible
    }

    fun setArrowVisible(isVisible: Boolean) {
        binding.jumpIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.contentLayout.setOnClickListener(l)
        binding.contentLayout.isClickable = l != null
    }
}
