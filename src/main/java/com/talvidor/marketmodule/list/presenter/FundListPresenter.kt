/*
 * Drives a paged fund list: applyParams sets the query, loadList, refreshList and loadMore start
 * loads, and every result returns through onLoadFinish. The first page replaces the view's content
 * or shows an empty or error state, and later pages are appended or report a load error.
 */
package com.talvidor.marketmodule.list.presenter

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.marketmodule.list.callback.FundListView
import com.talvidor.marketmodule.list.viewmodel.FundListViewModel

class FundListPresenter : BasePresenter<FundListView>(), BaseModel.ModelListener {
    private val listViewModel = FundListViewModel()
    init {
        listViewModel.register(this)
    }

    fun applyParams(param: Map<String, Any>) {
        listViewModel.setParams(param)
    }

    fun loadList() {
        listViewModel.load()
    }


    fun refreshList() {
        listViewModel.refresh()
    }

    fun loadMore() {
        listViewModel.loadNextPage()
    }

    fun canLoadMore(): Boolean {
        return listViewModel.hasNextPage()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Callbacks from any other model are ignored.
        if (model is FundListViewModel) {
            if (isFirstPage) {
                if (responseCode == 1) {
                    // Emptiness is judged from the model's own list, not from the isEmpty flag
                    // passed in.
                    if (model.getDataList().isEmpty()) {
                        getView()?.showEmpty()
                    } else {
                        getView()?.showContent()
                        getView()?.showFundList(model.getDataList())
                    }
                } else {
                    // A failed first page also hides the loading indicator, which neither success
                    // branch here does.
                    getView()?.showError(prompt)
                    getView()?.hideLoading()
                }
            } else {
                if (responseCode == 1) {
                    getView()?.appendFundList(model.getDataList())
                } else {
                    getView()?.showLoadError(prompt)
                }
            }
        }
    }
}
