/*
 * Notified by BaseOrderSelectDialogV7 after its dialog is dismissed.
 */
package com.talvidor.library.trade.order.common.views.input

interface DismissCallback {

    fun onDismissed()
}
