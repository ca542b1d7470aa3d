/*
 * Single shared ticker cache that also listens for model loads. When a TickerHttpDataModel
 * finishes, it hands that model's ticker list to the model's load listener and then clears the
 * listener. The instance is created through a holder object and read through getInstance.
 */
package com.talvidor.datamodule.ticker.cache

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.datamodule.ticker.TickerHttpDataModel

class SharedTickerCache private constructor() : TickerDataCache(), BaseModel.ModelListener {


    companion object {

        private val instance = InstanceHolder.instance

        @JvmStatic
        fun getInstance(): SharedTickerCache {
            return instance
        }
    }

    private object InstanceHolder {
        val instance = SharedTickerCache()
    }


    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is TickerHttpDataModel) {
            val tickerHttpDataModel = model as TickerHttpDataModel
            // Both flags are passed as false, whatever responseCode or isEmpty report.
            tickerHttpDataModel.getLoadListener()?.onTickerLoaded(tickerHttpDataModel.getTickerList(), false, false)
            // Clearing the listener means a later load of the same model notifies nobody unless a
            // listener is set again.
            tickerHttpDataModel.setLoadListener(null)
        }
    }
}
