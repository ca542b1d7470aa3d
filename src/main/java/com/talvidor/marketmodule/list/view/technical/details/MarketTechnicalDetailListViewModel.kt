/*
 * Drives a paged technical ranking list. reload copies the sort field and order into one lazily
 * built MarketTechnicalRequest, registers this view model as its listener and refreshes it.
 * Results come back through onLoadFinish. On the first page it replaces the tabs and the
 * accumulated ListUpdate. On later pages it appends items and records where they start. Page
 * status goes out through pageRequestState. The filter, sort and rank-type calls change that same
 * request and refresh it directly, without posting a loading state.
 */
package com.talvidor.marketmodule.list.view.technical.details

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.list.view.technical.network.MarketTechnicalRequest
import com.talvidor.networkapi.logging.Logger

class MarketTechnicalDetailListViewModel(val regionId: String) : AppViewModel<ListUpdate>(),
    BaseModel.ModelListener {

    private var sortField: String? = null
    private var sortOrder: String? = null

    /**
     * toIntOrNull gives null for a non-numeric region id, and that null goes through orElse(0).
     * The request is only built on first access.
     */
    private val technicalRequestLazy = lazy { MarketTechnicalRequest(regionId.toIntOrNull().orElse(0)) }
    private val technicalRequest: MarketTechnicalRequest by technicalRequestLazy

    private val mutableTabs = ObservableData<MutableList<MarketCommonTabBean>>(ArrayList())
    /**
     * Exposes the mutable tab list as a read-only List without copying the holder.
     */
    @Suppress("UNCHECKED_CAST")
    val tabs: LiveData<List<MarketCommonTabBean>> = mutableTabs as LiveData<List<MarketCommonTabBean>>
    private var rankResponse: MarketRankResponse? = null


    fun setSortField(sortField: String?) {
        this.sortField = sortField
    }

    fun setSortOrder(sortOrder: String?) {
        this.sortOrder = sortOrder
    }

    /**
     * Values from setSortField and setSortOrder only reach the request here, so changing them
     * needs a reload to take effect.
     */
    fun reload() {
        pageRequestState.postValue(PageRequestState.LoadingState())
        technicalRequest.type = sortField
        technicalRequest.rankType = sortOrder
        technicalRequest.register(this)
        technicalRequest.refresh()
    }

    fun loadNextPage() {
        technicalRequest.loadNextPage()
    }

    override fun onLoadFinish(
        m: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        Logger.info("MarketTechnicalDetailViewModel", "errorRunnable ---000")
        // Used for non-success codes and thrown errors. If this is the first page and no rows are
        // held yet, it posts an error whose retry calls reload. A null or empty prompt falls back
        // to the network-error string. Otherwise the existing rows stay and success is posted.
        val errorRunnable = {
            Logger.info("MarketTechnicalDetailViewModel", "errorRunnable ---run")
            val data = this.data.value
            val result = data?.dataList
            if (isFirstPage && (result == null || result.isEmpty())) {
                pageRequestState.postValue(PageRequestState.ErrorState(responseCode,
                    prompt.takeIf { it.isNullOrEmpty().not() }
                        ?: getFormattedString(R.string.Android_code_network_error)) {
                    // 错误重试直接重新刷新
                    reload()
                })
            } else {
                pageRequestState.postValue(
                    PageRequestState.SuccessState(
                        isFirstPage,
                        technicalRequest.hasNextPage()
                    )
                )
            }
            Unit
        }
        Logger.info("MarketTechnicalDetailViewModel", "errorRunnable ---111")
        runCatching {
            // Only response code 1 counts as success; any other code goes to errorRunnable.
            if (responseCode == 1) {
                val stateSuccess = PageRequestState.SuccessState(isFirstPage, hasNextPage)
                if (isFirstPage) {
                    rankResponse = technicalRequest.getResponse()
                    // The current tab list instance is cleared and refilled rather than replaced.
                    val list: MutableList<MarketCommonTabBean> =
                        mutableTabs.value?.apply { clear() } ?: ArrayList()

                    rankResponse?.let { list.addAll(it.tabs) }
                    mutableTabs.value = list
                }
                val listUpdate: ListUpdate? = this.data.value
                val updateResult: ListUpdate
                if (listUpdate != null) {
                    var updateIndex: Int? = null
                    if (isFirstPage) {
                        listUpdate.dataList.clear()
                        listUpdate.updateIndex = null
                        listUpdate.count = null
                        mutableTabs.value?.clear()
                    } else {
                        // The append start is the old size: with 20 rows held, the new items begin
                        // at index 20.
                        updateIndex = listUpdate.dataList.size
                        listUpdate.updateIndex = updateIndex
                    }
                    listUpdate.dataList.addAll(technicalRequest.items)
                    updateResult = listUpdate
                } else {
                    // On the first load ever, there is no ListUpdate yet, so one is built with no
                    // index and no count.
                    updateResult = ListUpdate(ArrayList(technicalRequest.items), null, null)
                }
                this.data.value = updateResult
                val result = updateResult.dataList
                // Zero or one row posts MessageState instead of success, for example a single
                // returned item.
                if (result.isNullOrEmpty() || result.size == 1) {
                    pageRequestState.postValue(PageRequestState.MessageState())
                } else {
                    pageRequestState.postValue(stateSuccess)
                }
            } else {
                errorRunnable()
            }
        }.onFailure {
            // Exceptions on later pages are dropped. Only first-page failures reach errorRunnable.
            if (isFirstPage) {
                errorRunnable()
            }
        }
    }

    fun applyFilter(field: String?, value: Int?) {
        val actualValue = value.orElse(0)
        val requestData = technicalRequest
        // A null or 0 value clears the secondary field but still sends direction "0".
        if (actualValue == 0) {
            // 无过滤排序
            requestData.secOrder = null
            requestData.secDirection = actualValue.toString()
        } else {
            requestData.secOrder = field
            requestData.secDirection = actualValue.toString()
        }
        requestData.refresh()
    }

    fun applySort(field: String?, value: Int?) {
        val actualValue = value.orElse(0)
        val request = technicalRequest
        // A null field passes through orElse(""). The direction is sent as the integer's text, so
        // 1 becomes "1".
        request.order = field.orElse("")
        request.direction = actualValue.toString()
        request.refresh()
    }

    /**
     * Switching the rank type drops any secondary filter field.
     */
    fun selectRankType(rankType: String) {
        val requestData = technicalRequest
        requestData.rankType = rankType
        requestData.secOrder = null
        requestData.refresh()
    }
}
