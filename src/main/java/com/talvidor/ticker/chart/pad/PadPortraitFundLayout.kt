/*
 * Portrait fund mini chart for pads; it differs from PortraitFundLayout only by inflating the pad
 * portrait mini layout that the other pad charts here also use.
 */
package com.talvidor.ticker.chart.pad

import android.content.Context
import android.util.AttributeSet
import com.talvidor.ticker.chart.minichart.fund.view.PortraitFundLayout

class PadPortraitFundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    PortraitFundLayout(context, attrs) {

    override fun getLayoutId(): Int {
       return com.talvidor.commonmodule.R.layout.pad_layout_portrait_mini
    }

}
