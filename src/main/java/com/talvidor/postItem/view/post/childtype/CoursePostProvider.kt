/*
 * Matches components of type 2004 through the base class, so they are parsed as CourseDetailBean.
 * It renders them with CoursePostChildView under view type 153.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.postItem.view.post.child.CoursePostChildView

class CoursePostProvider : BaseCourseProvider() {
    override fun getComponentType(): Long {
        return 2004L
    }

    override fun createChildView(context: Context, type: Int): CoursePostChildView {
        return CoursePostChildView(context)
    }

    override fun getType(): Int {
        return 153
    }
}
