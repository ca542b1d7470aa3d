/*
 * Collects wefolio edits: items are gathered in itemDataList, then serialized into the folioConfig
 * JSON string. The list fields and reportPageName are @Transient, so Java serialization skips
 * them, and folioConfig changes only when one of the two serializing methods runs.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import android.text.TextUtils
import com.talvidor.networkapi.logging.JsonUtils
import java.io.Serializable

open class EditWefolioPostData @JvmOverloads constructor(
    var folioName: String? = null,
    var folioIdea: String? = null,
    var isDown: Int = 0,
    var isShare: Int = 0,
    var folioConfig: String? = null,
    var accountId: String? = null,
    @Transient var reportPageName: String? = null,
    @Transient var itemDataList: MutableList<EditWefolioPostDataItem>? = null,
    @Transient var deleteDataList: MutableList<EditWefolioPostDataItem>? = null,
) : BaseWefolioPostData(), Serializable {

    /**
     * A null or empty item list sets folioConfig to null, not to an empty JSON array.
     */
    fun buildFolioConfig() {
        folioConfig = if (itemDataList.isNullOrEmpty()) null else JsonUtils.toJson(itemDataList)
    }

    /**
     * Serializes the given list into folioConfig without storing it in itemDataList.
     */
    fun setPostDataItemList(itemDataList: List<EditWefolioPostDataItem>? = null) {
        folioConfig = if (itemDataList.isNullOrEmpty()) null else JsonUtils.toJson(itemDataList)
    }

    /**
     * Null items are ignored, the list is created on first add, and duplicates are kept.
     */
    fun addPostDataItem(itemData: EditWefolioPostDataItem?) {
        if (itemData != null) {
            if (itemDataList == null) {
                itemDataList = ArrayList<EditWefolioPostDataItem>()
            }
            itemDataList?.add(itemData)
        }
    }
    /**
     * Compares each tickerId as a string, so 1001L matches "1001"; a null argument never matches.
     */
    fun contains(tickerId:String?):Boolean{
        if(!itemDataList.isNullOrEmpty()){
            val items = itemDataList?.filter {
                TextUtils.equals(it.tickerId.toString(),tickerId)
            }
            if(items!=null && items.isNotEmpty()){
                return true
            }
        }
        return false
    }
}
