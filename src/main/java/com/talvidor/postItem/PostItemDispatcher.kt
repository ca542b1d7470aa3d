/*
 * Implements IdeasCardService as a lazily created singleton that does no work of its own: every
 * component binding is handed, unchanged and possibly null, to the ViewTypeRegistry singleton.
 */
package com.talvidor.postItem

import com.talvidor.commonmodule.comment.ideas.service.IdeasCardService
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.postItem.view.post.ViewTypeRegistry

class PostItemDispatcher : IdeasCardService {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * get one shared instance.
         */
        private val lazyInstance: Lazy<PostItemDispatcher> = lazy { PostItemDispatcher() }
        fun getInstance(): PostItemDispatcher = lazyInstance.value
    }

    override fun bindComponent(
        postItemViewModel: PostItemViewModel,
        componentBean: PostDetailBean.ComponentBean?
    ) {
        ViewTypeRegistry.getInstance().bindViewModel(postItemViewModel, componentBean)
    }
}
