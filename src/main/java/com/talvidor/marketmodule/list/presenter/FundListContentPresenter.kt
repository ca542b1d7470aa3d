/*
 * Loads fund filter conditions through FundQueryConfigViewModel and hands them to the view with
 * the company condition moved to the end. The presenter registers itself as the model's listener
 * when it is constructed, so the result of loadConfig comes back through onLoadFinish.
 */
package com.talvidor.marketmodule.list.presenter

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeItemBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.marketmodule.list.callback.FundTypeCallback
import com.talvidor.marketmodule.list.viewmodel.FundQueryConfigViewModel

class FundListContentPresenter : BasePresenter<FundTypeCallback>(), BaseModel.ModelListener {
    private val queryConfigViewModel: FundQueryConfigViewModel = FundQueryConfigViewModel()

    init {
        queryConfigViewModel.register(this)
    }

    fun loadConfig() {
        queryConfigViewModel.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is FundQueryConfigViewModel) {
            if (responseCode == 1) {
                var data: MutableList<FundTypeItemBean> = model.getConditions()
                var i = data.iterator()
                while (i.hasNext()) {
                    val bean = i.next()
                    // 公司类型放在列表后
                    if ("companyCode" == bean.id) {
                        // Removing and re-adding moves the item to the end, e.g. [a, companyCode,
                        // b] becomes [a, b, companyCode]; the break stops the loop before the
                        // changed list is iterated again, which would break the iterator.
                        data.remove(bean)
                        data.add(bean)
                        break
                    }
                }
                getView()?.showFundTypes(data)
            }
        } else {
            getView()?.showError(prompt)
        }
    }
}
