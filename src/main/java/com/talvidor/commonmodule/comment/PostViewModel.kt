/*
 * Shared state for posting a comment on a TaggedKey target. The edit dialog writes the draft text
 * and a submit flag into submitState. sendComment passes through login and treaty checks before
 * asking CommunityUiService to post, and listener reports the outcome. refreshTrigger receives a
 * MessageWrapper when a request starts and RequestFinished when it ends, whether it succeeds or
 * fails. contentData gets the returned content. Call bindTarget before sendComment, because
 * sendComment does nothing without a target.
 */
package com.talvidor.commonmodule.comment

import android.content.Context
import androidx.lifecycle.ViewModel
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.LoginJumper.jumpWithAuth
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.RequestFinished
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.framework.service.services.session.StatusCallback
import com.talvidor.core.framework.service.services.session.TaggedKey
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.utils.AccumulatingLiveData
import com.talvidor.marketmodule.utils.setValues

class PostViewModel : ViewModel() {
    var target: TaggedKey? = null
        private set

    /**
     * The first value is whether the user tapped post, and the second is the current text. It
     * starts as (false, "").
     */
    val submitState = ObservableData<Pair<Boolean, String>>(Pair(false, ""))
    val contentData = ObservableData<String>()

    val refreshTrigger = AccumulatingLiveData<Any>()

    val listener = object : StatusCallback {
        override fun onSuccess(content: String?) {
            // Null content becomes an empty string, so observers of contentData get "" rather than
            // null.
            contentData.value = content ?: ""
            refreshTrigger.setValues(RequestFinished)
        }

        override fun onFailure(msg: String?) {
            refreshTrigger.setValues(RequestFinished)
        }
    }

    fun bindTarget(target: TaggedKey?) {
        this.target = target
        // With no target, orElse falls back to key 0. saveDraft uses the same key and the same
        // 66666 argument.
        val count = getService(CommunityUiService::class.java)?.formatCount(target?.keyHash().orElse(0), 66666)
        // A null or blank result leaves submitState as it was, so any earlier text is kept.
        if (!count.isNullOrBlank()) {
            submitState.value = Pair(false, count)
        }
    }

    fun setSubmitState(submit: Boolean, content: String) {
        submitState.value = Pair(submit, content)
    }

    fun sendComment(context: Context, entrance: String, text: String) {
        // Empty text only shows a toast. Non-empty text with a null target does nothing at all.
        if (text.isNotEmpty()) {
            if (target != null) {
                jumpWithAuth(context, enableTreaty = true) {
                    // This block runs only after the auth callback fires. The MessageWrapper marks
                    // a request as in flight before the service call.
                    refreshTrigger.setValues(MessageWrapper())
                    getService(CommunityUiService::class.java)?.requestAction(entrance, text, target, listener)
                }
            }
        } else {
            ToastHelper.showToast(R.string.GGXQ_Comments_21010_1067)
        }
    }

    fun saveDraft(draft: String) {
        // Saves the draft under the same key pair that bindTarget reads. A null target means key
        // 0.
        getService(CommunityUiService::class.java)?.updateCount(target?.keyHash().orElse(0), 66666, draft)
    }

    fun resetSubmitState() {
        submitState.value = Pair(false, "")
    }
}
