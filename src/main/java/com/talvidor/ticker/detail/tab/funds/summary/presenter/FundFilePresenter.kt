/*
 * Drives a paged file list for one ticker. loadData asks the owned FundFileModel for the first
 * page, and loadMore asks for the next one. onLoadFinish always hands the view the model's full
 * accumulated list. It calls showFiles for the first page and showMoreFiles for later pages.
 * Errors are shown differently depending on whether the first page failed.
 */
package com.talvidor.ticker.detail.tab.funds.summary.presenter

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundFileBean
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.detail.tab.funds.summary.model.FundFileModel

class FundFilePresenter(private val mTickerId: String) : BasePresenter<FundFilePresenter.FundFileView>(),
    ModelListener {

    private val model: FundFileModel = FundFileModel(mTickerId)

    init {
        model.register(this)
    }

    fun loadData() {
        model.load()
    }

    fun loadMore() {
        model.loadNextPage()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only callbacks from a FundFileModel are handled. Any other model is ignored.
        if (model is FundFileModel) {
            if (responseCode == 1) {
                if (isFirstPage) {
                    if (this.model.files.isEmpty()) {
                        view?.onUnload()
                    } else {
                        view?.showFiles(this.model.files)
                    }
                } else {
                    // The whole accumulated list is passed, not just the newly loaded page.
                    view?.showMoreFiles(this.model.files)
                }
            } else {
                // A first-page failure uses the view's plain error state. A later page passes the
                // prompt to showError, or "" when the prompt is null.
                if (isFirstPage) {
                    view?.showError()
                } else if (null != prompt){
                    view?.showError(prompt)
                } else {
                    view?.showError("")
                }
            }
        }
    }

    /**
     * Mirrors the model's flag, which stays true until a short page arrives.
     */
    fun hasMore(): Boolean {
        return model.hasNextPage()
    }

    interface FundFileView : ActivityCallbacks {
        fun showFiles(files: List<FundFileBean>)
        fun showMoreFiles(files: List<FundFileBean>)
        fun showError(errMsg: String?)
    }

}
