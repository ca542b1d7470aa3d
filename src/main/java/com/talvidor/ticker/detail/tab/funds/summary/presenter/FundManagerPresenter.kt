/*
 * Connects a FundManagerModel to a view. The model is registered in the constructor and loaded by
 * loadData. onLoadFinish reacts only to callbacks from a FundManagerModel. On success it checks
 * the model's own list for emptiness, because the model always reports the data as non-empty. It
 * then shows the managers or calls onUnload, and any other response code leads to showError.
 */
package com.talvidor.ticker.detail.tab.funds.summary.presenter

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundManagerBean
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.detail.tab.funds.summary.model.FundManagerModel

class FundManagerPresenter(private val mTickerId: String) : BasePresenter<FundManagerPresenter.FundManagerView>(),
        ModelListener {

    private val model = FundManagerModel(mTickerId)

    init {
        model.register(this)
    }

    fun loadData() {
        model.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is FundManagerModel) {
            if (responseCode == 1) {
                // Reads from the model passed to the callback rather than the field. The type
                // check above makes the cast always succeed.
                val modelLocal = model as FundManagerModel
                // isDataEmpty is used instead of the isEmpty argument, which this model always
                // sends as false.
                if (modelLocal.isDataEmpty()) {
                    view?.onUnload()
                } else {
                    view?.showManagers(modelLocal.managers)
                }
            } else { view?.showError() }
        }
    }

    interface FundManagerView : ActivityCallbacks {
        fun showManagers(managers: List<FundManagerBean>)
    }

}
