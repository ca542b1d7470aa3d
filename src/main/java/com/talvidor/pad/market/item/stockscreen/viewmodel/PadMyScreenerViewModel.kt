/*
 * Manages the list of saved stock screeners through four request models (list, add, update,
 * delete) and publishes the results as ScreenerListState values on one LiveData. Each public call
 * either starts a list load or sets a bean on a model and calls load. The models report back
 * through onLoadFinish, which identifies the sender and picks a branch. On success, that branch
 * changes listModel.items and the model's cache, then posts one or two states in a set order.
 * Delete is the exception: it changes the list before its request starts.
 */
package com.talvidor.pad.market.item.stockscreen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.EmptyViewModel2
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerAddModel
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerDeleteModel
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerListModel
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerUpdateModel

class PadMyScreenerViewModel: ViewModel(), BaseModel.ModelListener {
     private val listModel = StockScreenerListModel()
     private val deleteModel = StockScreenerDeleteModel()
     private val updateModel = StockScreenerUpdateModel()
     private val addModel = StockScreenerAddModel()
     private val stateLiveData = MutableLiveData<ScreenerListState>()

     /**
      * Each model must have this registered as its listener, or onLoadFinish never receives its
      * result and no state is posted.
      */
     init {
         listModel.register(this)
         addModel.register(this)
         updateModel.register(this)
         deleteModel.register(this)
     }

     /**
      * Read-only view for observers; only this class writes values, through stateLiveData.
      */
     val state: LiveData<ScreenerListState> = stateLiveData

     fun loadList() {
        listModel.load()
     }

     fun cancelLoad() {
        listModel.loadNextPage()
     }

     fun refreshList() {
        listModel.refresh()
     }

    fun addScreener(bean: StockScreenerListBean) {
        addModel.screenerBean = bean
        addModel.load()
    }

     fun updateScreener(bean: StockScreenerListBean) {
        updateModel.screenerBean = bean
        updateModel.load()
     }

     /**
      * The bean is removed from the held items and the cache before the request runs, so the
      * change shows without waiting for the server.
      */
     fun deleteScreener(bean: StockScreenerListBean) {
        listModel.items?.remove(bean)
        removeFromList(bean)
        deleteModel.setScreenerBean(bean)
        deleteModel.load()
     }

     /**
      * A responseCode of 1 counts as success in every branch. A list load with any other code
      * posts nothing, and the update and add failures only show a toast.
      */
     override fun onLoadFinish(model: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
         if (model === listModel) {
            if (1 == responseCode) {
                if (hasNextPage) {
                    // setValue delivers straight away to active observers, so the two posts arrive
                    // in order: first the list, then the paging flag.
                    stateLiveData.value = ScreenerListState.ListLoaded(listModel.items)
                    stateLiveData.value = ScreenerListState.HasMorePages
                } else {
                    // Last page reached: append the closing empty item to the list
                    val nullItemsViewModel = EmptyViewModel2()
                    listModel.items?.add(nullItemsViewModel)
                    stateLiveData.value = ScreenerListState.ListLoaded(listModel.items)
                    stateLiveData.value = ScreenerListState.NoMorePages
                }
            }
        } else if (model == updateModel) {
           if (responseCode == 1) {
               stateLiveData.value = ScreenerListState.BeanUpdated(updateModel.screenerBean)
               updateInList(updateModel.screenerBean)
               ToastHelper.showToast(R.string.Android_stock_screener_modify_success)
           } else {
               ToastHelper.showToast(R.string.Android_stock_screener_modify_failed)
           }
        } else if (model == addModel) {
            if (responseCode == 1) {
                ToastHelper.showToast(R.string.Notice_Information_Rmd_1016)
                // Index 0 puts the new screener at the top of the shown list, and addToList also
                // adds it to the model's cache.
                listModel.items?.add(0, addModel.screenerBean)
                stateLiveData.value = ScreenerListState.ListLoaded(listModel.items)
                stateLiveData.value = ScreenerListState.AddSucceeded
                addToList(addModel.screenerBean)
            } else {
                ToastHelper.showToast(R.string.Android_stock_screener_save_failed)
            }
        }
     }

     /**
      * These helpers keep the list model's cache in line with listModel.items after each local
      * add, update or remove.
      */
     private fun addToList(bean: StockScreenerListBean) {
        listModel.addToCache(bean)
     }

     private fun updateInList(bean: StockScreenerListBean) {
        listModel.updateInCache(bean)
     }

     private fun removeFromList(bean: StockScreenerListBean) {
        listModel.removeFromCache(bean)
     }

}
