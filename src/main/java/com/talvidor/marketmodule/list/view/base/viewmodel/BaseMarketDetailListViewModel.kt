/*
 * Base view model for market detail lists that tracks whether the current region and code are
 * collected and lets the user add or remove that collection through AlertService. It listens for
 * service changes from construction until onCleared and republishes the state into collectedData
 * on the main thread. The collect action picks between a tab dialog, a single-tab alert call or a
 * plain ticker alert, depending on collectEnabled and the number of tabs. The paging entry points
 * doRequest and requestMore delegate to hooks that subclasses override.
 */
package com.talvidor.marketmodule.list.view.base.viewmodel

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.listeners.ChangeListener
import com.talvidor.core.framework.service.services.listeners.OperationCallback
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.base.MarketCollectDialogFragment
import com.talvidor.marketmodule.list.view.base.PadMarketCollectDialogFragment
import com.talvidor.networkapi.logging.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseMarketDetailListViewModel : AppViewModel<Int>(), ChangeListener {

    var regionId = 0
    var regionCode: String? = null
    var sourceTag: String? = null
    var keyword: String? = null
    var selectedTabId: String? = null
    var selectedIndex: Int = -1
    var initialized = false
        private set
    var collectEnabled = true
    var categoryKey: String? = null

    /**
     * 收藏标签数据列表
     */
    val tabsData: MutableLiveData<List<MarketCommonTabBean>> = ObservableData()
    /**
     * 是否收藏
     */
    val collectedData: MutableLiveData<Boolean> = ObservableData()

    private val collectSuccessCallback: OperationCallback = CollectSuccessCallback()
    private val collectCancelCallback: OperationCallback = CollectCancelCallback()

    /**
     * Resolved on first use, which is the init block, so the service is looked up as soon as the
     * model is created; a null service turns every collect query into false and every collect
     * action into a no-op.
     */
    protected val service: AlertService? by lazy {
        getService(AlertService::class.java)
    }

    init {
        service?.addChangeListener(this)
    }

    override fun onCleared() {
        service?.removeChangeListener(this)
        super.onCleared()
    }

    /**
     * 当前区域和code是否已经收藏
     * @return true：收藏，false：没有收藏
     */
    open fun isCollectedInTabs(): Boolean {
        // With tabs, being collected means at least one tab id has a ticker alert, e.g. tabs [A,
        // B] with only B alerted gives true; without tabs, or with collectEnabled false, the
        // region-level hasAlert decides.
        val result = tabsData.value
        // 数据为空或者没有收藏标签时，使用收藏相关的方法判断
        if (CollectionUtils.isEmpty(result) || !collectEnabled) {
            return service?.hasAlert(regionId, regionCode) == true
        }
        // 收藏其中任意一个tab即可
        return result?.any {
            service?.hasTickerAlert(regionId, regionCode, it.id) == true
        } == true
    }

    override fun onChanged() {
        // Changes are ignored until both regionCode and sourceTag are set, which happens once the
        // fragment applies its arguments.
        if (CollectionUtils.isEmpty(regionCode) || CollectionUtils.isEmpty(sourceTag)) {
            return
        }
        // 在主线程更新收藏状态
        viewModelScope.launch(Dispatchers.Main) {
            collectedData.value = isCollectedInTabs()
        }
    }

    open fun getCollectIconRes(): Int {
        return if (isCollectedInTabs()) getCollectedIconRes() else getDefaultIconRes()
    }

    protected open fun getDefaultIconRes(): Int {
        return R.drawable.ic_vector_nav_add_collect
    }

    protected open fun getCollectedIconRes(): Int {
        return R.drawable.ic_vector_nav_collection
    }

    open fun showCollectDialog(isCollected: Boolean, fragmentManager: FragmentManager) {
        // Nothing happens before tabsData holds a list or when checkLoggedIn fails.
        val tabListResult = tabsData.value ?: return
        if (!AccountUtils.checkLoggedIn(true)) {
            return
        }
        if (collectEnabled) {
            // Several tabs open a dialog to pick among them, the pad-style one when isCnLegacy is
            // true; a single tab toggles its alert directly; an empty list does nothing.
            if (tabListResult.size > 1) {
                val fragment = if (BaseApplication.instance.isCnLegacy()) {
                    PadMarketCollectDialogFragment.newInstance(regionId, regionCode, sourceTag, tabListResult)
                } else {
                    MarketCollectDialogFragment.newInstance(regionId, regionCode, sourceTag, tabListResult)
                }
                fragment.show(fragmentManager, fragment.javaClass.simpleName)
            } else if (tabListResult.size == 1) {
                if (isCollected) {
                    // 取消收藏
                    service?.removeAlert(regionId, regionCode, tabListResult[0].id, collectCancelCallback)
                } else {
                    // 收藏
                    service?.addOptionAlert(regionId, regionCode, sourceTag, tabListResult[0].id, collectSuccessCallback)
                }
            }
        } else {
            // With collecting by tab turned off, the alert is toggled for the region and code
            // without a tab id.
            if (isCollected) {
                service?.removeAlert(regionId, regionCode, collectCancelCallback)
            } else {
                service?.addTickerAlert(regionId, regionCode, sourceTag, collectSuccessCallback)
            }
        }
    }

    // ---------------------------------------------------------------- paging hooks
    // A list page built on this model overrides requestFirstPage/loadNextPage; the fragment calls
    // doRequest (first page with the current tab, sort key and direction) and requestMore.

    /** Key of the tab group this list belongs to; empty when the list has no collectable tabs. */
    open val tabKey: String = ""

    /** Tabs as the fragment reads them (same data as tabsData). */
    val tabLiveData: MutableLiveData<List<MarketCommonTabBean>>
        get() = tabsData

    /**
     * Reads the privately set initialized flag for callers outside the class.
     */
    val isInitialized: Boolean
        get() = initialized

    protected open fun requestFirstPage() {}

    protected open fun loadNextPage() {}

    /** Tabs arrive with the first page by default, so there is nothing extra to load. */
    open fun loadTabs() {}

    /**
     * These fragment-facing entry points only forward to the overridable hooks, which do nothing
     * in this class.
     */
    fun doRequest() {
        requestFirstPage()
    }

    fun requestMore() {
        loadNextPage()
    }

    /**
     * The caller passes its search keyword (a broker id as text). How a region was chosen
     * from it is not known; it is kept as the keyword and the region is left as set.
     */
    open fun selectRegionId(keyword: String) {
        this.keyword = keyword
    }

    /**
     * The first tab marked checked wins; with none checked, selectedTabId becomes null.
     */
    protected open fun updateSelectedTab(resultList: List<MarketCommonTabBean>) {
        val tab = resultList.firstOrNull { it.checked }
        selectedTabId = tab?.id
    }

    /**
     * Shows a toast for the add result: one message on confirm and another on dismiss.
     */
    class CollectSuccessCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1055)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }
    }

    /**
     * Same as CollectSuccessCallback but with the removal message on confirm; dismiss shows the
     * same message.
     */
    class CollectCancelCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }
    }

    companion object
}
