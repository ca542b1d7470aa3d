/*
 * Holds the latest FractionalShareData; only update replaces it, and it stays null until update is
 * first called.
 */
package com.talvidor.marketmodule.fractionalshare.item

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.market.FractionalShareData

class FractionalShareDataHolder {
    var data:FractionalShareData? = null
        private set

    fun update(data: FractionalShareData) {
        this.data = data
    }
}
