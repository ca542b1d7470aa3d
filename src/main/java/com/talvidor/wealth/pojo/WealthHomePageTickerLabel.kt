/*
 * Serializable ticker label that carries only its display name.
 */
package com.talvidor.wealth.pojo

import java.io.Serializable

class WealthHomePageTickerLabel : Serializable {
    var labelName: String? = null
}
