/*
 * Option order confirm dialog for the simulated account. It keeps the six state properties of
 * OptionOrderConfirmDialogV2 in its own private fields, and it supplies a SimulatedOptionSubmit as
 * the submitter, so orders confirmed here are submitted through that helper.
 */
package com.talvidor.trade.simulated.option.order.confirm

import android.content.Context
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.trade.simulated.option.order.SimulatedOptionSubmit

class SimulateOptionOrderConfirmDialog : OptionOrderConfirmDialogV2() {

    /**
     * This is the backing store for strategy. Each overridden property below only reads and writes
     * one of these private fields, so they hold null, false or 0 until a value is set.
     */
    private var accountInfo: AccountInfo? = null

    private var orderPreview: TradeOrderRequest? = null

    private var brokerMessage: String? = null

    private var submitEnabled: Boolean = false

    private var displayMode: Int = 0

    private var hintText: String? = null

    override var strategy: AccountInfo?
        get() = accountInfo
        set(value) {
            accountInfo = value
        }

    override var orderRequest: TradeOrderRequest?
        get() = orderPreview
        set(value) {
            orderPreview = value
        }

    override var priceText: String?
        get() = brokerMessage
        set(value) {
            brokerMessage = value
        }

    override var confirmed: Boolean
        get() = submitEnabled
        set(value) {
            submitEnabled = value
        }

    override var selectedIndex: Int
        get() = displayMode
        set(value) {
            displayMode = value
        }

    override var orderSide: String?
        get() = hintText
        set(value) {
            hintText = value
        }

    /**
     * Builds a new SimulatedOptionSubmit on every call and passes context, account and listener
     * through unchanged, so the returned helper is always the simulated implementation.
     */
    override fun createSubmitter(
        context: Context?,
        accountInfo: AccountInfo?,
        listener: OptionSubmitView
    ): OptionOrderSubmitHelper {
        return SimulatedOptionSubmit(context, accountInfo, listener)
    }
}
