/*
 * Connects HotFaqFragment to HotFaqModule. The presenter owns a single model, registers as its
 * listener when constructed, and forwards each finished load to the attached view. Code 1 sends
 * the model's stored list, and any other code sends the prompt as an error.
 */
package com.talvidor.dynamicmodule.community.faq.home

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter

class HotFaqPresenter : BasePresenter<HotFaqPresenter.HotFaqView>(), BaseModel.ModelListener {

    private val model = HotFaqModule()

    init {
        model.register(this)
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Finish events from other models are ignored. With no view attached, getView() returns
        // null and the result is dropped.
        if (model is HotFaqModule) {
            if (responseCode == 1) {
                getView()?.showFaqs(model.faqs)
            } else {
                getView()?.showError(prompt)
            }
        }
    }

    fun loadFaqs() {
        model.load()
    }

    interface HotFaqView {
        fun showFaqs(list: List<FaqDetailBean>?)
        fun showError(prompt: String?)
    }
}
