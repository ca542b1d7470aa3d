/*
 * Course card cell that uses the course uuid as its data key and shares a CourseViewModel with the
 * hosting FragmentActivity. That view model's requester fetches course info for each key through
 * getCourseInfo. The overrides give the base cell a progress line built from that info, a fixed
 * type label and colour, and an image width of 106dp.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.BaseCourseDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CourseInfoBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.wefolio.DataStoreViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R

class CoursePostChildView(context: Context) : CourseCell<String, CourseInfoBean>(context) {

    /**
     * Null when the context has no FragmentActivity, in which case getViewModel also returns null.
     */
    private val courseViewModel = context.findFragmentActivity()?.getViewModel(CourseViewModel::class.java)

    override fun getViewModel(): CourseViewModel? {
        return courseViewModel
    }

    override fun getCourseKey(courseBean: BaseCourseDetailBean): String {
        return courseBean.uuid
    }

    /**
     * The prefix string is followed by "--" when no info has arrived, "0%" when completion is null
     * or blank, and otherwise the result of NumberUtils.formatPercentage with 0 as its second
     * argument.
     */
    override fun formatProgress(courseInfo: CourseInfoBean?): String {
        return "${getFormattedString(R.string.Learning_Post_Edu_1004)}${
            if (courseInfo == null) {
                "--"
            } else if (courseInfo.courseVo?.completion.isNullOrBlank()) {
                "0%"
            } else {
                NumberUtils.formatPercentage(courseInfo.courseVo?.completion, 0)
            }
        }"
    }

    override fun getCourseTypeText(): String {
        return title
    }

    override fun getTypeColor(): Int {
        return color
    }

    override fun getImageWidth(): Int {
        return 106.dpToPx()
    }

    /**
     * Both the label and the colour are resolved once, when the view is constructed.
     */
    private val title = getFormattedString(R.string.Learning_Post_Edu_1001)

    private val color = resolveColor(com.talvidor.resource.R.attr.cg006)

    class CourseViewModel : DataStoreViewModel<String, CourseInfoBean>() {
        // The key passed in is the uuid that getCourseKey returns.
        override fun createRequester(): (EduApiInterface, String) -> Unit = { apiService, key ->
            apiService.getCourseInfo(key)
        }
    }
}
