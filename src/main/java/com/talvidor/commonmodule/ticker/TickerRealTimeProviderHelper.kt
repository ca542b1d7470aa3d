/*
 * Obtains a TickerRealTimeProvider subclass keyed by ticker id. It is scoped to the hosting
 * FragmentActivity when one can be found from the context, or to the holder from getHolder
 * otherwise.
 */
package com.talvidor.commonmodule.ticker

import android.content.Context
import android.view.View
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity

object TickerRealTimeProviderHelper {

    @JvmStatic
    fun <T: TickerRealTimeProvider> createProviderFromView(view: View?, tickerId: String?, clz: Class<T>): T {
        return createProviderFromContext(view?.context, tickerId, clz)
    }

    @JvmStatic
    fun <T: TickerRealTimeProvider> createProviderFromContext(context: Context?, tickerId: String?, clz: Class<T>): T {
        val activity = context?.findFragmentActivity()
        val holder = activity.orElse(getHolder())
        // The same id yields the same instance within one holder, and a null id shares a key with
        // an empty one. tickerId is written on every call, even on an existing instance.
        return holder.getViewModel(clz, tickerId ?: "").apply {
            this.tickerId = tickerId ?: ""
        }
    }
}
