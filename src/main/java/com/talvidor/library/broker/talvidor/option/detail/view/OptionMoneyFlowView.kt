package com.talvidor.library.broker.talvidor.option.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionMoneyFlow

/**
 * Money flow block under the deal lists of the option deal page. It shows only once a money flow
 * has been loaded for the option; a null result (no data) hides it again.
 */
class OptionMoneyFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var moneyFlow: OptionMoneyFlow? = null
        private set

    fun setData(moneyFlow: OptionMoneyFlow?) {
        this.moneyFlow = moneyFlow
        visibility = if (moneyFlow != null) VISIBLE else GONE
    }
}
