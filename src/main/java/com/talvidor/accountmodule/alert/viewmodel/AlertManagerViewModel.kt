/*
 * Holds the state of an alert management screen. The alert list, selected index, expanded flag and
 * refresh timestamp are exposed as read-only LiveData. The alert type and progress flag are plain
 * fields that callers read on demand. Setters write straight into the observable holders, so
 * observers see each of those changes, but changes to the plain fields are not announced.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.alert2.TickerAlert

class AlertManagerViewModel : AppViewModel<Int>(){
    /**
     * Not observable; callers read it through getAlertType, for example after an index change.
     */
    private var alertType: Int = 0
    private val alertList = ObservableData<ArrayList<TickerAlert>>(arrayListOf())
    private val alertListData: LiveData<ArrayList<TickerAlert>> = alertList
    private val selectedIndex = ObservableData<Int>(0)
    private val selectedIndexData: LiveData<Int> = selectedIndex
    private val expandedState = ObservableData<Boolean>(false)
    private val expandedStateData: LiveData<Boolean> = expandedState
    /**
     * Starts at construction time, so observers get a timestamp before any call to
     * updateRefreshTime.
     */
    private val refreshTime = ObservableData<Long>(System.currentTimeMillis())
    private val refreshTimeData: LiveData<Long> = refreshTime
    private var showProgress = false

    fun getAlertList(): LiveData<ArrayList<TickerAlert>> = alertListData

    fun getSelectedIndexData(): LiveData<Int> = selectedIndexData

    fun getExpandedStateData(): LiveData<Boolean> = expandedStateData

    fun setAlertType(type:Int){
        alertType = type
    }

    fun getAlertType(): Int = alertType

    fun getRefreshTimeData(): LiveData<Long> = refreshTimeData

    fun isShowProgress() = showProgress

    fun updateRefreshTime(){
        refreshTime.value = System.currentTimeMillis()
    }

    fun setAlertList(list: ArrayList<TickerAlert>){
        alertList.value = list
    }

    fun setExpandedState(isExpanded: Boolean){
        expandedState.value = isExpanded
    }

    /**
     * The type is stored before the index is published, so an observer reacting to the index
     * change already reads the new type through getAlertType.
     */
    fun setAlertTypeAndIndex(type: Int, selectIndex: Int){
        this.alertType = type
        this.selectedIndex.value = selectIndex
    }

    fun setSelectedIndex(selectIndex: Int){
        this.selectedIndex.value = selectIndex
    }
    fun setShowProgress(showProgress: Boolean) {
        this.showProgress = showProgress
    }
}
