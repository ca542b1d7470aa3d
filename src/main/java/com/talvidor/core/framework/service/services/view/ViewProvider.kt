/*
 * Interface for finding views by name and showing, hiding or resetting them.
 */
package com.talvidor.core.framework.service.services.view

import android.view.View

/**
 * @description: 根据 View 名称获取View的接口
 */
interface ViewProvider {


    fun findView(viewName: String): View?

    fun show(view: Any?)

    fun hide(view: Any?)

    fun reset()

}
