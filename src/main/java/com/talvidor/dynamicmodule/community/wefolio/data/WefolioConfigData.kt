/*
 * Serializable config holding an optional maxNum and constant MAX_COUNT of 20.
 */
package com.talvidor.dynamicmodule.community.wefolio.data

import java.io.Serializable

class WefolioConfigData : Serializable {
    companion object {
        const val MAX_COUNT = 20
    }

    var maxNum: Int? = null
}
