/*
 * Holds a CashInfo list in data, fetched through an AUCashManagerModel by loadData or refresh.
 * Once bindLife registers it on the default EventBus, a posted AccountRef forces a refresh.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.model.AUCashManagerModel
import com.talvidor.library.tradenetwork.tradeapi.au.remote.bean.CashInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AUCashManagerViewModel :
    AppViewModel<List<CashInfo>>() {
    /**
     * Built on first use. The two-argument callback clears data, and the list callback publishes
     * the list and sets enabled to false.
     */
    private val model by lazy {
        AUCashManagerModel({ _: Int?, _: String? -> data.value = null }, {
            data.value = it
            enabled = false
        })
    }

    /**
     * Starts true and turns false only after a list arrives; nothing here sets it back.
     */
    var enabled = true

    fun loadData(
        secAccountId: Long?
    ) {
        model.loadByAccount(secAccountId)
    }

    fun refresh() {
        model.refreshForced()
    }

    override fun bindLife(lifecycleOwner: LifecycleOwner) {
        super.bindLife(lifecycleOwner)
        lifecycleOwner?.let { EventBus.getDefault().registerEventBus(it, this) }
    }

    @Subscribe
    fun onEvent(event: AccountRef?) {
        // A null event is ignored, and any non-null AccountRef forces a reload.
        if (event != null) {
            refresh()
        }
    }
}
