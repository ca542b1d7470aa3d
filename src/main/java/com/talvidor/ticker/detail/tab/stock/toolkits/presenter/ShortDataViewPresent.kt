/*
 * Feeds ShortDataView from a ShortDataModel. The model is loaded when the presenter becomes active
 * and replaced whenever the ticker changes. Each model reports back through onLoadFinish, which
 * either fills the view or hides it. The last non-empty list is kept in viewModels and decides
 * whether onHidden triggers a refresh. onDetach cancels whichever request is current.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.presenter

import android.view.View
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter
import com.talvidor.ticker.detail.tab.stock.toolkits.model.ShortDataModel
import com.talvidor.ticker.detail.tab.stock.toolkits.view.ShortDataView
import com.talvidor.ticker.event.TickerChangeState

class ShortDataViewPresent(private val tickerArgs: TickerKey?) : BaseTickerSubViewPresenter<ShortDataView>(tickerArgs),
    BaseModel.ModelListener {

    /**
     * Built with a possibly null tickerId. It is a var because onTickerData swaps it for a model
     * bound to the new ticker.
     */
    private var dataModel = ShortDataModel(tickerArgs?.tickerId).apply {
        register(this@ShortDataViewPresent)
    }

    /**
     * Set only from lists that were non-empty when they arrived. It stays null until the first
     * such load.
     */
    private var viewModels: List<ListItem>? = null

    override fun onActive() {
        super.onActive()
        dataModel.load()
    }

    override fun onTickerData(switchEvent: TickerChangeState) {
        // Cancelling the old model first, together with the identity check in onLoadFinish, keeps
        // a late reply for the previous ticker from reaching the view.
        dataModel.cancel()
        dataModel = ShortDataModel(switchEvent.info.tickerId).apply {
            register(this@ShortDataViewPresent)
        }
        dataModel.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only results of the current ShortDataModel are handled. A failed load or an empty list
        // sets the view to GONE.
        if (model is ShortDataModel && model === dataModel) {
            if (responseCode == 1) {
                val dataItems = (model as ShortDataModel).viewModels
                if (dataItems.isNotEmpty()) {
                    viewModels = model.viewModels
                    view?.setItems(viewModels)
                } else {
                    hideView()
                }
            } else {
                hideView()
            }
        }
    }

    private fun hideView() {
        view?.visibility = View.GONE
    }

    override fun onDetach() {
        dataModel.cancel()
    }

    // refreshes only when data was already loaded
    private fun refreshIfEmpty() {
        if (viewModels?.isNotEmpty() == true) {
            dataModel.refresh()
        }
    }

    override fun onHidden() {
        super.onHidden()
        refreshIfEmpty()
    }

}
