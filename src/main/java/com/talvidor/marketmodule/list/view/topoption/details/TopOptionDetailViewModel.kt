/*
 * Drives the top-option detail list and its collect (alert) toggle. reqModel loads pages and
 * reports back through onLoadFinish, which rebuilds tabList, merges items into data and sets
 * pageRequestState. selectedState is recomputed from alertService after each successful load and
 * whenever the service reports a change. That change listener is registered in init and removed in
 * onCleared. Collect clicks first require login, then either open a dialog when there are several
 * tabs or add or remove a single alert, with toast callbacks.
 */
package com.talvidor.marketmodule.list.view.topoption.details

import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.listeners.ChangeListener
import com.talvidor.core.framework.service.services.listeners.OperationCallback
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.base.MarketCollectDialogFragment
import com.talvidor.marketmodule.list.view.base.PadMarketCollectDialogFragment
import com.talvidor.marketmodule.list.view.topoption.TopOptionReqModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class TopOptionDetailViewModel(val topOptionParam: TopOptionParam) : AppViewModel<TopOptionDetailViewModel.TopOptionData>(),
    BaseModel.ModelListener, ChangeListener {

    /**
     * May be null; every use is null-safe, so alert calls are skipped and collection checks read
     * as false.
     */
    private val alertService: AlertService? = getService()

    // 数据源
    val reqModel: TopOptionReqModel by lazy {
        // Lazily built on first access, for example in loadData; it registers this view model to
        // receive onLoadFinish and starts with the exchange code as its rank type.
        TopOptionReqModel(regionId = topOptionParam.regionIdNumber, isDetail = true).apply {
            this.register(this@TopOptionDetailViewModel)
            setRankType(topOptionParam.exchangeCode)
        }
    }

    /**
     * Set from the model's hasOpraPermission on success, not from paging.
     */
    val hasMoreState = ObservableData<Boolean>()
    val tabList = ObservableData<MutableList<MarketCommonTabBean>>()

    init {
        // Lets onChanged refresh selectedState when alerts change elsewhere; onCleared undoes it
        // so the service does not keep this instance.
        alertService?.addChangeListener(this)
    }

    // 收藏状态
    val selectedState = ObservableData(isAllCollected())

    private val allCollectCallback = AllCollectCallback()
    private val tabCollectCallback = TabCollectCallback()

    /**
     * With tabs, true if any tab has a ticker alert; otherwise falls back to the sector-level
     * alert. For example, with tabs A and B where only B is alerted, the result is true.
     */
    private fun isAllCollected(): Boolean {
        return topOptionParam.run {
            if (tabList.value.orEmpty().isNotEmpty()) {
                return tabList.value.orEmpty().any { tab ->
                    alertService?.hasTickerAlert(regionIdNumber, sectorCode, tab.id) == true
                }
            } else {
                return alertService?.hasAlert(regionIdNumber, sectorCode) == true
            }
        }
    }

    fun loadData() {
        reqModel.load()
        // The loading page is shown only when nothing is displayed yet, so reloads keep existing
        // rows visible.
        if (data.value?.dataList.isNullOrEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
    }

    fun refreshData() {
        reqModel.refresh()
    }

    fun loadMore() {
        reqModel.loadNextPage()
    }

    /**
     * 点击收藏按钮
     */
    fun onCollectClick(fragmentManager: FragmentManager) {
        if (AccountUtils.checkLoggedIn(true)) {
            val tabList = tabList.value.orEmpty()
            // With zero tabs tabId is null, so the toggle acts on the sector-level alert.
            if (tabList.size > 1) {
                showCollectDialog(fragmentManager, tabList)
            } else {
                val tabId = tabList.getOrNull(0)?.id
                if (isAllCollected()) {
                    uncollectByTabId(tabId)
                } else {
                    collectByTabIdWithCallback(tabId = tabId)
                }
            }
        }
    }

    /**
     * 切换排序类型
     */
    fun changeRankType(rankType: String) {
        reqModel.setRankType(rankType)
        // Refreshing reports a first page, which makes onLoadFinish drop the rows sorted the old
        // way.
        reqModel.refresh()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
        // Callbacks from any other model are ignored.
        val optionModel = model as? TopOptionReqModel ?: return
        if (responseCode == 1) {
            hasMoreState.value = optionModel.hasOpraPermission
            // Refills the same list instance, then reassigns it so observers are notified.
            tabList.value = tabList.value.orEmpty().apply {
                this.clear()
                this.addAll(optionModel.tabs)
            }
            selectedState.value = isAllCollected()
            // A first page clears the rows and resets updateIndex and count; later pages append.
            // When data is still null, a new holder is built from the items.
            data.value = data.value?.apply {
                if (isFirstPage) {
                    this.dataList.clear()
                    this.updateIndex = null
                    this.count = null
                }
                this.dataList.addAll(optionModel.items)
            } ?: TopOptionData(ArrayList<CommonBaseMarketViewModel>().apply {
                addAll(optionModel.items)
            }, null, null)
            val dataList = data.value?.dataList

            // An empty list or a single row shows the message state instead of the list.
            pageRequestState.value = if (dataList.isNullOrEmpty() || dataList.size == 1) {
                PageRequestState.MessageState()
            } else {
                PageRequestState.SuccessState(hasNextPage)
            }
        } else {
            // An error before anything is shown gives an error page whose retry calls loadData.
            // Otherwise the rows stay and paging follows the model's hasMore.
            if (isFirstPage && data.value?.dataList.isNullOrEmpty()) {
                // 网络错误或服务器错误，如果是第一页需要显示错误页面
                pageRequestState.value = PageRequestState.ErrorState(
                    message = getFormattedString(R.string.Android_failure_retry)
                ) {
                    loadData()
                }
            } else {
                pageRequestState.value = PageRequestState.SuccessState(hasMore = optionModel.hasMore)
            }
        }
    }

    override fun onChanged() {
        selectedState.value = isAllCollected()
    }

    override fun onCleared() {
        alertService?.removeChangeListener(this)
        super.onCleared()
    }

    private fun showCollectDialog(fragmentManager: FragmentManager, tabList: List<MarketCommonTabBean>) {
        topOptionParam.run {
            // A null application instance counts as false and opens the regular dialog.
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                PadMarketCollectDialogFragment.newInstance(
                    regionIdNumber,
                    sectorCode,
                    rankType,
                    tabList.toList()
                ).show(fragmentManager)
            } else {
                MarketCollectDialogFragment.newInstance(
                    regionIdNumber,
                    sectorCode,
                    rankType,
                    tabList.toList()
                ).show(fragmentManager)
            }
        }
    }

    /**
     * A blank tab id removes the sector alert, otherwise that tab's alert is removed. Both report
     * through allCollectCallback.
     */
    private fun uncollectByTabId(tabId: String?) {
        topOptionParam.run {
            // Both removals report through allCollectCallback, so toasts use its messages.
            if (tabId.isNullOrBlank()) {
                alertService?.removeAlert(
                    regionIdNumber,
                    sectorCode,
                    allCollectCallback
                )
            } else {
                alertService?.removeAlert(
                    regionIdNumber,
                    sectorCode,
                    tabId,
                    allCollectCallback
                )
            }
        }
    }

    private fun collectByTabIdWithCallback(tabId: String?) {
        topOptionParam.run {
            // A blank tab id adds a sector ticker alert; otherwise an option alert for that tab is
            // added, both with the current rankType.
            if (tabId.isNullOrBlank()) {
                alertService?.addTickerAlert(
                    regionIdNumber,
                    sectorCode,
                    rankType,
                    tabCollectCallback
                )
            } else {
                alertService?.addOptionAlert(
                    regionIdNumber, sectorCode, rankType, tabId, tabCollectCallback
                )
            }
        }
    }

    /**
     * Toast feedback for removal; onDismiss shares its message with TabCollectCallback.
     */
    class AllCollectCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }
    }

    class TabCollectCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1055)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }
    }

    /**
     * updateIndex and count are only reset to null here on a first page.
     */
    data class TopOptionData(
        val dataList: MutableList<CommonBaseMarketViewModel>, var updateIndex: Int?, var count: Int?
    )
}
