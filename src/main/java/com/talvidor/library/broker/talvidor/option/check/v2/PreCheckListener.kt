/*
 * Listener for option pre-checks, told either that an order was placed or that a check result
 * arrived.
 */
package com.talvidor.library.broker.talvidor.option.check.v2

import com.talvidor.core.framework.baseui.model.BaseModel

interface PreCheckListener : BaseModel.ModelListener {

    fun onOrderPlaced(orderId: String)

    fun onCheckResult(code: Int, msg: String)
}
