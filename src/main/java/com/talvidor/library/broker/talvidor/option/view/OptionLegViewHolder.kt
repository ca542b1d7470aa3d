/*
 * Abstract row holder for option legs, leaving view creation, layout setup and label formatting to
 * subclasses. bindLegLabels matches the contentView children to the label list, trimming extras
 * from the end, reusing existing views and appending new ones. It then sizes the scroll layout
 * from up to four column widths, with the last counted column at half width, and toggles the AM
 * flag. Both the divider and the row background resolve colors from theme attributes.
 */
package com.talvidor.library.broker.talvidor.option.view

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.OptionOrderLegItemBinding

abstract class OptionLegViewHolder(
    val binding: OptionOrderLegItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    protected val context: Context = binding.root.context
    protected val resources: Resources = context.resources
    /**
     * Applied as end padding only to label views created here; reused views keep the padding they
     * already have.
     */
    private val contentPadding = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04)

    companion object {
        // Caps how many columns count toward the scroll layout's width, not how many label views
        // are bound.
        const val MAX_VISIBLE_COLUMNS = 4
    }
    init {
        binding.root.setBackgroundColor(ThemeUtils.resolveThemeColor(binding.root.context, com.talvidor.resource.R.attr.zx009))
    }

    abstract fun createLabelView(): TalvidorTextView

    abstract fun configureLayout()

    abstract fun formatLabel(label: String, leg: OptionLeg?): CharSequence

    // 多列表头，多列表数据
    open fun bindLegLabels(showBottomLineStyle: Boolean?,legLabels: List<String>, leg: OptionLeg?,maxBid:String?,minAsk:String?,  isLargeSize:Boolean?) {
        // Simple rows pass showBottomLine as false, so updateDivider ignores showBottomLineStyle
        // for them.
        val isSimpleFlag = this is OptionLegSimpleViewHolder
        updateDivider(showBottomLineStyle,  !isSimpleFlag)

        // 移除多余的视图
        while (binding.contentView.childCount > legLabels.size) {
            // Removing from the end keeps the children at lower indexes in place so the loop below
            // can reuse them by position.
            binding.contentView.removeViewAt(binding.contentView.childCount - 1)
        }

        val isLargeTextSize = isLargeSize.orElse(false)
        // The provider is non-null only in large-text mode and is passed to every getLabelWidth
        // call below.
        val sizeProvider = if (isLargeTextSize) {
            { context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd52) }
        } else {
            null
        }

        legLabels.forEachIndexed { index, label ->
            val labelWidth = OptionFieldLabels.getLabelWidth(context, label, sizeProvider)

            // Reuse assumes every existing child is a TalvidorTextView; only the width and tag are
            // refreshed.
            val labelView : TalvidorTextView = if (binding.contentView.childCount > index) {
                // 重用现有视图
                (binding.contentView.getChildAt(index) as TalvidorTextView).apply {
                    layoutParams.width = labelWidth
                    tag = label
                }
            } else {
                // 创建新视图
                createLabelView().apply {
                    tag = label
                }.also {
                    it.setPadding(0,0, contentPadding, 0)
                    // A height of -2 is WRAP_CONTENT.
                    binding.contentView.addView(it, LinearLayout.LayoutParams(labelWidth, -2))
                }
            }
            // Text is set for reused and new views alike, so stale text never stays on a reused
            // column.
            labelView.text = formatLabel(label, leg)
        }
        binding.scrollLayout.layoutParams.width = 0
        // An empty label list gives a width of 0, and a single label is counted as the last
        // column, so it gets half width.
        val labelsToUse = legLabels.size.coerceAtMost(MAX_VISIBLE_COLUMNS)
        var calculatedWidth = 0
        for(i in 0 until labelsToUse)
        {
            // Example: widths 80, 60, 100, 40 and 70 give four counted columns, 80 + 60 + 100 +
            // 40/2 = 260 px; in large-text mode the last term is 12 dp instead.
            calculatedWidth += if (i == labelsToUse - 1) { //最后一列只显示一半宽度
                if (isLargeTextSize) {
                    12.dpToPx() // Large text size: use constant width for the last column
                } else {
                    OptionFieldLabels.getLabelWidth(context, legLabels[i], sizeProvider) / 2
                }
            } else {
                OptionFieldLabels.getLabelWidth(context, legLabels[i], sizeProvider)
            }
        }
        binding.scrollLayout.layoutParams.width = calculatedWidth

        // 处理 AM 标志
        if (leg != null && leg.isOption && leg.tickerOptionBean?.isShowAMFlag == true) {
            binding.amFlag.visibility = View.VISIBLE
            binding.tvExpireDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09).toFloat())
        } else {
            binding.amFlag.visibility = View.GONE
            binding.tvExpireDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11).toFloat())
        }
    }

    /**
     * Three cases: with no bottom line, zx006 and no margin; with a style of false, zx006 and a
     * dd12 start margin; otherwise, including null, zx009, the same attribute as the row
     * background.
     */
    private fun updateDivider(showBottomLineStyle: Boolean?, showBottomLine: Boolean) {
        var dividerColorAttr: Int
        var dividerMarginStart: Int

        if (!showBottomLine) {
            dividerMarginStart = 0
            dividerColorAttr = com.talvidor.resource.R.attr.zx006
        } else if (showBottomLineStyle == false) {
            dividerMarginStart = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
            dividerColorAttr = com.talvidor.resource.R.attr.zx006
        } else {
            dividerMarginStart = 0
            dividerColorAttr = com.talvidor.resource.R.attr.zx009
        }

        binding.divider.setBackgroundColor(
            ThemeUtils.resolveThemeColor(binding.divider.context, dividerColorAttr)
        )
        (binding.divider.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(dividerMarginStart, 0, 0, 0)

    }
}
