/*
 * Subclass of BaseCourseProvider that gives component type 2002, a LessonPostChildView built from
 * a non-null context, and view type 154.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.postItem.view.post.child.LessonPostChildView

class LessonPostHandler : BaseCourseProvider() {
    override fun getComponentType(): Long = 2002L
    override fun createChildView(context: Context, viewType: Int): LessonPostChildView {
        return LessonPostChildView(context)
    }

    override fun getType(): Int {
        return 154
    }

}
