/*
 * Keeps a ProfitSummary in the inherited data and fills it from HKCashManagerModel: a successful
 * load stores the summary and a failure clears it to null. Callers start with load for an account,
 * refresh forces a reload, and once bindLife runs the instance listens on the default EventBus,
 * where any non-null AccountRef event forces a refresh.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.model.HKCashManagerModel
import com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean.ProfitSummary
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HKCashManagerViewModel : AppViewModel<ProfitSummary>() {
    private val model by lazy {
        // The failure callback ignores both of its arguments and sets null, so observers treat an
        // error the same as having no summary.
        HKCashManagerModel({ _, _ -> data.value = null }) {
            data.value = it
        }
    }

    fun load(accountId: Long?, currency: String? = null) {
        model.loadByAccount(accountId, currency)
    }

    fun refresh() {
        model.refreshForced()
    }

    override fun bindLife(lifecycleOwner: LifecycleOwner) {
        super.bindLife(lifecycleOwner)
        lifecycleOwner?.also { EventBus.getDefault().registerEventBus(lifecycleOwner, this) }
    }

    @Subscribe
    fun onEvent(accountRef: AccountRef?) {
        if (accountRef != null) refresh()
    }
}
