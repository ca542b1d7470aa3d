/*
 * Shared provider for course-like post components: subclasses supply only the component type they
 * match, the child view and its view type. bindData parses the component's snapshot JSON into a
 * bean chosen by component type, stores it on the component, and derives the view model's jump URL
 * from that bean. Title and subtitle are always empty.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CourseDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LessonDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TrainingBean
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.ktx.codec.fromJsonSafe

abstract class BaseCourseProvider : PostChildProvider {
    override fun bindData(
        postItemViewModel: PostItemViewModel,
        componentBean: PostDetailBean.ComponentBean
    ) {
        // A null snapshot is parsed as an empty string rather than skipped.
        val snapshotData = componentBean.snapshotData ?: ""
        // Type 2004 parses as CourseDetailBean and 2002 as LessonDetailBean. Any other type,
        // including a subclass's own type, falls back to TrainingBean.
        val classOfT = when (componentBean.type) {
            2004L -> CourseDetailBean::class.java
            2002L -> LessonDetailBean::class.java
            else -> TrainingBean::class.java
        }
        // When parsing returns null, courseDetailBean is cleared and jumpUrl keeps its previous
        // value, because the also block does not run.
        componentBean.courseDetailBean = snapshotData.fromJsonSafe(classOfT)?.also { courseDetailBean ->
            val url = when (courseDetailBean) {
                is CourseDetailBean -> CommunityUrl.COMMUNITY_COURSE.toWbAppUrl().format(courseDetailBean.shortLink.ifBlank { courseDetailBean.uuid })
                is LessonDetailBean -> CommunityUrl.COMMUNITY_LESSON.toWbAppUrl().format(courseDetailBean.shortLink.ifBlank { courseDetailBean.uuid }, courseDetailBean.coursShortLink)
                else -> CommunityUrl.COMMUNITY_TRAIN.toWbAppUrl().format(courseDetailBean.uuid)
            }
            postItemViewModel.jumpUrl = ActionCollection.toJumpUrl(
                WebUrlBuilder(url)
                    .withHideNav(courseDetailBean is TrainingBean)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .build(),
                ""
            )
        }
    }

    override fun matches(componentBean: PostDetailBean.ComponentBean?): Boolean {
        // A null component or null type compares as 0.
        return (componentBean?.type ?: 0L) == getComponentType()
    }

    abstract fun getComponentType(): Long

    override fun getTitle(context: Context): String {
        return ""
    }

    override fun getSubtitle(context: Context): String {
        return ""
    }
}
