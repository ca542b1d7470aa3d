/*
 * Loads the legs of one option combination order for an account and combo id through an
 * SGTradeApiInterface service. requestData asks for them, and onDataLoaded keeps a non-empty
 * result, moves a "MASTER" leg to the front and reports the outcome by calling sendMessage.
 * getOrderDetails then exposes the stored, sorted list.
 */
package com.talvidor.library.trade.order.talvidor.combination.details

import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface
import com.talvidor.networkapi.logging.CollectionUtils

class WBSGOptionCombinationOrderDetailsModel(
    private val secAccountId: Long,
    private val comboId: String
) : TradeSinglePageModel<SGTradeApiInterface, ArrayList<ComboOrder>>() {
    private var orderDetails: ArrayList<ComboOrder>? = null

    /**
     * Stays true until a non-empty list is stored, so a failed or empty response keeps remote
     * loading on.
     */
    override fun isRemoteEnabled(): Boolean {
        return orderDetails.isNullOrEmpty()
    }

    override fun onDataLoaded(
        responseCode: Int,
        msgCode: String?,
        binder: ArrayList<ComboOrder>?
    ) {
        // Only code 1 counts as success; any other code is passed on unchanged, and earlier stored
        // details are kept.
        if (responseCode != 1) {
            sendMessage(responseCode, msgCode, isRemoteEnabled())
            return
        }

        if (!CollectionUtils.isEmpty(binder)) {
            // The response list itself is stored and sorted in place, so the caller's list object
            // is reordered too.
            orderDetails = binder
            sortComboOrders(orderDetails);
            sendMessage(responseCode, msgCode, isRemoteEnabled())
        } else {
            // A success code with a null or empty list is reported as code 0 with a fixed message.
            sendMessage(0, "data is null", isRemoteEnabled())
        }

    }

    // Sorts in place so that the MASTER leg comes first
    private fun sortComboOrders(orders: MutableList<ComboOrder>?) {
        orders?.sortWith { first, second ->
            compareByComboType(first, second)
        }
    }

    fun getOrderDetails(): ArrayList<ComboOrder>? {
        return orderDetails
    }

    override fun requestData() {
        apiService.getOptionCombinationOrderDetails(secAccountId, comboId)
    }

    companion object {
        /**
         * A "MASTER" leg ranks first; other pairs compare equal, so the stable sort keeps their
         * order. For example, [A, MASTER] compares to 1 and becomes [MASTER, A].
         */
        private fun compareByComboType(first: ComboOrder?, second: ComboOrder?) : Int {
            if (first != null  && "MASTER" == first.comboType) {
                return -1

            }

            if (second != null  && "MASTER" == second.comboType) {
                return 1
            }

            return 0
        }
    }


}
