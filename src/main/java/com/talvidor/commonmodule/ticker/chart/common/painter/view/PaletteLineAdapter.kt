/*
 * Lists line thicknesses as Int values, each value serving as both the line height in dp and the
 * key compared with selectedColor. Each bind sizes and rounds the sample line, colors it, and
 * outlines and ticks only the row whose value equals selectedColor. A click stores the value
 * through ChartIndicatorPrefs.setSecondary, sends onColorPreview to the listener and redraws all
 * rows.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemPaletteLineLayoutBinding
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor

class PaletteLineAdapter(private val colorKey: String, private var selectedColor: Int, private val listener: ColorSelectListener?, list: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_palette_line_layout, list) {

    override fun convert(helper: BaseViewHolder, item: Int) {
        // the binding is cached in the item view's tag
        var viewBinding = helper.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (viewBinding == null) {
            viewBinding = ItemPaletteLineLayoutBinding.bind(helper.itemView)
            helper.itemView.setTag(Int.MIN_VALUE, viewBinding)
        }
        val binding = viewBinding as ItemPaletteLineLayoutBinding

        binding.viewRoot.delegate.let {
            // Only the selected row gets a 1 dp outline; the others get none.
            it.strokeWidth = if (item == selectedColor) 1.dpToPx().toFloat() else 0f
            it.strokeEndColor = resolveColor(com.talvidor.resource.R.attr.cg006)
            it.applyBackground()
        }

        binding.gvLine.apply {
            (layoutParams as ConstraintLayout.LayoutParams).height = item.dpToPx()
            // Assigning the params back to the view makes it lay out again with the new height.
            layoutParams = layoutParams
            delegate.let {
                it.radius = item.dpToPx() / 2f
                it.endColor = resolveColor(if (item == selectedColor) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx002)
                it.applyBackground()
            }
        }
        binding.ifvSelect.isVisible = (item == selectedColor)

        // Equal values in the list would all show as selected, since selection is a value match,
        // not a position.
        binding.root.setOnClickListener {
            selectedColor = item

            ChartIndicatorPrefs.getInstance().setSecondary(colorKey, selectedColor)
            listener?.onColorPreview(colorKey, item)

            // 只是更新view
            notifyDataSetChanged()
        }
    }
}
