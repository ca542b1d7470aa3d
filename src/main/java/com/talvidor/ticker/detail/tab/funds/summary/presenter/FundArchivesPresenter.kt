/*
 * Connects a FundArchivesModel to a view. The model is created and registered in the constructor,
 * and loadData starts the request. When the model reports back, the presenter reads model.items
 * and chooses between showing the rows, calling onUnload when there are none, or showing an error.
 */
package com.talvidor.ticker.detail.tab.funds.summary.presenter

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.ticker.detail.tab.funds.summary.model.FundArchivesModel

class FundArchivesPresenter(private val mTickerID: String) : BasePresenter<FundArchivesPresenter.FundArchivesView>(),
        ModelListener {

    private val model: FundArchivesModel = FundArchivesModel(mTickerID)

    init {
        model.register(this)
    }

    fun loadData() {
        model.load()
    }

    /**
     * The model parameter is not checked for its type. The rows are read from the owned model
     * through this.model because the parameter shadows the field.
     */
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (responseCode == 1) {
            val items = this.model.items
            // The isEmpty argument is ignored. An empty row list after success, for example when
            // data was null, leads to onUnload.
            if (items.isEmpty()) {
                view?.onUnload()
            } else {
                view?.showArchives(items)
            }
        } else {
            view?.showError()
        }
    }

    /**
     * onUnload and showError, which are called above, are inherited from ActivityCallbacks, since
     * this interface adds only showArchives.
     */
    interface FundArchivesView : ActivityCallbacks {
        fun showArchives(items: List<ListItem>)
    }

}
