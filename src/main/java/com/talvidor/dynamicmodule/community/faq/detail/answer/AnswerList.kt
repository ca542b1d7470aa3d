/*
 * Keeps the chain of FAQ answers for a detail page, where each loaded answer carries the id of the
 * one after it. loadNext asks the presenter for the first answer or for the last entry's next id,
 * and results come back through addPage, which appends, replaces or rejects them by checking that
 * link. loadState allows one request at a time: loadNext moves it from INIT to LOADING, and
 * addPage with keepLoading false, retry or reset put it back to INIT. setError marks the slot
 * after the last answer as the error row that errorAt reports.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.utils.AccountUtils

class AnswerList(private val firstAnswerId: String?, private val presenter: FaqAnswerDetailPresenter?) {
    val questionInfo = QuestionInfo(null)
    private val answers = mutableListOf<AnswerData>()
    /**
     * Gates loadNext: a request starts only from INIT.
     */
    private var loadState: BaseNetworkDataModel.LoadState = BaseNetworkDataModel.LoadState.INIT
    /**
     * Maps an answer's postId to its position, so a reloaded answer replaces its own slot instead
     * of being appended.
     */
    private val indexByPostId = mutableMapOf<String, Int>()
    private var errorMessage: String? = null
    /**
     * Set only by setError and cleared by reset; separate from questionInfo.isDeleted, which
     * updateDetail sets.
     */
    private var deleted = false

    fun isDeleted(): Boolean {
        return deleted
    }

    /**
     * Whether the signed-in user asked the question.
     */
    fun isOwner(): Boolean {
        return AccountUtils.isCurrentAccount(questionInfo.faqDetailBean?.publisher?.userUuid)
    }

    fun loadNext() {
        if (loadState != BaseNetworkDataModel.LoadState.INIT) return
        loadState = BaseNetworkDataModel.LoadState.LOADING
        when (answers.lastIndex) {
            -1 -> {
                // firstAnswerId may be null; the presenter then falls back to its own first answer
                // id.
                presenter?.loadAnswer(firstAnswerId)
            }
            else -> {
                val answer = answerAt(answers.lastIndex) ?: return
                // If the last answer has no next id, nothing is requested and loadState stays
                // LOADING, so later loadNext calls do nothing until retry, reset or addPage
                // returns it to INIT.
                presenter?.loadAnswer(answer.nextAnswerId ?: return)
            }
        }
    }

    fun updateDetail(faqDetailBean: FaqDetailBean?, deleted: Boolean = false) {
        if (faqDetailBean != null) {
            this.questionInfo.faqDetailBean = faqDetailBean
        }
        // A null bean keeps the earlier question, but isDeleted is overwritten on every call and
        // defaults to false.
        this.questionInfo.isDeleted = deleted
    }

    fun answerAt(i: Int): AnswerData? {
        return answers.getOrNull(i)
    }

    fun addPage(
        answerModule: PostItemViewModel,
        comments: List<PostItemViewModel>?,
        nextAnswerId: String?,
        keepLoading: Boolean,
        reset: Boolean = false,
    ): Int {
        // keepLoading false reopens loadNext for the following page.
        if (!keepLoading) {
            loadState = BaseNetworkDataModel.LoadState.INIT
        }
        val result = AnswerData(answerModule, comments?.toMutableList(), nextAnswerId)
        val insertIndex: Int

        if (reset) {
            insertIndex = 0
            answers.clear()
            indexByPostId.clear()
        } else {
            // Example: with [A(next=B)], page B is not in the map, so it gets index 1 and A.next
            // == B lets it append; page A again gets index 0 and replaces A in place.
            insertIndex = indexByPostId[result.answerModule.postId] ?: answers.size
            if (insertIndex != 0) {
                val prev = answerAt(insertIndex - 1)
                // A page that does not follow the previous answer's next id, such as C after
                // A(next=B), is dropped and -1 returned.
                if (prev?.nextAnswerId != result.answerModule.postId) {
                    return -1
                }
            }
        }
        indexByPostId[result.answerModule.postId] = insertIndex
        if (insertIndex >= answers.size) {
            answers.add(result)
        } else {
            answers[insertIndex] = result
        }
        return insertIndex
    }

    /**
     * Drops every loaded answer and error, so the next loadNext starts again from the first
     * answer.
     */
    fun reset() {
        // questionInfo is not cleared, so the question survives a reset.
        answers.clear()
        indexByPostId.clear()
        errorMessage = null
        deleted = false
        loadState = BaseNetworkDataModel.LoadState.INIT
    }

    fun retry() {
        loadState = BaseNetworkDataModel.LoadState.INIT
        loadNext()
    }

    fun setError(deleted: Boolean, errorMsg: String): Int {
        errorMessage = errorMsg
        this.deleted = deleted
        loadState = BaseNetworkDataModel.LoadState.ERROR
        // The returned count is the index at which errorAt reports the message.
        return answers.size
    }

    private fun isLast(index: Int): Boolean {
        return index == answers.size
    }

    fun errorAt(i: Int): String? {
        if (isLast(i)) return errorMessage
        return null
    }

    fun hasAnswerFromUser(): Boolean {
        // True only when the user's answer uuid is non-blank and equals the postId of the last
        // loaded answer.
        return !questionInfo.faqDetailBean?.userAnswerVo?.answerUuid.isNullOrBlank() &&
                questionInfo.faqDetailBean?.userAnswerVo?.answerUuid == answers.lastOrNull()?.answerModule?.postId
    }

    fun removeCommentsByUser(userId: String) {
        answers.forEach { answerData ->
            answerData.commentList.orEmpty().removeAll {
                it.headerContent?.userUUId == userId
            }
        }
    }

    fun removeCommentsByPost(postId: String) {
        answers.forEach { answerData ->
            answerData.commentList.orEmpty().removeAll {
                it.postId == postId
            }
        }
    }

    /**
     * A null nextAnswerId makes loadNext request nothing after this answer.
     */
    data class AnswerData(
        val answerModule: PostItemViewModel,
        val commentList: List<PostItemViewModel>?,
        val nextAnswerId: String?,
    )

    data class QuestionInfo(var faqDetailBean: FaqDetailBean?, var isDeleted: Boolean = false)
}
