/*
 * Shares option quick-trade state between the views of one activity: an enabled flag, a close flag
 * and the selected position. It also holds one close-position listener. Instances are looked up
 * through ViewModelProvider, so callers using the same owner get the same object. The listener is
 * dropped when the view model is cleared.
 */
package com.talvidor.commonmodule.trade.tickerapi.option.chart

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class OptionQuickTradeViewModel : AppViewModel<Int>() {
    companion object {
        /**
         * Only a FragmentActivity owner is accepted; any other context, or null, gives null.
         */
        fun from(context: Context?): OptionQuickTradeViewModel? {
            context ?: return null
            if (context is FragmentActivity) {
                return ViewModelProvider(context).get(OptionQuickTradeViewModel::class.java)
            }
            return null
        }

        /**
         * Uses the view tree's nearest ViewModelStoreOwner, which may be a fragment rather than
         * the activity. Any exception is printed and null is returned.
         */
        fun from(view: View): OptionQuickTradeViewModel? {
            runCatching {
                val owner = ViewTreeViewModelStoreOwner.get(view)
                if (owner != null) {
                    return ViewModelProvider(owner).get(OptionQuickTradeViewModel::class.java)
                }
            }.onFailure { it.printStackTrace() }
            return null
        }
    }

    val enabledLiveData = ObservableData<Boolean>()
    val closeLiveData = ObservableData<Boolean>()

    private val selectedPositionData = ObservableData<SelectedOptionPosition>()
    val selectedPositionLiveData: LiveData<SelectedOptionPosition> = selectedPositionData

    /**
     * Only one listener is kept, so each set call replaces the previous one.
     */
    private var listener: ClosePositionListener? = null

    fun setListener(listener: ClosePositionListener?) {
        this.listener = listener
    }

    fun notifyClosePosition(position: PositionGroup?) {
        // Does nothing when no listener is set.
        listener?.onClosePosition(position)
    }

    fun setSelectedPosition(position: SelectedOptionPosition?) {
        // Uses value, so it must be called on the main thread; null clears the selection.
        selectedPositionData.value = position
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the listener so a callback that refers to the view does not outlive the view
        // model.
        listener = null
    }

    /**
     * Wraps a lambda as a ClosePositionListener and replaces the current listener.
     */
    fun setClosePositionListener(closePositionListener: (PositionGroup?) -> Unit) {
        setListener(object : ClosePositionListener {
            override fun onClosePosition(position: PositionGroup?) {
                closePositionListener.invoke(position)
            }
        })
    }
}
