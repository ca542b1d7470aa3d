/*
 * Fetches which answer follows the current one for a question, keyed by that answer's uuid and
 * score, and keeps the result for hasNext and nextAnswerUuid. switchAnswer records the pair and
 * loads only when it differs from the stored one; clearCurrentAnswer forces the next switchAnswer
 * to load. Results, or cleared values on failure, are stored before the code is passed on through
 * sendMessageToUI.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.NextAnswerBean
import com.talvidor.core.framework.baseui.model.SinglePageModel

class NextAnswerModule(private val questionUuid: String) : SinglePageModel<SocialApiInterfaceV7, NextAnswerBean>() {
    private var currentUuid: String? = null
    private var currentScore = 0L

    private var nextUuid: String? = null
    private var hasNextAnswer = false

    override fun onDataLoadFinish(code: Int, errorMsg: String?, data: NextAnswerBean?) {
        onNextAnswerLoaded(code, errorMsg, data)
    }

    fun hasNext(): Boolean {
        return hasNextAnswer
    }

    fun nextAnswerUuid(): String? {
        return nextUuid
    }

    fun switchAnswer(curAnswerUuid: String, score: Long): Boolean {
        // Example: stored (X, 5) and a call with (X, 5) returns false without loading; (X, 6)
        // stores the new score and loads.
        if (currentUuid == curAnswerUuid && currentScore == score) return false
        currentUuid = curAnswerUuid
        currentScore = score
        load()
        return true
    }

    fun clearCurrentAnswer() {
        currentUuid = null
    }

    /**
     * With no current answer uuid the request is skipped.
     */
    override fun sendNetworkRequest() {
        (getApiService() as SocialApiInterfaceV7).requestNextAnswerUuid(
            questionUuid,
            currentUuid ?: return,
            currentScore,
        )
    }

    protected fun onNextAnswerLoaded(code: Int, errorMsg: String?, response: NextAnswerBean?) {
        if (code == 1 && response != null) {
            nextUuid = response.nextUuID
            hasNextAnswer = response.hasNext
        } else {
            // On failure the previous result is cleared, so hasNext reports false.
            nextUuid = null
            hasNextAnswer = false
        }

        sendMessageToUI(code, errorMsg, false)
    }
}
