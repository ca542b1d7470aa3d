package com.talvidor.commonmodule.option.strategy.leg

import java.io.Serializable

/**
 * What a leg to pick for a strategy must be ("call" or "put" and side 1 buy / -1 sell), with the
 * tips shown beside the chain and in the pick dialog. gravity places the tip.
 */
class LegDescribe : Serializable {
    var gravity: Int = 0
    var direction: String? = null
    var side: Int = 0
    var selectLegTip: String? = null
    var selectLegDialogTip: String? = null
}
