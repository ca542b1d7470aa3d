/*
 * Runs a paged exchange stock list screen on top of an ExchangeReqModel built in detail mode for
 * the region. The request model is registered with this object as its listener. loadData,
 * refreshData, loadMore, setRankType and setSortOrder set up the request and start it. Results
 * come back through onLoadFinish, which copies the tabs into tabsState and merges the rows into
 * the ExchangeListData held in data. It then sets pageRequestState. A first page replaces the
 * rows, while a later page appends them and records where they start.
 */
package com.talvidor.marketmodule.list.view.exchange.detail

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.exchange.ExchangeReqModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

/**
 * Description: 交易所板块市场列表
 */
class ExchangeStocksListViewModel(regionId: String,
                                  rankType: String)
    : AppViewModel<ExchangeStocksListViewModel.ExchangeListData>(), BaseModel.ModelListener {

    private var rankType: String
    private val regionId: String
    private val reqModel: ExchangeReqModel?

    //标签列表
    private val tabsState: ObservableData<MutableList<MarketCommonTabBean>>
    private val tabsLiveData: LiveData<MutableList<MarketCommonTabBean>>

    init {
        this.rankType = rankType
        this.regionId = regionId

        // A region id that isn't numeric falls back to 0, so "abc" becomes region 0.
        val region = try {
            regionId.toInt()
        } catch (e: Exception) {
            0
        }

        reqModel = ExchangeReqModel(region, isDetail = true)
        // Registration comes before any load, so every result reaches onLoadFinish.
        reqModel.register(this)

        this.tabsState = ObservableData(mutableListOf())
        // The same object is exposed as LiveData so that outside callers can only observe it.
        tabsLiveData = tabsState
    }

    fun getTabList(): LiveData<MutableList<MarketCommonTabBean>> {
        return tabsLiveData
    }

    /**
     * The loading state is shown only when there are no rows yet, so a reload over rows already
     * present keeps them on screen.
     */
    fun loadData() {
        reqModel?.let { model ->
            model.setRankType(rankType)
            model.load()
        }
        val value = data.value?.dataList
        if (value == null || value.isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
    }

    fun refreshData() {
        reqModel?.refresh()
    }

    fun loadMore() {
        //加载更多
        reqModel?.loadNextPage()
    }

    /**
     * Changing the rank type also clears any sort order before refreshing.
     */
    fun setRankType(rankType: String) {
        this.rankType = rankType
        reqModel?.let {
            it.setRankType(rankType)
            it.setOrder(null)
            it.refresh()
        }
    }

    /**
     * A direction of 0 clears the order and ignores sortOrder. Any other direction sends sortOrder
     * together with that direction.
     */
    fun setSortOrder(sortOrder: String, direction: Int) {
        reqModel?.let {
            if (direction == 0) {
                it.setOrder(null)
                it.setDirection(direction)
            } else {
                it.setOrder(sortOrder)
                it.setDirection(direction)
            }
            it.refresh()
        }
    }

    override fun onLoadFinish(model: BaseModel<*>?, responseCode: Int, prompt: String?, isEmpty: Boolean,
                              isFirstPage: Boolean, hasNextPage: Boolean) {
        // Callbacks from any other model type are ignored.
        val exchangeReqModel = (model as? ExchangeReqModel) ?: return
        // Only responseCode 1 counts as success. Every other code goes to the error branch.
        if (responseCode == 1) {

            //处理列表上方标签数据
            tabsState.value = tabsState.value?.apply {
                this.clear()
                this.addAll(exchangeReqModel.getTabs())
            } ?: mutableListOf<MarketCommonTabBean>().apply {
                this.addAll(exchangeReqModel.getTabs())
            }

            val sourceData = data.value
            val newData: ExchangeListData
            //是否是刷新
            if (sourceData != null) {
                // A first page resets updateIndex and count to null, which marks a full replace.
                // For a later page, updateIndex is the old size. With 20 rows present, for
                // example, updateIndex becomes 20 and the new rows start there.
                if (isFirstPage) {
                    sourceData.dataList.clear()
                    sourceData.updateIndex = null
                    sourceData.count = null
                } else {
                    sourceData.updateIndex = sourceData.dataList.size
                }
                sourceData.dataList.addAll(exchangeReqModel.items)
                newData = sourceData
            } else {
                val newList = mutableListOf<CommonBaseMarketViewModel>()
                newList.addAll(exchangeReqModel.items)
                newData = ExchangeListData(newList, null, null)
            }
            // The same object may be assigned here again, which is what notifies observers.
            data.value = newData
            val list = data.value?.dataList
            // A list of 0 rows, or of just 1 row, shows the blank message page.
            pageRequestState.value = if (list == null || list.isEmpty() || list.size == 1) {
                //展示空白页
                PageRequestState.MessageState()
            } else {
                PageRequestState.SuccessState(isFirstPage, hasNextPage)
            }
        } else {
            // A failed first page with no rows shows an error whose retry calls loadData.
            // Otherwise the rows already present stay, shown as success with hasMore taken from
            // the model.
            val errorViewState = if (isFirstPage && (data.value?.dataList == null || data.value?.dataList?.isEmpty() == true)) {
                PageRequestState.ErrorState(
                        message = R.string.Android_failure_retry.getFormattedString()
                ) {
                    loadData()
                }
            } else PageRequestState.SuccessState(isFirst = isFirstPage, hasMore = exchangeReqModel.getHasMore())
            pageRequestState.value = errorViewState
        }
    }

    /**
     * updateIndex is null after a full replace, or else the index of the first appended row. count
     * is only ever set to null here.
     */
    data class ExchangeListData(
            val dataList: MutableList<CommonBaseMarketViewModel>,
            var updateIndex: Int?,
            var count: Int?,
    )

}
