package com.talvidor.trade.wefolio.us.combo.model

import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable
import com.talvidor.trade.wefolio.us.basket.params.WefolioParamsRequest
import java.io.Serializable

/**
 * checkError throws ApiException, so a payload without comboId is treated as an error.
 */
class WefolioComboRequest(val comboId: String) : ErrorCheckable, Serializable {
    // comboId may still be null when the object is filled by deserialization
    override fun checkError() {
        if (comboId == null) throw ApiException("comboId parse null error")
    }

    /**
     * Stays null unless a caller assigns it after construction.
     */
    var request: WefolioParamsRequest? = null
}
