/*
 * Holds chart settings as LiveData, shared by every caller that resolves the same
 * ViewModelProvider owner. fromContext uses the activity as that owner, and fromView uses the
 * fragment hosting the view. Both lookups return null instead of throwing when no owner is found,
 * so callers must handle a missing model.
 */
package com.talvidor.financechats.chart.viewmodel

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChartConfigViewModel : ViewModel() {
    companion object Factory {
        fun fromContext(context: Context) : ChartConfigViewModel? {
            // Each activity gets one shared instance, and any other context, such as an
            // application context, gets null.
            return if(context is FragmentActivity)
                ViewModelProvider(context).get(ChartConfigViewModel::class.java)
            else
                null
        }

        fun fromView(view: View) : ChartConfigViewModel? {
            // A detached view has no fragment to find, so it returns null at once, and any failure
            // in the lookup below also gives null.
            if(!view.isAttachedToWindow) return null
            return try {
                val fragment = FragmentManager.findFragment<Fragment>(view)
                ViewModelProvider(fragment).get(ChartConfigViewModel::class.java)
            } catch (e: Throwable) {
                null
            }
        }
    }
    private val visibleLiveData = MutableLiveData<Boolean>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    // Trade from the chart (its float view): switched on, and held back by the account's
    // restriction; unset means no word on either.
    private val tradeEnabled = MutableLiveData<Boolean>()
    private val tradeRestricted = MutableLiveData<Boolean>()

    fun getVisibleLiveData() = visibleLiveData
    fun getLoadingLiveData() = loadingLiveData
    fun getTradeEnabled() = tradeEnabled
    fun getTradeRestricted() = tradeRestricted

    /**
     * Callers can read this flag, but only code inside the class can set it.
     */
    var isReady: Boolean = false
        private set
}
