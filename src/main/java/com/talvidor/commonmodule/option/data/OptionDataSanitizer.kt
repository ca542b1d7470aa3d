/*
 * Blanks the market-data fields of an option chain in place when the user lacks the "OPRA"
 * subscription. The subscription service is looked up from ServiceRegistry on every call. If the
 * service is missing or the user is subscribed, the list is left unchanged. Otherwise the call and
 * put of each option lose their open interest, volume, close, change and ratio text and their bid,
 * ask and BBO depth lists.
 */
package com.talvidor.commonmodule.option.data

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDateStrikes
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.service.ServiceRegistry

object OptionDataSanitizer {

    /**
     * 未订阅OPRA时，将ChainList中涉及行情相关字段置空
     */
    fun clearVolatileFields(list: List<OptionDateStrikes?>?) {
        val service = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
        // A missing subscription service counts the same as being subscribed, so nothing is
        // cleared.
        if (service == null || service.isUserSubscribed("OPRA")) {
            return
        }
        list?.forEach { item ->
            item?.options?.forEach { option ->
                option?.call?.apply {
                    // Text fields are set to empty strings and depth lists to null, and the put
                    // side receives the same treatment below.
                    openInterest = ""
                    volume = ""
                    close = ""
                    change = ""
                    changeRatio = ""
                    bidList = null
                    askList = null
                    bboBidList = null
                    bboAskList = null
                }
                option?.put?.apply {
                    openInterest = ""
                    volume = ""
                    close = ""
                    change = ""
                    changeRatio = ""
                    bidList = null
                    askList = null
                    bboBidList = null
                    bboAskList = null
                }
            }
        }
    }
}
