package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * A company's institutional holdings, as of updateTime.
 */
class InstitutionalHoldingDetailsBean : Serializable {
    var updateTime: String? = null
    var overview: Overview? = null
    var activePosition: ActivePosition? = null
    var newSoldOutPosition: NewSoldOutPosition? = null

    /**
     * Holding institutions, shares held and the part owned (percent), each with its change.
     */
    class Overview : Serializable {
        var institutions: String = ""
        var institutionsChange: String = ""
        var shares: String = ""
        var sharesChange: String = ""
        var owend: String = ""
        var owendChange: String = ""
    }

    /**
     * How many institutions held, increased and decreased their position.
     */
    class ActivePosition : Serializable {
        var held: Int = 0
        var increased: Int = 0
        var decreased: Int = 0
    }

    /**
     * How many institutions newly bought in, sold out, increased and decreased.
     */
    class NewSoldOutPosition : Serializable {
        var newCount: Int = 0
        var soldOut: Int = 0
        var increased: Int = 0
        var decreased: Int = 0
    }
}
