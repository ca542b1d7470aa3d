/*
 * Creates and caches one DateOptionListViewModel per ticker and expiration-cycle pair, and
 * forwards every load result from those models to a single outside listener. getViewModel builds a
 * model on first request and registers this manager on it, so later onLoadFinish calls arrive here
 * and are passed to listener. unregisterAll detaches the manager from every cached model.
 */
package com.talvidor.commonmodule.option.data

import com.talvidor.core.framework.baseui.model.BaseModel
import java.util.HashMap

/**
 * Description : 代理指定股票和期权周期的ViewModel的生成和注销，将所有ViewModel的回调转发给listener
 */
class DateOptionListManager : BaseModel.ModelListener {
    /**
     * Cache keyed by "tickerId_expirationCycle"; an entry stays until the manager is discarded.
     */
    private val viewModels = HashMap<String, DateOptionListViewModel>(1)
    var listener: BaseModel.ModelListener? = null

    fun getViewModel(tickerId: String?, expirationCycle: String?): DateOptionListViewModel? {
        // A null or blank argument yields null and creates nothing.
        if (tickerId.isNullOrBlank() || expirationCycle.isNullOrBlank()) return null
        // For example, tickerId "913" and cycle "2" give the key "913_2", so repeated calls with
        // that pair return the same instance.
        val moduleKey = "${tickerId}_$expirationCycle"
        var viewModel = viewModels[moduleKey]
        if (viewModel == null) {
            viewModel = DateOptionListViewModel(tickerId, expirationCycle)
            viewModels[moduleKey] = viewModel
            // Registration happens only once, when the model is created, so a cached model is
            // never registered twice.
            viewModel.register(this)
        }
        return viewModel
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Results are dropped when no listener is set.
        listener?.onLoadFinish(model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage)
    }


    /**
     * 全部注销
     */
    fun unregisterAll() {
        viewModels.values.forEach { value ->
            value?.let {
                it.unRegister(this)
            }
        }
    }

}
