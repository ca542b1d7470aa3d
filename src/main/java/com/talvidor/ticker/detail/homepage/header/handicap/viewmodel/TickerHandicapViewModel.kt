/*
 * Keeps handicap text as read-only LiveData that is written only through the setter, which formats
 * the value with NumberUtils before publishing it.
 */
package com.talvidor.ticker.detail.homepage.header.handicap.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.common.base.TickerBaseViewModel

class TickerHandicapViewModel : TickerBaseViewModel() {
    private val mutableHandicapText = ObservableData("")
    val handicapText: LiveData<String> = mutableHandicapText

    fun setMutableHandicapText(handicapText: String?) {
        // Null becomes an empty string before formatting.
        this.mutableHandicapText.value = NumberUtils.formatNumber(handicapText ?: "", "--", 1)
    }
}
