/*
 * Base fragment that pairs a presenter-backed title fragment with view binding: the final inflate
 * hook asks subclasses to build the binding and keeps the result.
 */
package com.talvidor.commonmodule.framework.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.BasePresenter

abstract class BaseViewBindingFragment<V : ViewBinding, T : BasePresenter<*>>(
) : BaseTitleFragment<T>(), ViewBindingInflater<V> {

    lateinit var viewBinding: V

    override fun getTitleBarType(): Int {
        return 8
    }

    final override fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): V {
        // Stored before returning so subclasses can read viewBinding after inflate; reading it
        // earlier throws because it is lateinit.
        viewBinding = createViewBinding(inflater, container, attachToRoot)
        return viewBinding
    }

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): V
}
