/*
 * Serializable result that holds only the nullable total count returned by the count search call.
 */
package com.talvidor.option.unusual.detail.pojo

import java.io.Serializable

class UnusualOptionStockSearchResponse : Serializable{
    var total:Int? = null
}
