package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * @param tickerId           股票id
 * @param reason             股票理由
 * @param dissymbol          股票代码
 * @param name               股票名称
 * @param lastPrice          最新价
 * @param priceChange        涨跌
 * @param direction          方向 1 涨跌 0 不涨不跌 -1 停牌
 * @param costPrice          成本价
 * @param qty                股数
 * @param isAddedToServer    标识是否已被添加到服务端 true为已添加 false为未添加
 * @param isUserChanged      标识用户在理由页面是否做过编辑 true为已编辑 false为未编辑
 */
open class EditWefolioPostDataItem @JvmOverloads constructor(var tickerId: Long? = null,
                                   var reason: String? = null,
                                   var dissymbol: String? = null,
                                   var name: String? = null,
                                   var lastPrice: String? = null,
                                   var priceChange: String? = null,
                                   var direction: Int? = null,
                                   var costPrice: String? = null,
                                   var qty: String? = null,
                                   @Transient var isAddedToServer: Boolean = false,
                                   @Transient var isUserChanged: Boolean = false) : Serializable {

    open fun getRightSymbol(): String? {
        return dissymbol
    }
}
