/*
 * A horizontal, centered market card tab that inflates its own layout. After the base class binds
 * the tab bean, it shows or hides a right arrow. Only an UnusualOptionTabBean carries the arrow
 * flag, so any other bean type, or null, leaves the arrow's visibility as it was.
 */
package com.talvidor.option.unusual.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.base.MarketCardTabView
import com.talvidor.option.unusual.bean.UnusualOptionTabBean

class MarketCardUnusualOptionTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MarketCardTabView(context, attrs) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun getLayoutId(): Int = R.layout.item_market_card_unusual_option_tab

    override fun setData(marketCommonTabBean: MarketCommonTabBean?) {
        super.setData(marketCommonTabBean)
        (marketCommonTabBean as? UnusualOptionTabBean)?.let {
            // GONE rather than INVISIBLE, so a hidden arrow takes no room in the tab row.
            findViewById<View>(R.id.arrowRight).visibility = if (it.isShowArrow) View.VISIBLE else View.GONE
        }
    }
}
