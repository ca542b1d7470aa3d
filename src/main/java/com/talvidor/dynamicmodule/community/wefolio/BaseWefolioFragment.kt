/*
 * Base class for wefolio fragments. It adds a tab position and a host FragmentManager for callers
 * to set, and it turns isLayoutEnabled off for every subclass.
 */
package com.talvidor.dynamicmodule.community.wefolio

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.AppViewModel

open class BaseWefolioFragment<VB : ViewBinding, VM : AppViewModel<*>> : AppBaseVisibleFragment<VB, VM>() {
    var tabPosition :Int? = null
    var hostFragmentManager: FragmentManager? = null
    override val isLayoutEnabled: Boolean get() {
        return false
    }
}
