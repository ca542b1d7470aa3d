/*
 * Drives the FAQ detail screen for one uuid by registering itself with an AnswerListModule and a
 * FaqDetailModule built for that uuid. Every finished load arrives in onLoadFinish and is routed
 * by model type to View2 calls. Answer results become either a first-page show or a later-page
 * append, each with its own error path. Follow and unfollow create a new RelatedFollowModel on
 * each call, also registered here, and only its failures reach the view.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper

class FaqDetailPresenter(private val uuid: String) : BasePresenter<FaqDetailPresenter.View2>(), BaseModel.ModelListener {
    private val answerListModule = AnswerListModule(uuid)
    private val faqDetailModule = FaqDetailModule(uuid)

    init {
        // Registration happens at construction, before any load() can deliver a result.
        answerListModule.register(this)
        faqDetailModule.register(this)
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        when (model) {
            is AnswerListModule -> dispatchAnswerResult(responseCode, prompt, isFirstPage, hasNextPage)
            is FaqDetailModule -> {
                // Both failure and a missing bean go to the deleted state; isDeleted tells the
                // view whether the server reported deletion or something else failed.
                if (responseCode != 1 || model.detailBean == null) {
                    view?.showDeletedState(model.isDeleted, prompt)
                } else {
                    view?.showDetail(model.detailBean!!)
                }
            }
            is RelatedFollowModel -> {
                // A successful follow produces no view call here; on failure the prompt is shown,
                // or a generic network error string when the prompt is null or empty.
                if (responseCode != 1) {
                    view?.showLoading()
                    ToastHelper.showToast(
                        if (prompt.isNullOrEmpty()) getFormattedString(R.string.Android_error_code_network_error) else prompt
                    )
                }
            }
        }
    }

    private fun dispatchAnswerResult(code: Int, msg: String?, isFirstPage: Boolean, isHasNextPage: Boolean) {
        val answerList = answerListModule.answerList
        // isFirstPage comes from the module's load type, so a refresh or initial load replaces the
        // list while loadMoreAnswers appends to it.
        if (isFirstPage) {
            if (code != 1 || answerList == null) {
                view?.showError(msg)
            } else {
                view?.showAnswers(answerList, isHasNextPage)
            }
        } else {
            if (code != 1 || answerList == null) {
                view?.showLoadMoreError(msg)
            } else {
                view?.appendAnswers(answerList, isHasNextPage)
            }
        }
    }

    /**
     * The two requests run independently; their results can reach onLoadFinish in either order.
     */
    fun loadData() {
        answerListModule.load()
        faqDetailModule.load()
    }

    fun refreshData() {
        // AnswerListModule.refresh also resets its paging cursor back to the first page.
        answerListModule.refresh()
        faqDetailModule.refresh()
    }

    fun loadMoreAnswers() {
        answerListModule.loadNextPage()
    }

    fun followFaq(isFollow: Boolean) {
        view?.showLoading()
        // A fresh model is built for each call for the "faqs" relation on this uuid.
        RelatedFollowModel("faqs", uuid).apply {
            run {
                // Inside run, this is the model, so the action is set on it before load() sends
                // the request.
                this.relationAction = if (isFollow) "follow" else "unfollow"
                register(this@FaqDetailPresenter)
                load()
            }
        }
    }

    /******************** callback */
    interface View2 {
        fun showDetail(detailBean: FaqDetailBean)
        fun showError(msg: String?)
        fun showAnswers(answerList: List<PostItemViewModel>, isHasNextPage: Boolean)
        fun showDeletedState(isDeleted: Boolean, msg: String?)
        fun appendAnswers(answerList: List<PostItemViewModel>, isHasNextPage: Boolean)
        fun showLoadMoreError(msg: String?)
        fun showLoading()
    }
}
