/*
 * Forwards the number of funds matching a filter to the view. applyParams hands the query to
 * FundQueryCountViewModel, whose results reach onLoadFinish because the presenter registered as
 * its listener when it was constructed.
 */
package com.talvidor.marketmodule.list.presenter

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.marketmodule.list.callback.FundCountListener
import com.talvidor.marketmodule.list.viewmodel.FundQueryCountViewModel

class FundQueryCountPresenter : BasePresenter<FundCountListener>(), BaseModel.ModelListener {
    private val countViewModel = FundQueryCountViewModel()
    init {
        countViewModel.register(this)
    }

    fun applyParams(param: Map<String, Any>) {
        countViewModel.setQueryParams(param)
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // A null model, a failed response or another model type leaves the view's last count
        // unchanged.
        if (model == null) {
            return
        }
        // 更新搜索结果条数
        if (responseCode == 1 && model is FundQueryCountViewModel) {
            getView()?.onCountChanged(model.getCount())
        }
    }
}
