/*
 * Loads a paged fund list: each request posts the caller's filter params plus a page index and a
 * page size of 20 as JSON, and each reply is appended to one in-memory list. The first page clears
 * the list, paging goes on until a page comes back empty, and the UI is told the outcome along
 * with whether the list is empty and whether more pages remain.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.core.framework.baseui.model.MultiPageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class FundListViewModel : MultiPageModel<FastjsonQuoteGwInterface, Any>() {
    private val dataList = arrayListOf<FundListItemBean>()
    override fun onDataLoadFinish(isFirst: Boolean, code: Int, msg: String?, data: Any?) {
        handleListResult(isFirst, code, msg, data as List<FundListItemBean>?)
    }

    override fun sendNetworkRequest() {
        val map = HashMap<String, Any>()
        params?.let {
            map.putAll(it)
        }
        // Page numbers start at 1, as getFirstPageIndex returns, and both paging values are sent
        // as strings.
        map["pageIndex"] = currentPage.toString()
        map["pageSize"] = "20"
        val json = JsonUtils.toJson(map)
        val requestBody = json.toRequestBody(MediaTypes.JSON)
        (mApiService as FastjsonQuoteGwInterface).getFundList(requestBody)
    }

    /**
     * Set through setParams before loading; because pageIndex and pageSize are written after
     * putAll, they override params with the same keys.
     */
    private var params: Map<String, Any>? = null

    fun setParams(param: Map<String, Any>) {
        params = param
    }

    private var hasMore = true

    public override fun hasNextPage(): Boolean {
        return hasMore
    }

    override fun getFirstPageIndex(): Int {
        return 1
    }

    fun getDataList(): MutableList<FundListItemBean> {
        return dataList
    }

    protected fun getCacheData(): Void? {
        return null
    }

    override fun getCacheFileName(): String? {
        return getCacheData() as String?
    }

    override fun isDataEmpty(): Boolean {
        return dataList.isEmpty()
    }

    protected fun handleListResult(isFirst: Boolean, code: Int, msg: String?, list: List<FundListItemBean>?) {
        // Only code 1 with a non-null list changes the data; any other result keeps the old list
        // and hasMore and is just reported.
        if (code == 1 && list != null) {
            if (isFirst) dataList.clear()
            dataList.addAll(list)
            // hasMore turns false only on an empty page, so a short last page, say 7 of 20, still
            // leads to one more request.
            hasMore = !CollectionUtils.isEmpty(list)
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(dataList), isFirstPage(), hasMore)
    }
}
