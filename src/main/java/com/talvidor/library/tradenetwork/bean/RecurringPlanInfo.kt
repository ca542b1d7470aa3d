/*
 * Serializable link between a recurring plan id and its ticker, both nullable and mutable.
 */
package com.talvidor.library.tradenetwork.bean

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

class RecurringPlanInfo(
    var ticker: TickerBase?,
    var planId: String?
) : Serializable {

}
