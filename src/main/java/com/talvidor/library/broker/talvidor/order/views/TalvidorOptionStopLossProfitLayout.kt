/*
 * Adds option-order handling on top of the stop-loss and take-profit layout. bindFields stores the
 * OptionOrderData, clears the currency symbols and sets up the time-in-force selector; when
 * modifying, it also pre-fills both prices from the existing legs. It must be called before
 * setVisible, which reads the stored order. In modify mode, setVisible hides both checkboxes and
 * shows only the sections for legs that already exist. buildStopLossOrder either refreshes the
 * existing combined orders with the current inputs or builds new STOP_LOSS and STOP_PROFIT legs
 * from the checked boxes.
 */
package com.talvidor.library.broker.talvidor.order.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.manager.TimeInForceManager
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.TimeInForceOption
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder

class TalvidorOptionStopLossProfitLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TalvidorStopLossProfitOrderLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by bindFields. Reading it earlier, for example in setVisible or the refresh
     * helpers, throws UninitializedPropertyAccessException.
     */
    private lateinit var fieldsObj: OptionOrderData

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        // In modify mode each checkbox is ticked when the order already has a leg of that combo
        // type. The ticked state then decides which price section stays visible, while the
        // checkboxes themselves are hidden.
        if (fieldsObj.isModify) {
            profitCheckBox.isChecked = refreshProfitEstimate()
            stopLossCheckBox.isChecked = refreshStopLossEstimate()

            stopLossCheckBox.visibility = GONE
            profitCheckBox.visibility = GONE
            findViewById<View>(R.id.lyProfit).visibility =
                if (profitCheckBox.isChecked) View.VISIBLE else View.GONE
            findViewById<View>(R.id.lyLoss).visibility =
                if (stopLossCheckBox.isChecked) View.VISIBLE else View.GONE
        }
    }

    /**
     * applyOrderConfig runs before the field is assigned. loadOptions decides whether the selector
     * receives the built-in DAY and GTC items or the order's own allTimeInForces.
     */
    fun bindFields(fieldsObj: OptionOrderData, loadOptions: Boolean) {
        applyOrderConfig(fieldsObj)
        this.fieldsObj = fieldsObj
        stopLossPriceInput.setCurrencySymbol(null)
        profitPriceInput.setCurrencySymbol(null)
        setupTimeInForce(this.fieldsObj, loadOptions)
    }

    fun setTickerPriceUnits(priceUnit: ArrayList<PriceSection>) {
        stopLossPriceInput.setPriceUnits(priceUnit)
        profitPriceInput.setPriceUnits(priceUnit)
    }

    /**
     * Returns null in modify mode if the fields are not OptionOrderData. A new order may return an
     * empty list when neither checkbox is ticked.
     */
    fun buildStopLossOrder(fieldsObj: OrderFields): List<ComboOrder>? {
        if (fieldsObj.isModify) {
            (fieldsObj as? OptionOrderData)?.combinedOrders?.forEach {
                // Existing legs take the current order quantity and the current input prices and
                // time in force, which mutates combinedOrders in place.
                it.quantity = fieldsObj.mQuantity
                updateOrderPrice(it)
            }
            return (fieldsObj as? OptionOrderData)?.combinedOrders
        } else {
            return buildStopProfitOrder(fieldsObj)
        }
    }

    /**
     * The stop-loss leg, if any, is always added before the take-profit leg.
     */
    private fun buildStopProfitOrder(order: OrderFields): ArrayList<ComboOrder> {
        val orders = ArrayList<ComboOrder>()
        buildStopLossOrder2(order)?.let {
            orders.add(it)
        }

        buildStopProfitOrder2(order)?.let {
            orders.add(it)
        }

        return orders
    }

    private fun buildStopLossOrder2(order: OrderFields): ComboOrder? {
        if (!stopLossCheckBox.isChecked) {
            return null
        }
        val bean = ComboOrder().apply {
            this.ticker = order.ticker
            this.comboType = "STOP_LOSS"
            // The closing leg takes the opposite side: BUY becomes SELL, and any other action,
            // including null, becomes BUY.
            this.action = if (TextUtils.equals(order.mOptionAction, "BUY")) "SELL" else "BUY"
            this.quantity = order.mQuantity
            // Uses the layout's currently selected time in force, not the one on the order.
            this.timeInForce = this@TalvidorOptionStopLossProfitLayout.timeInForce
            this.orderType = "STP"
            this.auxPrice = stopLossPriceInput.text
        }
        return bean
    }

    private fun buildStopProfitOrder2(order: OrderFields): ComboOrder? {
        if (!profitCheckBox.isChecked) {
            return null
        }
        val bean = ComboOrder().apply {
            this.ticker = order.ticker
            this.comboType = "STOP_PROFIT"
            this.action = if (TextUtils.equals(order.mOptionAction, "BUY")) "SELL" else "BUY"
            this.quantity = order.mQuantity
            this.timeInForce = this@TalvidorOptionStopLossProfitLayout.timeInForce
            this.orderType = "LMT"
            this.lmtPrice = profitPriceInput.text
        }
        return bean
    }

    /**
     * A leg whose comboType is neither STOP_LOSS nor STOP_PROFIT keeps its prices and only gets
     * the time in force refreshed.
     */
    private fun updateOrderPrice(combo: ComboOrder) {
        if (combo.comboType == "STOP_LOSS") {
            combo.auxPrice = stopLossPriceInput.text
        } else if (combo.comboType == "STOP_PROFIT") {
            combo.lmtPrice = profitPriceInput.text
        }
        combo.timeInForce = this@TalvidorOptionStopLossProfitLayout.timeInForce
    }

    /**
     * 设置有效期input数据
     */
    private fun setupTimeInForce(e: OptionOrderData, loadOptions: Boolean) {
        // When modifying, the first existing leg's time in force is forced. Otherwise the current
        // timeInForce is used.
        val order = if (e.isModify) (e as? OptionOrderData) else null
        // When modifying, the first existing leg's time in force takes priority. In every other
        // case, or when that leg has none, the layout's current timeInForce is used.
        val allowedTif = order?.combinedOrders?.firstOrNull()?.timeInForce
        val forceTif = allowedTif.orElse(this@TalvidorOptionStopLossProfitLayout.timeInForce)

        selectTimeInForce(e.allTimeInForces, forceTif)

        // When loadOptions is true, the selector gets the fixed DAY and GTC items instead of the
        // order's allTimeInForces, with forceTif still selected.
        if (loadOptions) {
            val timeInForceItems = loadTimeInForceOptions(e)
            selectTimeInForce(timeInForceItems, forceTif)
        } else {
            val timeInForceItems = e.allTimeInForces
            selectTimeInForce(timeInForceItems, forceTif)
        }
        val orderTif =
            if (e.isModify) e.combinedOrders?.firstOrNull()?.timeInForce else null
        val availableTif =
            orderTif.orElse(this@TalvidorOptionStopLossProfitLayout.timeInForce)

        // For IDs matched by isBroker9Id or isSingaporeBrokerId, changing the time in force is
        // allowed unless it is GTC. For other brokers, it is allowed only when
        // TradeHelper.isSupportedBrokerId is true.
        if (TradeHelper.isBroker9Id(e.brokerId) ||
            TradeHelper.isSingaporeBrokerId(e.brokerId)
        ) {
            timeInForceSelect.setEnableChange("GTC" != availableTif)
        } else {
            timeInForceSelect.setEnableChange(TradeHelper.isSupportedBrokerId(e.brokerId))
        }
        setModifyDefaultPrice(e)
    }

    /**
     * Always returns exactly two items, DAY then GTC. Each item's text and detail come from
     * TimeInForceManager, keyed by the option name and the order's brokerId.
     */
    private fun loadTimeInForceOptions(e: OptionOrderData): List<TimeInForceTextItem> {
        val tifOptions = ArrayList<TimeInForceOption>()
        tifOptions.add(
            TimeInForceOption(
                "DAY",
                context.getString(R.string.Android_validate_time_today)
            )
        )
        tifOptions.add(
            TimeInForceOption(
                "GTC",
                context.getString(R.string.Android_validate_time_forever)
            )
        )

        val items = ArrayList<TimeInForceTextItem>()
        for (option in tifOptions) {
            val item = TimeInForceTextItem(
                TimeInForceManager.getInstance().getTimeInForceText(option.name),
                TimeInForceManager.getInstance().getTimeInForceDetail(
                    option.name, e.brokerId, false
                ), option.name
            )
            items.add(item)
        }
        return items
    }

    /**
     * Pre-fills the stop price from the first STOP_LOSS leg's auxPrice and the take-profit price
     * from the first STOP_PROFIT leg's lmtPrice. A missing leg passes null to the input.
     */
    private fun setModifyDefaultPrice(e: OptionOrderData) {
        if (e.isModify) {
            val orderAuxPrice = e.combinedOrders?.firstOrNull() { it.comboType == "STOP_LOSS" }?.auxPrice
            val orderLimitPrice = e.combinedOrders?.firstOrNull() { it.comboType == "STOP_PROFIT" }?.lmtPrice
            stopLossPriceInput.setAdjustText(orderAuxPrice)
            profitPriceInput.setAdjustText(orderLimitPrice)
        }
    }

    /**
     * True only when combinedOrders is non-null and contains a STOP_LOSS leg.
     */
    private fun refreshStopLossEstimate(): Boolean {
        return (fieldsObj).combinedOrders?.firstOrNull { it.comboType == "STOP_LOSS" } != null
    }

    private fun refreshProfitEstimate(): Boolean {
        return (fieldsObj).combinedOrders?.firstOrNull { it.comboType == "STOP_PROFIT" } != null
    }

    override fun getCancelStopLossOrderMsg(): String {
        return context?.getString(R.string.Options_Pnlorder_Explain_1001) ?: ""
    }

    override fun getCancelTakeProfitOrderMsg(): String {
        return context?.getString(R.string.Options_Pnlorder_Explain_1002) ?: ""
    }

    /**
     * Prefers the average filled price. For a market order, a BUY uses the best ask and anything
     * else uses the best bid, falling back to an empty string when there is no quote. All other
     * cases go to the parent layout.
     */
    override fun getReferencePrice(order: OrderFields?): String? {
        if (order?.mAvgFilledPrice != null) {
            return order.mAvgFilledPrice
        }
        if (order != null && order.mOrderType == "MKT") {
            val askOrBid = order.mOptionAction == "BUY"
            return if (askOrBid) {
                callback?.quote?.askList?.firstOrNull()?.price
            } else {
                callback?.quote?.bidList?.firstOrNull()?.price
            } ?: ""
        }
        return super.getReferencePrice(order)
    }
}
