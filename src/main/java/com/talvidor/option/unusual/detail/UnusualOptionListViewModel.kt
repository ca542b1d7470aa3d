/*
 * Drives a paged list of unusual option rows. refreshData, applyFilter and loadNextPage set
 * parameters on one shared request, and the request reports back through onLoadFinish. That
 * callback merges the returned items into the page data and posts a page state. A first page
 * replaces the list, tabs and response, while later pages append and record where their new rows
 * start. A failed first page with nothing on screen posts an error state whose retry calls
 * refreshData.
 */
package com.talvidor.option.unusual.detail

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.networkapi.logging.Logger
import com.talvidor.option.unusual.UnusualOptionRequest
import com.talvidor.option.unusual.UnusualOptionRequestListener
import com.talvidor.option.unusual.detail.bean.UnusualOptionPageData
import com.talvidor.option.unusual.pojo.UnusualOptionResponse

class UnusualOptionListViewModel : AppViewModel<UnusualOptionPageData>(), BaseModel.ModelListener {

    companion object {
        private const val TAG = "MarketTechnicalDetailViewModel"
    }
    private var listener: UnusualOptionRequestListener? = null
    /**
     * pageSize and filter go into the request when it is first built, and again on every
     * refreshData call, so changes take effect from the next refresh.
     */
    var pageSize = 6
    var filter = ""

    val tabs: ArrayList<MarketCommonTabBean> = ArrayList()
    var response: UnusualOptionResponse? = null
        private set
    var marketItems: List<CommonBaseMarketViewModel>? = null
        private set


    fun setListener(listener: UnusualOptionRequestListener?) {
        this.listener = listener
    }

    /**
     * Built on first access and registered with this view model, so its results arrive in
     * onLoadFinish.
     */
    private val request: UnusualOptionRequest by lazy {
        UnusualOptionRequest(
            pageSize,
            filter
        ).apply {
            register(this@UnusualOptionListViewModel)
        }
    }

    fun refreshData() {
        request.rankType = filter
        request.updateRegionId(pageSize)
        // The listener gets the request before refresh starts, so it is bound ahead of any result.
        listener?.bindRequest(request)
        request.refresh()
    }

    override fun onLoadFinish(
        baseModel: BaseModel<*>?,
        resultCode: Int,
        errStr: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasMore: Boolean
    ) {
        val finalErrStr = errStr
        // Shows the error page only when the first page failed and nothing is displayed yet
        val errRunnable = {
            Logger.log(TAG, "errorRunnable ---run")
            if (isFirstPage) {
                val dataList = data.value?.dataList
                if (dataList.isNullOrEmpty()) {
                    kotlin.run {
                        val errStr2 = if (finalErrStr.isNullOrEmpty()) {
                            getFormattedString(R.string.Android_code_network_error)
                        } else {
                            finalErrStr
                        }
                        pageRequestState.postValue(
                            PageRequestState.ErrorState(resultCode, errStr2) {
                                refreshData()
                            }
                        )
                    }
                } else {
                    pageRequestState.postValue(PageRequestState.SuccessState(isFirstPage, hasMore))
                }
            } else {
                pageRequestState.postValue(PageRequestState.SuccessState(isFirstPage, hasMore))
            }
        }
        try {
            // Only result code 1 counts as success; every other code goes to errRunnable.
            if (resultCode == 1) {
                val initialValue = PageRequestState.SuccessState(isFirstPage, hasMore)
                if (isFirstPage) {
                    this.response = request.response
                    this.tabs.clear()
                    this.tabs.addAll(request.tabs)
                }
                marketItems = request.items
                // The existing data object is reused if there is one. A first page clears its
                // rows, updateIndex and count. A later page sets updateIndex to the old row count:
                // with 6 rows shown, the next page gives updateIndex 6 and its rows are appended
                // from there.
                val listData: UnusualOptionPageData = this@UnusualOptionListViewModel.data.value?.also { data1 ->
                    if (isFirstPage) {
                        data1.dataList.clear()
                        data1.updateIndex = null
                        data1.count = null
                    } else {
                        data1.updateIndex = data1.dataList.size
                    }
                    marketItems?.let {
                        data1.dataList.addAll(it)
                    }
                } ?: kotlin.run {
                    val marketItems1 = ArrayList<CommonBaseMarketViewModel>()
                    marketItems?.let { marketItems1.addAll(it) }
                    UnusualOptionPageData(marketItems1, null, null)
                }
                this@UnusualOptionListViewModel.data.value = listData
                pageRequestState.postValue(initialValue)
            } else {
                errRunnable()
            }
        } catch (throwable: Throwable) {
            // An exception thrown while merging a later page posts no state at all; only a first
            // page falls back to errRunnable.
            if (isFirstPage) {
                errRunnable()
            }
        }

    }


    fun applyFilter(order:String?, direction:Int?){
        // A null direction becomes 0. Direction 0 clears the order and sends direction "0"; any
        // other value sends both the order and the direction.
        val dir = orElse(direction,0)
        if (dir == 0) {
            request.order = null
            request.direction = dir.toString()
        } else {
            request.order = order
            request.direction = dir.toString()
        }
        request.refresh()
    }

    fun loadNextPage() {
        request.loadNextPage()
    }
}
