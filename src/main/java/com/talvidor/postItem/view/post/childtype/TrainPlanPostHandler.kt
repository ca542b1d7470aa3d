package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.postItem.view.post.child.TrainPlanPostChildView

/**
 * Subclass of BaseCourseProvider that gives component type 2006, a TrainPlanPostChildView built
 * from a non-null context, and view type 155.
 */
class TrainPlanPostHandler : BaseCourseProvider() {
    override fun getComponentType(): Long = 2006L
    override fun createChildView(context: Context, viewType: Int): TrainPlanPostChildView {
        return TrainPlanPostChildView(context)
    }

    override fun getType(): Int {
        return 155
    }
}
