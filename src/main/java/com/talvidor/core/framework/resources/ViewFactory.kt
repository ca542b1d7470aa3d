/*
 * Contract for building a view from a tag name; null means "not handled", so the next factory is
 * tried.
 */
package com.talvidor.core.framework.resources

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 为View提供自定制逻辑
 *
 * @see WBLayoutInflaterFactory
 * @see DefaultViewFactory
 */
interface ViewFactory {
    fun createView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View?
}
