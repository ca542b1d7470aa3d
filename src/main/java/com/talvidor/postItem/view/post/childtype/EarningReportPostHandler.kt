/*
 * Handles components of type 5002. bindData parses the component's snapshotData JSON into
 * EarningReportData on the view model, then attaches the ticker whose id matches from the original
 * post's link. createChildView falls back to the application instance when the context is null,
 * and title and subtitle are empty strings.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningReportData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.earingreport.EarningReportPostChildView

class EarningReportPostHandler : PostChildProvider {
    override fun createChildView(context: Context?, viewType: Int): PostChildView {
        return EarningReportPostChildView(context.orElse(BaseApplication.instance))
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {
        postItemViewModel.handClickByWidget = true
        // A missing snapshotData becomes an empty string and any parse exception is caught, so bad
        // or absent data leaves mEarningReportData null instead of throwing. The following ticker
        // assignment is then skipped by the safe call. If several tickers share the id, findLast
        // picks the last one.
        postItemViewModel.mEarningReportData =
            runCatching { SubjectBeanGson.getGson(true).fromJson(postDetailBean.snapshotData ?: "", EarningReportData::class.java) }.getOrNull()
        // find appropriate ticker data
        postItemViewModel.mEarningReportData?.ticker =
            postItemViewModel.mOriginalPostDetailBean?.link?.tickers?.findLast { t -> t.tickerId == postItemViewModel.mEarningReportData?.tickerId }
    }

    override fun getType(): Int {
        return 147
    }

    override fun matches(bean: PostDetailBean.ComponentBean?): Boolean {
        // A null bean gives false, and only the exact type 5002 matches.
        return bean != null && bean.type == 5002L
    }

    override fun getTitle(context: Context?): String {
        return ""
    }

    override fun getSubtitle(context: Context?): String {
        return ""
    }
}
