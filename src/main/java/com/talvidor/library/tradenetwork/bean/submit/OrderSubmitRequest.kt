/*
 * Builds the body sent to place or modify trade orders from option order form data
 * (OptionOrderData) or from one ready-made TradeOrderRequest. Each companion factory creates an
 * instance, gives it a serial id, and puts the built order list into exactly one of four list
 * properties, chosen by broker: orders, orderParams, or newOrders/modifyOrders. createFromFields
 * turns the form into an optional MASTER order plus one order per combined order through
 * createOrder, which fills prices, strategy and per-leg child orders. The list setters are
 * private, so only these factories fill the lists.
 */
package com.talvidor.library.tradenetwork.bean.submit

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.SerialIdGenerator

import java.io.Serializable

class OrderSubmitRequest : SubmitRequest, Serializable {
    /**
     * Request-level id; each TradeOrderRequest carries its own separate serialId.
     */
    private var serialId: String? = null

    var newOrders: List<TradeOrderRequest>? = null
        private set

    // 改单
    var modifyOrders: List<TradeOrderRequest>? = null
        private set

    var orders: List<TradeOrderRequest>? = null
        private set

    var orderParams: List<TradeOrderRequest>? = null
        private set

    // 是否是修改订单
    var isModify: Boolean = false

    override var checkOrPlace: String? = null
    override var checkOrModify: String? = null
    override var requestEntrance: String? = null


    /**
     * Stores the given id for the request, but each order already in newOrders, orders or
     * orderParams gets a freshly generated id rather than the passed one. The factories call this
     * before assigning any list, so there the loops find null and do nothing; per-order ids then
     * come from createOrder.
     */
    override fun setSerialId(serialId: String?) {
        this.serialId = serialId
        newOrders?.forEach {
            it.serialId = SerialIdGenerator().toHexString()
        }
        orders?.forEach {
            it.serialId = SerialIdGenerator().toHexString()
        }

        orderParams?.forEach {
            it.serialId = SerialIdGenerator().toHexString()
        }
    }

    /**
     * Returns this same instance, so the object sent is the one the factories filled.
     */
    override fun createSubmitObj(): OrderSubmitRequest {
        return this
    }

    override fun getSerialId(): String? {
        return serialId
    }

    private fun createOrder(
        masterId: String?,
        fieldsObjV2: OptionOrderData,
        strategy: String?,
        optionLegs: List<OptionLeg>?,
        orderId: String?,
        orderType: String?,
        timeInForce: String?,
        quantity: String?,
        comboType: String
    ): TradeOrderRequest {
        // Each call makes a new order with its own generated serial id.
        var request = TradeOrderRequest()
        request.serialId = SerialIdGenerator().toHexString()
        request.orderId  = orderId
        // comboId keeps its default when no master id is given.
        if (masterId != null) {
            request.comboId = masterId
        }

        request.orderType = orderType
        request.comboType = comboType
        request.action = getOrderAction(fieldsObjV2, comboType)
        request.timeInForce = timeInForce
        request.tickerId = fieldsObjV2.ticker?.tickerId
        request.quantity = quantity

        // A MASTER limit order takes its price from the form; a child limit order takes it from
        // the first combined order of the same type. Stop orders read auxPrice the same way, and
        // other types set neither price.
        if ("LMT" == orderType) {
            if ("MASTER" == comboType) {
                request.lmtPrice = fieldsObjV2.mLmtPrice
            } else {
                request.lmtPrice = fieldsObjV2.combinedOrders?.firstOrNull { it.orderType == orderType }?.lmtPrice
            }
        } else if ("STP" == orderType) {
            request.auxPrice = fieldsObjV2.combinedOrders?.firstOrNull { it.orderType == orderType }?.auxPrice
        }

        request.optionStrategy = OptionStrategyManager.getBaseStrategyName(strategy)

        // Uses the type of the strategy resolved from the name and legs, or the raw strategy
        // string when nothing resolves.
        var strategyType = OptionStrategyManager.resolveStrategy(strategy, optionLegs)?.getStrategyType() ?: strategy

        request.optionStrategyType = strategyType

        //多腿处理
        var quantity = request.quantity
        // One child ComboOrder per leg, each with this order's id and the same action as the
        // parent.
        if (optionLegs != null) {
            request.orders = ArrayList()
            for (optionLeg in optionLegs) {
                var o : TradeOrderRequest.ComboOrder = TradeOrderRequest.ComboOrder()
                o.orderId = orderId
                o.tickerId = optionLeg.tickerId
                // Leg quantity is the order quantity times the leg's gravity, and stock legs also
                // multiply by quoteLotSize: quantity 2, gravity 1 and lot size 100 give 200 for a
                // stock leg, while an option leg with the same numbers gets 2.
                if (optionLeg.isStock()) {
                    o.quantity = NumberUtils.toDecimal(quantity).times(NumberUtils.toDecimal(optionLeg.gravity)).multiply(NumberUtils.toDecimal(optionLeg.quoteLotSize)).toString()
                } else {
                    o.quantity = NumberUtils.toDecimal(quantity).times(NumberUtils.toDecimal(optionLeg.gravity)).toString()
                }

                o.action = getOrderAction(fieldsObjV2, comboType)
                // Any leg that is not an option is sent as EQUITY.
                if (optionLeg.isOption()) {
                    o.tickerType = "OPTION"
                } else {
                    o.tickerType = "EQUITY"
                }

                request.orders!!.add(o)
            }
        }

        return request
    }

    /**
     * MASTER orders use the form's action; every other order takes the action of the first
     * combined order, with mOptionAction given to orElse as the alternative.
     */
    private fun getOrderAction(fieldsObjV2: OptionOrderData, comboType: String?): String {
        if ("MASTER" == comboType) {
            return fieldsObjV2.mOptionAction
        } else {
            return fieldsObjV2.combinedOrders?.firstOrNull()?.action.orElse(fieldsObjV2.mOptionAction)
        }
    }


    companion object {
        fun createFromFields(
            fieldsObjV2: OptionOrderData,
            masterId: String?,
            strategy: String,
            optionLegs: List<OptionLeg>?,
            hasStrategyCombo: Boolean? = false,
            otcProduct: Boolean? = false
        ): OrderSubmitRequest {
            var orderRequest = OrderSubmitRequest()
            orderRequest.setSerialId(SerialIdGenerator().toHexString())

            var orderRequestList = mutableListOf<TradeOrderRequest>()
            // Only false adds the MASTER order built from the top-level form fields. A null
            // hasStrategyCombo adds no MASTER order, and because null is also not true, the
            // combined orders then use mQuantity.
            if (hasStrategyCombo == false) {
                orderRequestList.add(
                    orderRequest.createOrder(
                        masterId = masterId,
                        fieldsObjV2,
                        strategy, optionLegs, fieldsObjV2.mOrderId, fieldsObjV2.mOrderType,
                        fieldsObjV2.mTimeInForce, fieldsObjV2.mQuantity, "MASTER"
                    )
                )
            }

            val combinedOrders = fieldsObjV2.combinedOrders
            if (combinedOrders != null) {
                // Each combined order becomes its own request, keeping its own id, type, time in
                // force and comboType but sharing masterId, strategy and legs.
                for (combinedOrder in combinedOrders) {
                    orderRequestList.add(
                        orderRequest.createOrder(
                            masterId = masterId,
                            fieldsObjV2,
                            strategy, optionLegs, combinedOrder.orderId, combinedOrder.orderType,
                            combinedOrder.timeInForce,
                            if (hasStrategyCombo == true) combinedOrder.quantity else fieldsObjV2.mQuantity,
                            combinedOrder.comboType
                        )
                    )
                }
            }

            // The broker decides which list carries the orders. The Singapore and broker9 branches
            // use one list either way and flag a modify through isModify, which is set when
            // otcProduct is not true and the form's isModify is not false. Other brokers choose
            // between newOrders and modifyOrders and leave isModify unset.
            if (TradeHelper.isSingaporeBrokerId(fieldsObjV2.brokerId)) {
                if (otcProduct == true || fieldsObjV2.isModify == false) {
                    orderRequest.orders = orderRequestList
                } else {
                    orderRequest.orders = orderRequestList
                    orderRequest.isModify = true
                }
            } else if (TradeHelper.isBroker9Id(fieldsObjV2.brokerId)) {
                if (otcProduct == true || fieldsObjV2.isModify == false) {
                    orderRequest.orderParams = orderRequestList
                } else {
                    orderRequest.orderParams = orderRequestList
                    orderRequest.isModify = true
                }
            } else {
                if (otcProduct == true || fieldsObjV2.isModify == false) {
                    orderRequest.newOrders = orderRequestList
                } else {
                    orderRequest.modifyOrders = orderRequestList
                }
            }

            return orderRequest
        }

        /**
         * Applies the same broker routing to a single prepared request, except that here the last
         * branch also sets isModify for a modify.
         */
        fun createFromRequest(accountInfo: AccountInfo, request: TradeOrderRequest, modify: Boolean): OrderSubmitRequest {
            var orderRequest = OrderSubmitRequest()
            orderRequest.setSerialId(SerialIdGenerator().toHexString())

            if (TradeHelper.isSingaporeBroker(accountInfo)) {
                orderRequest.orders = mutableListOf(request)
                if (modify == true) orderRequest.isModify = true
            } else if (TradeHelper.isBroker9(accountInfo)) {
                orderRequest.orderParams = mutableListOf(request)
                if (modify == true) orderRequest.isModify = true
            } else if (modify) {
                orderRequest.modifyOrders = mutableListOf(request)
                orderRequest.isModify = true
            } else {
                orderRequest.newOrders = mutableListOf(request)
            }

            return orderRequest
        }
    }

}
