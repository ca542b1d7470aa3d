/*
 * Passes an option ticker id, page size, region id and option flag to BaseTickerDealModel,
 * defaulting to 10, "6" and true.
 */
package com.talvidor.library.broker.talvidor.option.detail.model

import com.talvidor.commonmodule.ticker.model.BaseTickerDealModel

class OptionDealModel(private var mTickerId: String, private var pageSize:Int = 10, private var regionId:String = "6", private var isOption:Boolean = true) : BaseTickerDealModel(mTickerId, regionId, pageSize, isOption)
