/*
 * Page-level callbacks for a deposit record: after a delete succeeds, and for showing the cancel
 * note or the cancel confirmation.
 */
package com.talvidor.library.trade.funds.talvidor.record

interface DepositPageActions {
    fun onDeleteSuccess()

    fun showCancelNote()

    fun showCancelConfirm()
}
