/*
 * List data for one wefolio, extending the editable post data with owner, timestamps, ticker items
 * and a post. buildEditWefolioPostData copies the header fields and each ticker into a new
 * EditWefolioPostData, so edits to that copy leave this object's list untouched.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import java.io.Serializable

open class WefolioTickerListData
@JvmOverloads constructor(
    var userId: String? = null,
    var createTime: Long? = null,
    var updateTime: Long? = null,
    var relocateTime: Long? = null,
    var wefolioTickerList: MutableList<WefolioTickerListDataItem>? = null,
    var postDetailBean: PostDetailBean? = null
) : EditWefolioPostData(), Serializable {

    fun buildEditWefolioPostData(): EditWefolioPostData {
        val editWefolioPostData = EditWefolioPostData()
        editWefolioPostData.wefolioId = wefolioId
        editWefolioPostData.folioName = folioName
        editWefolioPostData.folioIdea = folioIdea
        editWefolioPostData.isShare = isShare
        editWefolioPostData.isDown = isDown

        editWefolioPostData.itemDataList = ArrayList<EditWefolioPostDataItem>()
        val itemList = editWefolioPostData.itemDataList
        if (itemList != null) {
            wefolioTickerList?.forEach {
                // Each ticker becomes a new item, in list order, with its symbol taken from
                // getRightSymbol(); isAddedToServer is set after construction because the
                // constructor call does not pass it.
                val item = EditWefolioPostDataItem(it.tickerId, it.reason, it.getRightSymbol(), lastPrice = it.lastPrice, priceChange = it.priceChange)
                item.isAddedToServer = it.isAddedToServer
                itemList.add(item)
            }
        }
        return editWefolioPostData
    }
}
