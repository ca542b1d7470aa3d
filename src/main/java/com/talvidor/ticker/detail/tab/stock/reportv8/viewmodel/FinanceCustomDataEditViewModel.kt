/*
 * Loads selectable financial subjects through FinanceCustomDataEditNetModel and mirrors its
 * processedData into five local lists: user-selected, indicators, income, balance and cash. reload
 * copies maxSelected into the net model and starts a load. The lazy net model registers this
 * object as its listener, so the result comes back through onLoadFinish, which refills every list
 * and posts both LiveData values. updateSubjectSelection and onItemMoved change processedData
 * first and then re-copy the user-selected list from it, so processedData stays the source the
 * local lists are rebuilt from. getItemsByTab hands these lists to tabs 0 to 4.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.FinanceEditUserSelectAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceCustomDataEditNetModel

open class FinanceCustomDataEditViewModel : AppViewModel<Int>(), BaseModel.ModelListener,
    FinanceEditUserSelectAdapter.ItemMoveListener {

    /**
     * Set to DATA_LOADED after every finished load, whatever the response code was.
     */
    val loadState: MutableLiveData<BaseNetworkDataModel.LoadState> = ObservableData()
    /**
     * Posted true whenever the lists callers read may have changed: after a load and after a
     * selection change.
     */
    val dataLoaded: MutableLiveData<Boolean> = ObservableData()

    private val userSelectedItems = mutableListOf<FinanceSubjectItem>()
    private val indicatorItems = mutableListOf<FinanceSubjectItem>()
    private val balanceItems = mutableListOf<FinanceSubjectItem>()
    private val cashItems = mutableListOf<FinanceSubjectItem>()
    private val incomeItems = mutableListOf<FinanceSubjectItem>()
    /**
     * Read only by reload, which copies it into netModel.pageCount, so a change takes effect on
     * the next load.
     */
    var maxSelected = 6

    /**
     * On first access this creates the net model and registers this view model as its listener. It
     * is open so subclasses can override it.
     */
    open val netModel: FinanceCustomDataEditNetModel by lazy {
        FinanceCustomDataEditNetModel().apply { this.register(this@FinanceCustomDataEditViewModel) }
    }

    fun reload() {
        netModel.pageCount = maxSelected
        netModel.load()
    }

    /**
     * Ignores responseCode, isEmpty and the paging flags and always rebuilds from processedData.
     * The lists are cleared first, so a null processedData leaves them all empty while DATA_LOADED
     * is still posted.
     */
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        userSelectedItems.clear()
        indicatorItems.clear()
        balanceItems.clear()
        cashItems.clear()
        incomeItems.clear()
        // userSelected is added without a null check, while the four category lists are copied
        // only when present.
        netModel.processedData?.apply {
            userSelectedItems.addAll(userSelected)
            indicators?.let { indicatorItems.addAll(it) }
            balance?.let { balanceItems.addAll(it) }
            cash?.let { cashItems.addAll(it) }
            income?.let { incomeItems.addAll(it) }
        }
        dataLoaded.postValue(true)
        loadState.postValue(BaseNetworkDataModel.LoadState.DATA_LOADED)
    }

    /**
     * Saves the whole processed data, including the order of the user selection, and does nothing
     * before a load has produced data.
     */
    fun cacheSelection() {
        netModel.processedData?.saveToCache()
    }

    /**
     * Copies itemData.isSelect onto every item with the same id in all four category lists, so a
     * subject shown in several tabs stays in step. It then updates userSelected but does not call
     * cacheSelection.
     */
    fun updateSubjectSelection(itemData: FinanceSubjectItem) {
        netModel.processedData?.indicators
            ?.filter { it.id == itemData.id }?.forEach { it.isSelect = itemData.isSelect }
        netModel.processedData?.balance?.filter { it.id == itemData.id }?.forEach {
            it.isSelect = itemData.isSelect
        }
        netModel.processedData?.cash?.filter { it.id == itemData.id }?.forEach {
            it.isSelect = itemData.isSelect
        }
        netModel.processedData?.income?.filter { it.id == itemData.id }?.forEach {
            it.isSelect = itemData.isSelect
        }
        // A newly selected item not yet in the list (found by equals) goes to the end; a
        // deselected item is removed. For example, [A,B] plus a selected C gives [A,B,C], and
        // deselecting A then gives [B,C]. Selecting an item already present changes nothing and
        // posts nothing.
        netModel.processedData?.userSelected?.let { list ->
            if (itemData.isSelect && list.indexOf(itemData) < 0) {
                userSelectedItems.clear()
                list.add(itemData)
                userSelectedItems.addAll(list)
                dataLoaded.postValue(true)
            } else if (!itemData.isSelect) {
                userSelectedItems.clear()
                list.remove(itemData)
                userSelectedItems.addAll(list)
                dataLoaded.postValue(true)
            }
        }
    }

    /**
     * Tab 2 is income, 3 is balance and 4 is cash, which differs from the field order. Any other
     * tab falls back to the user selection. The live mutable lists are returned, so a later load
     * changes what callers hold.
     */
    fun getItemsByTab(tab: Int): List<FinanceSubjectItem> {
        return when (tab) {
            0 -> userSelectedItems
            1 -> indicatorItems
            2 -> incomeItems
            3 -> balanceItems
            4 -> cashItems
            else -> userSelectedItems
        }
    }

    /**
     * Moves one entry of the user selection and writes the new order back to processedData, then
     * caches it so the order persists.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        userSelectedItems.toMutableList()
        val fromData = userSelectedItems.getOrNull(fromPosition)
        val endData = userSelectedItems.getOrNull(toPosition)
        // Remove-then-insert gives list order semantics: moving 0 to 2 in [A,B,C,D] gives [B,C,D]
        // and then [B,C,A,D]. If fromPosition is out of range nothing moves, but the write-back
        // and the cache still run.
        fromData?.apply {
            userSelectedItems.removeAt(fromPosition)
            userSelectedItems.add(toPosition, fromData)
        }
        netModel.processedData?.userSelected?.apply {
            clear()
            addAll(userSelectedItems)
        }
        cacheSelection()
    }

}
