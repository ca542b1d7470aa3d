/*
 * Decides whether a ticker id belongs to the crypto set, taking the list from remote config and
 * falling back to built-in ids only when the config has no list.
 */
package com.talvidor.commonmodule.utils

import com.alibaba.fastjson.TypeReference
import com.talvidor.commonmodule.config.AppConfigManager
import com.talvidor.commonmodule.config.ConfigWrapper

class TickerIdWhitelist() {
    companion object {
        // Fallback ids used when the remote config has no ticker list
        private val TICKER_IDS = listOf<Long>(
            950160801,
            950160802,
            950160803,
            950160804,
        )

        fun isCryptoTickerId(tickerId: String?): Boolean {
            if (tickerId == null) {
                return false
            }
            // Read on every call, so a config change takes effect on the next check.
            var configWrapper = AppConfigManager.getInstance().getConfigObject(
                "quotes.apex.crypto.ticker",
                object :
                    TypeReference<ConfigWrapper<TickerIdsConfig>>() {})
            val tickerIdLong = NumberUtils.toLong(tickerId)
            // A present config list replaces the fallback entirely; an empty list there makes
            // every id return false.
            if (configWrapper?.data?.tickerids != null) {
                var ids = configWrapper.data?.tickerids
                if (ids != null) {
                    return ids.contains(tickerIdLong)
                }
            }
            // Reached when the config or its tickerids field is missing.
            return TICKER_IDS.contains(tickerIdLong)
        }
    }
}
