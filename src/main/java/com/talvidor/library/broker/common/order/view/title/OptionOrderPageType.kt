/*
 * Stores the option order page type in TradeSpConfig under its own key. If that key is unset, it
 * falls back to the general order page type key and copies that value into the option key. If
 * neither key holds a value, it returns "full".
 */
package com.talvidor.library.broker.common.order.view.title

import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig
import java.util.concurrent.atomic.AtomicBoolean

object OptionOrderPageType {
    /**
     * This flag lives only in memory. Once set, lookups that miss the option key skip the general
     * key and go straight to "full".
     */
    private val migrated = AtomicBoolean(false)

    @JvmStatic
    fun getPageType(): String = resolvePageType()

    @JvmStatic
    fun setPageType(pageType: String) {
        TradeSpConfig.getInstance().putString("sp_key_option_order_page_type", pageType)
    }

    fun setButtonPageType() {
        setPageType("button")
    }

    fun setFullPageType() {
        setPageType("full")
    }

    // Falls back once to the general order page type and copies it to the option key.
    private fun resolvePageType(): String {
        TradeSpConfig.getInstance().getString("sp_key_option_order_page_type", null)?.let {
            return it
        }
        if (!migrated.get()) {
            TradeSpConfig.getInstance().getString("sp_key_order_page_type", null)?.let { type ->
                TradeSpConfig.getInstance().putString("sp_key_option_order_page_type", type)
                migrated.set(true)
                return type
            }
            // The flag is set even when the general key is empty, so a later write to the general
            // key is not copied during this process.
            migrated.set(true)
        }
        return "full"
    }
}
