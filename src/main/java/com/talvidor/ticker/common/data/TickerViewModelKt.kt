/*
 * Finds the TickerViewModel for a view or context and a ticker id through the provider helper,
 * reads or observes its realtime quote, and records US option and HK warrant support from a quote.
 */
@file:JvmName("TickerViewModelKt")

package com.talvidor.ticker.common.data

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.commonmodule.ticker.support.HkWarrantSupportManager
import com.talvidor.commonmodule.ticker.support.UsOptionSupportManager
import com.talvidor.core.framework.bean.TickerQuote
fun getTickerViewModel(view: View?, tickerId: String?): TickerViewModel = getTickerViewModelFromContext(view?.context, tickerId)

fun getTickerViewModelFromContext(context: Context?, tickerId: String?): TickerViewModel = TickerRealTimeProviderHelper.createProviderFromContext(context, tickerId, TickerViewModel::class.java)

fun getRealtime(context: Context?, tickerId: String?): TickerQuote? = getTickerViewModelFromContext(context, tickerId).realTimeLiveData.value

/**
 * If a quote is already present, back is called once and its return value is ignored. Otherwise,
 * when the view has a lifecycle owner, the quote is observed until back returns true, which
 * removes the observer. With neither a quote nor an owner, back is never called.
 */
fun observeRealtime(view: View?, tickerId: String?, back: (TickerQuote) -> Boolean) {
    val tkReal = getTickerViewModel(view, tickerId).realTimeLiveData
    val owner = view?.findLifecycleOwner()
    when {
        tkReal.value != null -> back(tkReal.value!!)
        owner != null -> {
            tkReal.observeSafe(owner) { observer: Observer<TickerQuote>, it: TickerQuote ->
                if (back(it)) {
                    tkReal.removeObserver(observer)
                }
            }
        }
        else -> {
        }
    }
}

fun TickerViewModel.updateSupportFlags(realtimeV2: TickerQuote) {
    // Push quotes are skipped; for the others, a support value of exactly 1 marks the ticker
    // supported, and any other value marks it unsupported.
    if (!realtimeV2.isPush) {
        UsOptionSupportManager.getInstance().setSupported(realtimeV2.tickerId, realtimeV2.derivativeSupport == 1)
        HkWarrantSupportManager.getInstance().setSupported(realtimeV2.tickerId, realtimeV2.warrantSupport == 1)
    }
}
