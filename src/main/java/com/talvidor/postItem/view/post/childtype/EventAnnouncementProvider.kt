/*
 * One provider covers two component types sharing view type 150 and CompanyEventCell. Type 6000
 * snapshots parse as CompanyEventBean and type 3000 snapshots parse as AnnouncementBean. For
 * announcements, the matching linked ticker is attached afterwards, and title and subtitle are
 * empty.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.AnnouncementBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CompanyEventBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.CompanyEventCell

class EventAnnouncementProvider : PostChildProvider {

    override fun createChildView(context: Context, type: Int): PostChildView {
        return CompanyEventCell(context)
    }

    override fun bindData(
        postItemViewModel: PostItemViewModel,
        componentBean: PostDetailBean.ComponentBean
    ) {
        // Anything other than 6000 reaches the announcement branch; matches admits only 3000
        // besides 6000.
        if (componentBean.type == 6000L) {
            componentBean.companyEventBean =
                componentBean.snapshotData?.let {
                    runCatching { gsonFor(true).fromJson(it, CompanyEventBean::class.java) }.getOrNull()
                }
        } else {
            componentBean.announcementBean = componentBean.snapshotData?.let {
                runCatching { gsonFor(true).fromJson(it, AnnouncementBean::class.java) }.getOrNull()
            }
            // The ticker is the first linked ticker whose tickerId equals the announcement's. A
            // null announcement skips the assignment, and no match sets the ticker to null.
            componentBean.announcementBean?.ticker =  componentBean.linkTickers?.firstOrNull {
                it.tickerId == componentBean.announcementBean?.tickerId
            }
        }
    }

    override fun matches(componentBean: PostDetailBean.ComponentBean?): Boolean {
        return componentBean?.type == 6000L || componentBean?.type == 3000L
    }

    override fun getType(): Int {
        return 150
    }

    override fun getTitle(context: Context): String {
        return ""
    }

    override fun getSubtitle(context: Context): String {
        return ""
    }
}
