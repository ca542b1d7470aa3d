/*
 * Holds the strike count, loaded from BrokerCacheSettings under a fixed key with default 10. It
 * writes back to the cache only when the value actually changes.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.setting

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.ticker.chart.BrokerCacheSettings

class OptionDiscoverSettingViewModel : AppViewModel<Int>() {
    private val prefKey = "key_option_discover_strikes"

    var strikes = BrokerCacheSettings.getInstance().getInt(prefKey, 10)
        set(b) {
            // Re-setting the same number, for example 10 when it is already 10, skips the cache
            // write.
            if (field == b) {
                return
            }
            field = b
            BrokerCacheSettings.getInstance().putInt(prefKey, b)
        }
}
