/*
 * Sends one relation request for a user target and reports the outcome as LoadState changes and a
 * success callback. setTarget must run before any request, or relationType and targetId are passed
 * as null.
 */
package com.talvidor.dynamicmodule.community.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class RelatedFollowV2Model(
    uuid: String = "",
    private val stateChanged: (state: LoadState) -> Unit = {},
     private val success: (PagedData<Void>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterface, Void>(failure) {

    private var uuid: String = uuid
    private var targetId: String? = null
    private var relationType: String? = null
    private val followAction = "follow"
    private val unfollowAction = "unfollow"
    private val blackAction = "black"
    private val unblackAction = "unblack"
    private val userType = "user"
    private val topicType = "topic"
    private val discussType = "discuss"
    private val faqsType = "faqs"



    fun setTarget(uuid: String?, targetId: String?) {
        // The relation type is always set to "user", whatever target is passed.
        this.relationType = userType
        // The !! throws NullPointerException for a null targetId or uuid, even though the
        // parameters accept null.
        this.targetId = targetId!!
        this.uuid = uuid!!
    }

    override fun loadSuccess(prompt: String?) {
        success(PagedData(isFirstPage(), hasMore, response))
        stateChanged(LoadState.Success(isFirstPage(), hasMore, response))
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        // The base failure handling runs first. A null prompt is reported as "".
        stateChanged(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }

    override fun sendNetworkRequest() {
        stateChanged(LoadState.Idle)
        mApiService.relatedUser(relationType, targetId, uuid)
    }
}
