/*
 * Gets a TickerBaseViewModel subclass for a view and ticker. The entry comes from the real-time
 * provider. The view model is looked up under that entry's ticker id, in the view's
 * FragmentActivity or else in getHolder(), and is then filled through updateFromEntry.
 */
package com.talvidor.ticker.common.base

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.ticker.common.data.TickerViewModel

object TickerViewModels {

    @JvmStatic
    fun <VM : TickerBaseViewModel> getViewModel(view: View?, tickerId: String?, clz: Class<VM>): VM {
        val tickerEntry = TickerRealTimeProviderHelper
            .createProviderFromContext(view?.context, tickerId, TickerViewModel::class.java).tickerEntry
        val vm = (view?.context?.findFragmentActivity() orElse getHolder())
            .getViewModel(clz, tickerEntry.tickerKey?.tickerId.orEmpty())
        vm.updateFromEntry(tickerEntry)
        return vm
    }
}
