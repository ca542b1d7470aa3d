/*
 * Handles components of type 5000: it parses their snapshot JSON into EarningCallData and renders
 * them with EarningCallPostChildView under view type 142. Unlike the other providers, the parsed
 * data is stored on the view model, not on the component bean.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.earncall.EarningCallPostChildView

class EarningCallProvider : PostChildProvider {

    override fun createChildView(context: Context?, type: Int): PostChildView {
        // A null context falls back to the application instance, so the child view is built on the
        // application context.
        val tempContext: Context = context.orElse(BaseApplication.instance)
        return EarningCallPostChildView(tempContext)
    }

    override fun bindData(
        postItemViewModel: PostItemViewModel,
        postDetailBean: PostDetailBean.ComponentBean
    ) {
        // A null snapshot becomes an empty string, and runCatching turns any parsing exception
        // into null, so earningCallData is replaced even when parsing fails.
        val snapshotData = postDetailBean.snapshotData ?: ""
        postItemViewModel.earningCallData =
            runCatching {
                gsonFor(true).fromJson(snapshotData, EarningCallData::class.java)
            }.getOrNull()
    }

    override fun matches(postDetailBean: PostDetailBean.ComponentBean?): Boolean {
        return postDetailBean?.type == 5000L
    }

    override fun getTitle(context: Context): String {
        return ""
    }

    override fun getSubtitle(context: Context): String {
        return ""
    }

    override fun getType(): Int {
        return 142
    }
}
