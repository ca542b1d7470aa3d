/*
 * Deletes an item by type and uuid through the social API. On success it calls the success
 * callback first, then posts a DeletePostEvent with the same type and uuid through the UI handler.
 */
package com.talvidor.commonmodule.comment.ideas.model

import android.text.TextUtils
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import org.greenrobot.eventbus.EventBus

/**
 * @desc 删除观点
 */
class PostDeleteModelV2(
    private val mType: String,
    private val mUUId: String,
    private val success: () -> Unit,
    failure: (errorCode: Int, msg: String?) -> Unit
) : AppRequestModel<SocialApiInterface, Void>(failure) {
    override fun loadSuccess(prompt: String?) {
        success()
        mUiHandler.post {
            postDeleteEvent(this)
        }
    }

    private fun postDeleteEvent(model: PostDeleteModelV2) {
        EventBus.getDefault().post(DeletePostEvent(model.mType, model.mUUId))
    }

    override fun sendNetworkRequest() {
        // Only the exact type "faqs" uses deleteFaqs; any other type goes to deletePost with the
        // type passed through.
        if (TextUtils.equals(mType, "faqs")) {
            mApiService.deleteFaqs(mUUId)
        } else {
            mApiService.deletePost(mType, mUUId)
        }
    }

}
