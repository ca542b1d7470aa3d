/*
 * A single process-wide registry that routes alert load and alert change results to listeners
 * keyed by ticker id. loadWarnings and operateAlert create or reuse one model per ticker, register
 * this manager on it and start it. onLoadFinish then sends the result to every listener of that
 * ticker that is still reachable, and treats responseCode 1 as success. Listeners are held through
 * weak references. Removing a listener also drops both cached models for its ticker.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.alert

import android.util.Log
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class ChartTickerAlertManager private constructor() : BaseModel.ModelListener {
    /**
     * Weak references let listeners be collected without removal; cleared entries stay in the list
     * and are skipped when notifying.
     */
    private val listenersByTicker: LinkedHashMap<String, MutableList<WeakReference<ChartTickerAlertListener>>> =
        LinkedHashMap()
    private val warningModels: LinkedHashMap<String, ChartTickerWarningModel> = LinkedHashMap()
    private val operateModels: LinkedHashMap<String, ChartTickerWarnOperateModel> = LinkedHashMap()
    private val eventHandler = AlertChangeEvent()

    fun addListener(tickerId: String, listener: ChartTickerAlertListener) {
        val listenerList = listenersByTicker[tickerId]
        if (listenerList == null) {
            listenersByTicker[tickerId] = mutableListOf(WeakReference(listener))
        } else {
            // Adding the same listener again for a ticker is ignored.
            val hasLt = listenerList.any { wrfListener -> wrfListener.get() == listener }
            if (!hasLt) {
                listenerList.add(WeakReference(listener))
            }
        }
    }

    fun removeListener(tickerId: String, listener: ChartTickerAlertListener) {
        val listenerList = listenersByTicker[tickerId]
        // If this listener is the ticker's only one, the whole entry is removed. Otherwise every
        // matching reference is removed, which can leave an empty list.
        if (listenerList?.size == 1 && listenerList[0].get() == listener) {
            listenersByTicker.remove(tickerId)
        } else {
            val it = listenerList?.iterator()
            while (it?.hasNext() == true) {
                if (it.next().get() == listener) {
                    it.remove()
                }
            }
        }
        // Both models are dropped even when other listeners for the ticker remain.
        warningModels.remove(tickerId)
        operateModels.remove(tickerId)
    }

    fun loadWarnings(tickerId: String) {
        val warningModel = warningModels.getOrPut(tickerId) { ChartTickerWarningModel(tickerId) }
        warningModel.register(this)
        warningModel.load()
    }

    fun operateAlert(tickerId: String, alert: TickerAlert, enabled: Boolean) {
        val operateModel = operateModels.getOrPut(tickerId) { ChartTickerWarnOperateModel(tickerId) }
        // The enabled value is stored on the model before the request starts.
        operateModel.enabled = enabled
        operateModel.register(this)
        operateModel.setWarning(alert)
    }

    companion object {
        val instance: ChartTickerAlertManager
            get() = SingletonHolder.instance
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is ChartTickerWarningModel) {
            Log.i("LLUsChartPresenter", "Alert: onLoadFinish")
            val listenerList = listenersByTicker[model.tickerId]
            if (listenerList != null) {
                for (listenerWrf in listenerList) {
                    listenerWrf.get()?.onWarningLoaded(
                        model.tickerId,
                        model.getWarningData(),
                        responseCode == 1
                    )
                }
            }
        } else if (model is ChartTickerWarnOperateModel) {
            // One shared AlertChangeEvent instance is posted on the default EventBus before the
            // ticker's listeners are notified.
            EventBus.getDefault().post(eventHandler)
            val listenerList = listenersByTicker[model.tickerId]
            if (listenerList != null) {
                for (listenerWrf in listenerList) {
                    listenerWrf.get()?.onAlertOperated(
                        model.tickerId,
                        responseCode == 1,
                        model.getEnabled(),
                    )
                }
            }
        }
    }

    /**
     * As a Kotlin object, the holder is created on first access, so the manager is built when
     * instance is first read.
     */
    private object SingletonHolder {
        val instance = ChartTickerAlertManager()
    }
}
