/*
 * Loads a fund's file list page by page and accumulates it in files. Each request sends the ticker
 * id, currentPage and pageSize. handleFilesResponse then resets the list on the first page,
 * appends the rows, and decides from the page size whether another page exists. The presenter
 * reads files and hasNextPage after each notification.
 */
package com.talvidor.ticker.detail.tab.funds.summary.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundFileBean
import com.talvidor.core.framework.baseui.model.MultiPageModel

class FundFileModel(private val mTickerId: String) :
    MultiPageModel<FastjsonQuoteGwInterface, List<FundFileBean>>() {

    val files = ArrayList<FundFileBean>()
    private var hasMore = true

    override fun getCacheFileName(): String? {
        return null
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, data: List<FundFileBean>?) {
        handleFilesResponse(isFirstPage, code, msg, data)
    }

    override fun sendNetworkRequest() {
        val param = HashMap<String, String>()
        param["tickerId"] = mTickerId
        param["pageIndex"] = currentPage.toString()
        param["pageSize"] = pageSize.toString()
        mApiService.getFundFiles(param)
    }

    override fun isDataEmpty(): Boolean {
        return files.isEmpty()
    }

    /**
     * Starts out true and only changes after a successful reply with a non-null list.
     */
    public override fun hasNextPage(): Boolean {
        return hasMore
    }

    private fun handleFilesResponse(
        isFirstPage: Boolean,
        code: Int,
        msg: String?,
        list: List<FundFileBean>?
    ) {
        if (code == 1) {
            list?.let {
                // Without this clear, a reload would append duplicates of the earlier pages.
                if (isFirstPage) { files.clear() }
                files.addAll(it)
                // A full page means more may follow. With pageSize 20, 20 rows keep paging on and
                // 12 rows stop it.
                hasMore = it.size >= pageSize
            }
        }
        // Emptiness is taken from the whole accumulated list, not only from this page.
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage())
    }

}
