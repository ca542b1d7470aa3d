/*
 * Reads and writes the general order page type in TradeSpConfig, and defaults to "full" when it is
 * unset.
 */
package com.talvidor.library.broker.common.order.view.title

import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig

object OrderPageType {
    @JvmStatic
    fun getPageType(): String {
        return TradeSpConfig.getInstance().getString("sp_key_order_page_type","full").let {
            // A stored "lite" is reported as "full". Every other value is returned unchanged.
            if ("lite" == it) "full" else it
        }
    }

    @JvmStatic
    fun setPageType(pageType: String) {
        TradeSpConfig.getInstance().putString("sp_key_order_page_type", pageType)
    }
}
