/*
 * Supplies the lesson-specific parts of a CourseCell: a key built from the course bean, a view
 * model that fetches lesson info for that key, a progress label, and the type title, color and
 * image width. Each override returns a value held in a field or computed from its argument.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.BaseCourseDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LessonDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LessonInfoBean
import com.talvidor.commonmodule.wefolio.DataStoreViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R

class LessonPostChildView(context: Context) : CourseCell<Pair<String, String>, LessonInfoBean>(context) {
    /**
     * Looked up from the FragmentActivity found through the context; it stays null when no
     * FragmentActivity is found, and getViewModel then returns null too.
     */
    private val viewModel: LessonInfoViewModel? = context.findFragmentActivity()?.getViewModel(LessonInfoViewModel::class.java)
    /**
     * The title string and color attribute are resolved once, when the view is constructed, and
     * reused on every call.
     */
    private val titleText = getFormattedString(R.string.Learning_Post_Edu_1002)
    private val textColor = com.talvidor.resource.R.attr.cg006.resolveColor()

    override fun getViewModel(): DataStoreViewModel<Pair<String, String>, LessonInfoBean>? {
        return lessonViewModel()
    }

    override fun getCourseKey(courseBean: BaseCourseDetailBean): Pair<String, String> {
        return getLinkPair(courseBean)
    }

    override fun formatProgress(status: LessonInfoBean?): String {
        return formatStatusText(status)
    }

    private fun lessonViewModel(): LessonInfoViewModel? {
        return viewModel
    }

    override fun getCourseTypeText(): String {
        return titleText
    }

    override fun getTypeColor(): Int {
        return textColor
    }

    override fun getImageWidth(): Int {
        return 106.dpToPx()
    }

    /**
     * A null bean shows the prefix followed by "--". Otherwise completion is all or nothing:
     * completionStatus true gives the prefix plus "100%", and false gives the prefix plus "0%".
     */
    private fun formatStatusText(bean: LessonInfoBean?) : String {
        return "${getFormattedString(R.string.Learning_Post_Edu_1004)}${if (bean == null) "--" else if (bean.completionStatus) "100%" else "0%"}"
    }

    private fun getLinkPair(courseBean: BaseCourseDetailBean): Pair<String, String> {
        // A LessonDetailBean is keyed by its two short links. Any other bean puts its uuid in both
        // slots, so the request still gets two arguments.
        return if (courseBean is LessonDetailBean) {
            Pair(courseBean.shortLink, courseBean.coursShortLink)
        } else {
            Pair(courseBean.uuid, courseBean.uuid)
        }
    }

    /**
     * The requester passes the pair's first and second values to getLessonInfo in that order; the
     * lambda returns Unit, so any result is not handed back through it.
     */
    class LessonInfoViewModel : DataStoreViewModel<Pair<String, String>, LessonInfoBean>() {
        override fun createRequester(): (EduApiInterface, Pair<String, String>) -> Unit {
            return { apiService, key ->
                apiService.getLessonInfo(key.first, key.second)
            }

        }

    }
}
