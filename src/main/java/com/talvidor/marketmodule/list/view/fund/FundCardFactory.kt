/*
 * Turns a market home card of type "profit", whose data string holds a JSON array of fund rows,
 * into a FundSubItemData carrying the card's id, name, description, type, links and the parsed
 * rows. Any other type, empty data, unparsable JSON or an empty array yields null, so callers must
 * handle a missing card.
 */
package com.talvidor.marketmodule.list.view.fund

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean

class FundCardFactory {
    companion object {
        @JvmStatic
        fun create(index: Int, marketHomeCard: MarketHomeCard): FundSubItemData? {
            val viewData: FundSubItemData?

            if (TextUtils.equals(marketHomeCard.type, "profit") && !TextUtils.isEmpty(marketHomeCard.data)) {
                val array: List<FundListItemBean> = try {
                    JSON.parseArray(marketHomeCard.data, FundListItemBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure is printed and treated like an unsupported card instead of
                    // being thrown to the caller.
                    return null
                }
                if (array.isEmpty()) {
                    return null
                }
                viewData = FundSubItemData(marketHomeCard.id)
                viewData.dataList.addAll(array)
                viewData.name = marketHomeCard.name
                viewData.description = marketHomeCard.description
                viewData.type = marketHomeCard.type
                viewData.htmlUrl = marketHomeCard.htmlUrl
                viewData.imageUrl = marketHomeCard.imageUrl
                return viewData
            }
            return null
        }
    }

}
