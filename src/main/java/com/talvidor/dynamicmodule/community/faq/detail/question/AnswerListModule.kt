/*
 * Loads the answers to one FAQ question from SocialApiInterfaceV7 in pages of 15. The cursor is
 * the ansScore of the last answer received. Each successful response replaces answerList with view
 * models for that page only, advances the cursor, and then reports emptiness and whether another
 * page may exist. refresh() resets the cursor so the first page is fetched again, and only that
 * first page is cached, per uuid.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.baseui.model.MultiPageModel
import com.talvidor.core.ktx.cast.orElse

class AnswerListModule(private val uuid: String) : MultiPageModel<SocialApiInterfaceV7, List<PostDetailBean>>() {

    var answerList: List<PostItemViewModel>? = null
        private set

    // Paging cursor: ansScore of the last loaded answer, "0" for the first page
    private var lastAnsScore = "0"

    override fun getCacheFileName(): String? {
        // A cursor of "0" means first page, so only that page gets a cache file named from uuid;
        // later pages return null and are not cached.
        return if (lastAnsScore == "0") "AnswerListModuleCache_$uuid" else null
    }

    override fun sendNetworkRequest() {
        (mApiService as SocialApiInterfaceV7).requestAnswerList(uuid, lastAnsScore, 15)
    }

    override fun refresh() {
        // The cursor must be reset before super.refresh(), because sendNetworkRequest reads
        // lastAnsScore when building the request.
        lastAnsScore = "0"
        super.refresh()
    }

    override fun isDataEmpty(): Boolean {
        return answerList.isNullOrEmpty()
    }

    // A full page of 15 answers means more may follow
    override fun hasNextPage(): Boolean {
        // A null list counts as 0 answers, so a failed or empty load ends paging, and so does a
        // short page such as 14.
        return answerList?.size.orElse(0) == 15
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, responseCode: Int, prompt: String?, data: List<PostDetailBean>?) {
        if (responseCode == 1) {
            // Each load overwrites the list with the current page only; accumulating pages is left
            // to the view through appendAnswers.
            answerList = data?.map { PostViewMapper.toPostViewModel(it) }
            if (!data.isNullOrEmpty()) {
                // For example, a last answer with ansScore 120 makes the next request start from
                // "120"; a missing score becomes 0L and so gives "0", the first-page value.
                lastAnsScore = answerList?.lastOrNull()?.let { it.ansScore.orElse(0L) }.toString()
            }
        }
        // This also runs on failure, when answerList still holds the previous page, so the
        // emptiness and next-page flags describe that older data.
        sendMessageToUI(responseCode, prompt, isDataEmpty(), isFirstPage, hasNextPage())
    }

    companion object
}
