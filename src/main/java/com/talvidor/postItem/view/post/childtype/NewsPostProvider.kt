/*
 * Renders news components with CrawlerNewsCell under view type 151, and uses the same string
 * resource for title and subtitle. Matching depends on parsed content as well as type. Type 1026
 * always matches, while type 7000 matches only when its snapshot parses to a NewsPostBean of type
 * 1. bindData parses the snapshot again and stores the result on the component.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.NewsPostBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.post.child.CrawlerNewsCell

class NewsPostProvider : PostChildProvider {

    override fun createChildView(context: Context, type: Int): CrawlerNewsCell {
        return CrawlerNewsCell(context)
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {
        // This overwrites any bean left by matches with a fresh parse of the same snapshot; a null
        // snapshot or failed parse stores null.
        postDetailBean.newsPostBean = postDetailBean.snapshotData?.let {
            runCatching {
                gsonFor(true).fromJson(it, NewsPostBean::class.java)
            }.getOrNull()
        }
    }

    override fun matches(postDetailBean: PostDetailBean.ComponentBean?): Boolean {
        // For type 7000, matches writes newsPostBean on the component as a side effect, even when
        // it returns false.
        if (postDetailBean?.type == 7000L) {
            postDetailBean.newsPostBean = postDetailBean.snapshotData?.let {
                runCatching {
                    gsonFor(true).fromJson(it, NewsPostBean::class.java)
                }.getOrNull()
            }
            // A null or failed parse makes a type 7000 component not match.
            return postDetailBean.newsPostBean?.type == 1
        }
        return postDetailBean?.type == 1026L
    }

    override fun getType(): Int {
        return 151
    }

    override fun getTitle(context: Context): String {
        return getFormattedString(R.string.Community_Post_Related_1003)
    }

    override fun getSubtitle(context: Context): String {
        return getFormattedString(R.string.Community_Post_Related_1003)
    }
}
