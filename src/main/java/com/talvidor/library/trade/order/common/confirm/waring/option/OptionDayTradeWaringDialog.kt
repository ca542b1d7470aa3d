/*
 * Shows an option day-trade risk warning with a checkbox, keeping the warning list in its own
 * field through the overridden setter and getter. The checkbox label is set once the view exists.
 * On dismissal, if the user confirmed and ticked the box, OptionDayTradeTips.disableTips() is
 * called.
 */
package com.talvidor.library.trade.order.common.confirm.waring.option

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.library.trade.R as TradeR
import com.talvidor.library.trade.order.common.confirm.waring.CheckBoxWaringDialog
import com.talvidor.library.tradenetwork.bean.OrderCheckResult

// Option Day Trade 风险提示
class OptionDayTradeWaringDialog : CheckBoxWaringDialog() {

    private var orderItems: ArrayList<OrderCheckResult.WarningItem>? = null

    private var remindAgain: Boolean = false

    override fun setWarnings(warnings: ArrayList<OrderCheckResult.WarningItem>?) {
        orderItems = warnings
    }

    override fun getWarnings(): ArrayList<OrderCheckResult.WarningItem>? {
        return orderItems
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding may be null here, in which case the label is simply not set.
        binding?.checkbox?.setText(TradeR.string.Option_Market_Order_Alert_1005)
    }

    override val isCheckRequired: Boolean
        get() {
            return this.remindAgain
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super.onDismiss runs first. A null binding or checkbox counts as unchecked, so the tips
        // stay enabled in that case.
        if (isConfirmed) {
            val isChecked = binding?.checkbox?.isChecked == true
            if (isChecked) {
                OptionDayTradeTips.disableTips()
            }
        }
    }
}
