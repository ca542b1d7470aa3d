/*
 * Decides once whether the recurring-order intro tip is shown and reports that through the
 * inherited data LiveData as VALUE_SHOW_TIP or VALUE_NO_SHOW_TIP. checkRecurringIntro reads a
 * boolean flag from the "appConfig" store and records it as true via put the first time it finds
 * it unset. postStateChange separately re-emits one shared OnceEvent on stateLiveData.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.prefs.put
import kotlinx.coroutines.runBlocking

class PlaceOrderStateViewModel : AppViewModel<Int>() {
    companion object {
        const val HAS_SHOW_RECURRING_INTRO = "HAS_SHOW_RECURRING_INTRO"
        const val VALUE_NO_SHOW_TIP = 0
        const val VALUE_SHOW_TIP = 1
        const val STATE_VALUE_TRUE = true
        const val STATE_VALUE_FALSE = false
    }

    /**
     * One OnceEvent instance is reused for every emission rather than a new one per post.
     */
    private val state = OnceEvent()

    val stateLiveData by lazy {
        MutableLiveData<OnceEvent>()
    }

    fun checkRecurringIntro() {
        // Reads the flag synchronously; any read failure counts as "not shown yet".
        val hasDot = runBlocking {
            try {
                getStore("appConfig").get(HAS_SHOW_RECURRING_INTRO, Boolean::class.java, false) { }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            } ?: false
        }
        // The first call sees false, stores true and emits 1; every later call that reads true
        // emits 0.
        if (!hasDot) {
            put(HAS_SHOW_RECURRING_INTRO, STATE_VALUE_TRUE)
            data.value = VALUE_SHOW_TIP
        } else {
            data.value = VALUE_NO_SHOW_TIP
        }
    }

    fun resetState() {
        data.value = VALUE_NO_SHOW_TIP
    }

    fun postStateChange() {
        // hasHandle is reset to STATE_VALUE_FALSE before each post, so the reused event goes out
        // unhandled again.
        state.hasHandle = STATE_VALUE_FALSE
        stateLiveData.value = state
    }
}
