/*
 * A quantity label view with a caller-set label and no type switch: getChangeTypeView returns
 * null, and restoreQuantityType always reports QTY with zero decimals.
 */
package com.talvidor.library.broker.common.order.view.quantity.title

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.databinding.LayoutQuantityInputLeftViewNormalBinding

class NormalQuantityLeftView : BaseQuantityLeftView {
    val viewBinding by lazy {
        LayoutQuantityInputLeftViewNormalBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            viewBinding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }
    }

    override fun restoreQuantityType() {
        // The final argument is true here, whereas FractionalQuantityLeftView always passes false.
        switchCallBack?.switchType("QTY", 0, null, true)
    }

    override fun setLeftLabel(leftLabel: CharSequence) {
        super.setLeftLabel(leftLabel)
        // The text goes to the inflated label after the base class has handled it.
        viewBinding.tvLabel.text = leftLabel
    }

    override fun getChangeTypeView(): View? {
        return null
    }

}
