/*
 * Submits a vote through a VoteOptionPostModel: submit copies voteTitle and optionIds into the
 * model, registers this object for its load callback, then starts the load.
 */
package com.talvidor.postItem.view.post.child.vote

import com.talvidor.commonmodule.comment.ideas.model.VoteOptionPostModel
import com.talvidor.core.framework.baseui.model.BaseModel

/**
 * 投票发帖的job
 */
class VotePostSubmitter : BaseModel.ModelListener {

    private val postModel = VoteOptionPostModel()

    var optionIds: List<Int>? = null
    var voteTitle: String? = null

    fun submit() {
        postModel.setUuid(voteTitle)
        postModel.setOptionOrders(optionIds)
        // Registering before load puts the callback in place before any result can arrive.
        postModel.register(this)
        postModel.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {

    }
}
