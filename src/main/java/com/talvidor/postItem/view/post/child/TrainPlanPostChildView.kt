/*
 * Supplies the training-plan parts of a CourseCell: the course uuid as the key, a view model that
 * requests training progress for that uuid, a mastered-count progress label, and the type title,
 * color and a 60dp image width.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.BaseCourseDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TrainProgressBean
import com.talvidor.commonmodule.wefolio.DataStoreViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R

class TrainPlanPostChildView(context: Context) : CourseCell<String, TrainProgressBean>(context) {
    /**
     * Null when the context leads to no FragmentActivity; getViewModel then also returns null.
     */
    private val viewModel: TrainPlanViewModel? = context.findFragmentActivity()?.getViewModel(TrainPlanViewModel::class.java)
    /**
     * Title and color are resolved once, when the view is constructed.
     */
    private val titleText = getFormattedString(R.string.Learning_Post_Edu_1003)
    private val textColor = com.talvidor.resource.R.attr.cg001.resolveColor()

    override fun getViewModel(): DataStoreViewModel<String, TrainProgressBean>? {
        return trainPlanViewModel()
    }

    override fun getCourseKey(courseBean: BaseCourseDetailBean): String {
        return getUuidKey(courseBean)
    }

    override fun formatProgress(status: TrainProgressBean?): String {
        return formatStatusText(status)
    }

    private fun trainPlanViewModel(): TrainPlanViewModel? {
        return viewModel
    }

    override fun getCourseTypeText(): String {
        return titleText
    }

    override fun getTypeColor(): Int {
        return textColor
    }

    override fun getImageWidth(): Int {
        return 60.dpToPx()
    }

    /**
     * A null bean shows "--". A zero total is shown as "0%", which also avoids a fraction with a
     * zero denominator. Otherwise the label is mastered over total, for example 3 mastered and 2
     * not mastered gives "3/5".
     */
    private fun formatStatusText(bean: TrainProgressBean?) : String {
        return "${getFormattedString(R.string.Learning_Post_Edu_1005)}${when {
            bean == null -> "--"
            bean.haveMasteredCnt + bean.notMasteredCnt == 0 -> "0%"
            else -> "${bean.haveMasteredCnt}/${bean.haveMasteredCnt + bean.notMasteredCnt}"
        }}"
    }

    private fun getUuidKey(courseBean: BaseCourseDetailBean): String {
        return courseBean.uuid
    }

    /**
     * The key is the course uuid and is passed unchanged to getTrainProgress.
     */
    class TrainPlanViewModel : DataStoreViewModel<String, TrainProgressBean>() {
        override fun createRequester(): (EduApiInterface, String) -> Unit {
            return { apiService, key ->
                apiService.getTrainProgress(key)
            }
        }
    }
}
