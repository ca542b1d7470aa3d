/*
 * Portrait EOD mini chart for pads; it differs from PortraitEodLayout only by inflating the pad
 * portrait mini layout that the other pad charts here also use.
 */
package com.talvidor.ticker.chart.pad

import android.content.Context
import android.util.AttributeSet
import com.talvidor.ticker.chart.minichart.eod.view.PortraitEodLayout

class PadPortraitEodLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    PortraitEodLayout(context, attrs) {

    override fun getLayoutId(): Int {
        return com.talvidor.commonmodule.R.layout.pad_layout_portrait_mini
    }

}
