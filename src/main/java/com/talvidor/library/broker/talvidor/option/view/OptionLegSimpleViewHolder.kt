/*
 * A compact leg row whose labels are single-line, end-aligned text views using the zx003 color and
 * dd11 size. Its layout wraps the scroll area's height, adds bottom padding, shows the first title
 * label and hides the future group. The base class checks for this type, so rows of this kind
 * always get a divider with no start margin in the zx006 color.
 */
package com.talvidor.library.broker.talvidor.option.view

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.OptionOrderLegItemBinding

class OptionLegSimpleViewHolder(binding: OptionOrderLegItemBinding) : OptionLegViewHolder(binding) {

    override fun createLabelView(): TalvidorTextView {
        return TalvidorTextView(context).apply {
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11).toFloat())
            maxLines =1
            gravity = Gravity.END or Gravity.CENTER
        }
    }

    override fun configureLayout() {
        binding.scrollLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.scrollLayout.setPadding(0, 0, 0, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08))
        binding.contentView.gravity=Gravity.NO_GRAVITY
        binding.titleFirstLabel.visibility=View.VISIBLE
        binding.optionFutureGroup.visibility=View.GONE
    }

    /**
     * The leg is ignored, so every column shows the field's label text from OptionFieldLabels
     * rather than a value from the leg.
     */
    override fun formatLabel(label: String, leg: OptionLeg?): CharSequence {
        return OptionFieldLabels.getLabelText(context, label)
    }
}
