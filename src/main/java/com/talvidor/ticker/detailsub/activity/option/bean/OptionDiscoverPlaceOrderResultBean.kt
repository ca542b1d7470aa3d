/*
 * Groups the fields that describe a chosen option strategy order into one Serializable data class
 * whose properties are all mutable and defaulted.
 */
package com.talvidor.ticker.detailsub.activity.option.bean

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg

import java.io.Serializable

/**
 * Every parameter has a default, so the no-argument constructor gives empty strings, action 0 and
 * null legs and stock-position fields.
 */
data class OptionDiscoverPlaceOrderResultBean(var strategy:String = "",
                                              var date:String ="",
                                              var optionLegs:ArrayList<OptionLeg>? = null,
                                              var action:Int=0,
                                              var direction:String ="",
                                              var unSymbol:String ="",
                                              var stockPositionId:String? = null,
                                              var stockPosition:String? = null
):Serializable{

}
