/*
 * Turns a market home card into a FundTabModel when the card is a tabbed special fund card. The
 * card's JSON data is parsed into fund items, and the tabs and header fields are copied onto a new
 * model.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean

class FundTabModelParser {
    companion object {
        @JvmStatic
        fun parse(index: Int, marketHomeCard: MarketHomeCard): FundTabModel? {
            // Only cards whose type equals "special" and that have at least one tab are converted;
            // every other card yields null.
            if (TextUtils.equals(marketHomeCard.type, "special") && !marketHomeCard.tabs.isNullOrEmpty()) {
                val parseArray: MutableList<FundListItemBean> = try {
                    JSON.parseArray(marketHomeCard.data, FundListItemBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the data JSON fails to parse, the whole card is dropped rather than built
                    // with no funds.
                    return null
                }
                val model = FundTabModel(marketHomeCard.id)
                model.dataList.addAll(parseArray)
                model.name = marketHomeCard.name
                model.description = marketHomeCard.description
                model.tabList.addAll(marketHomeCard.tabs)
                model.type = marketHomeCard.type
                model.htmlUrl = marketHomeCard.htmlUrl
                model.imageUrl = marketHomeCard.imageUrl
                return model
            }
            return null
        }
    }
}
