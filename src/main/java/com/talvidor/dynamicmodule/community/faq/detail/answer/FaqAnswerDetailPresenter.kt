/*
 * Drives the FAQ answer screen by combining four models that report back through onLoadFinish: the
 * question detail, one answer's detail, the id of the answer after it, and that answer's comments.
 * loadAnswer clears the previous answer's state and loads the detail; a successful detail then
 * starts the next-id and comment requests. nextLoaded and commentLoaded record which of those two
 * have arrived, and whichever lands second hands the answer, comments and next id to the view. A
 * responseCode of 1 counts as success; any other code from the three answer-side models ends in
 * showAnswerError.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PostDetailCommentBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.dynamicmodule.community.faq.detail.question.FaqDetailModule
import com.talvidor.dynamicmodule.community.ideas.model.PostDetailCommentModel
import com.talvidor.networkapi.logging.Logger2

class FaqAnswerDetailPresenter(questionUuid: String, private val firstAnswerUuid: String?) :
    BasePresenter<FaqAnswerDetailPresenter.FaqAnswerView>(),
    BaseModel.ModelListener {
    private val answerDetailModule = AnswerDetailModule()
    private val nextAnswerModule = NextAnswerModule(questionUuid)
    /**
     * Starts on an empty post id; switchPost points it at each answer in turn.
     */
    private var commentModel = PostDetailCommentModel("")

    private var nextLoaded = false
    private var commentLoaded = false

    init {
        answerDetailModule.register(this)
        nextAnswerModule.register(this)
        commentModel.register(this)
    }

    fun loadQuestion(uuid: String) {
        // Each call builds and registers its own FaqDetailModule.
        val faqDetailModule = FaqDetailModule(uuid)
        faqDetailModule.register(this)
        faqDetailModule.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
        when (model) {
            is FaqDetailModule -> {
                if (responseCode == 1 && model.detailBean != null) {
                    view?.showQuestion(model.detailBean!!)
                } else {
                    view?.showQuestionError(model.isDeleted, prompt)
                }
            }
            is AnswerDetailModule -> {
                // A success without ansScore is handled as an error, since the next-answer request
                // needs the score.
                if (responseCode == 1 && model.detailViewModel?.ansScore != null) {
                    // Requests the next answer again when the answer or its score changed
                    val answerSwitched = nextAnswerModule.switchAnswer(
                        model.detailViewModel!!.postId,
                        model.detailViewModel!!.ansScore,
                    )
                    if (answerSwitched) nextLoaded = false
                    // loadAnswer set the comment post id to empty, so a newly loaded answer's
                    // detail comes here, starts the comment load and stops; the next-id request
                    // was already started by switchAnswer.
                    if (commentModel.postId != model.detailViewModel?.postId) {
                        commentModel.switchPost(model.detailViewModel?.postId ?: return)
                        commentModel.load()
                        return
                    }
                    // If the detail arrives again for the same post and score once both halves are
                    // in, the view is refreshed with it; isFromCache tells the view where this
                    // detail came from.
                    if (answerSwitched || !commentLoaded || !nextLoaded) return
                    val view = this.view ?: return
                    view.showAnswer(
                        model.detailViewModel ?: return,
                        toCommentModels(commentModel.comments),
                        nextAnswerModule.nextAnswerUuid().takeIf { nextAnswerModule.hasNext() },
                        answerDetailModule.isFromCache,
                    )
                } else {
                    view?.showAnswerError(model.isDeleted, prompt)
                }
            }
            is NextAnswerModule -> {
                if (responseCode == 1) {
                    nextLoaded = true
                    // Comments arrived first, so this next-id result completes the answer.
                    if (commentLoaded) {
                        view?.showAnswer(
                            answerDetailModule.detailViewModel ?: return,
                            toCommentModels(commentModel.comments),
                            model.nextAnswerUuid().takeIf { model.hasNext() },
                            answerDetailModule.isFromCache,
                        )
                    }
                } else {
                    Logger2.e(TAG, "request next answer failed")
                    // A failed next-id request fails the whole answer, not only the link to the
                    // next one.
                    view?.showAnswerError(false, prompt)
                }
            }
            is PostDetailCommentModel -> {
                if (responseCode == 1) {
                    commentLoaded = true
                    // The next id arrived first, so these comments complete the answer.
                    if (nextLoaded) {
                        view?.showAnswer(
                            answerDetailModule.detailViewModel ?: return,
                            toCommentModels(model.comments),
                            nextAnswerModule.nextAnswerUuid().takeIf { nextAnswerModule.hasNext() },
                            answerDetailModule.isFromCache,
                        )
                    }
                } else {
                    Logger2.e(TAG, "request comment failed")
                    view?.showAnswerError(false, prompt)
                }
            }
        }
    }

    fun loadAnswer(answerUuid: String?) {
        // Example: reloading answer X with score 5 clears both flags, empties the comment post id
        // and the next module's current uuid, so switchAnswer(X, 5) reports a change and both
        // requests run again.
        nextLoaded = false
        commentLoaded = false
        commentModel.switchPost("")
        nextAnswerModule.clearCurrentAnswer()
        // A null id falls back to firstAnswerUuid; if that is null too, nothing is loaded, though
        // the state above is already cleared.
        answerDetailModule.answerId = answerUuid ?: firstAnswerUuid ?: return
        answerDetailModule.load()
    }

    private fun toCommentModels(comments: List<PostDetailCommentBean>?): List<PostItemViewModel>? {
        // Null comments stay null rather than becoming an empty list.
        return comments?.map { PostViewMapper.toCommentViewModel(it) }
    }

    interface FaqAnswerView {
        fun showQuestion(detailBean: FaqDetailBean)

        fun showQuestionError(isDeleted: Boolean, errorMsg: String?)

        fun showAnswerError(isDeleted: Boolean, errorMsg: String?)

        fun showAnswer(
            detailViewModel: PostItemViewModel,
            comments: List<PostItemViewModel>?,
            nextAnswerUuid: String?,
            fromCache: Boolean,
        )
    }

    companion object {
        private const val TAG = "FaqAnswerDetailPresenter"
    }
}
