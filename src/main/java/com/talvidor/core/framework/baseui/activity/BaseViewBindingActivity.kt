/*
 * A base for MVP activities whose views come from a view binding rather than a layout resource.
 * The final inflate stores the binding returned by createBinding in viewBinding and returns it.
 */
package com.talvidor.core.framework.baseui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.BasePresenter

abstract class BaseViewBindingActivity<T : BasePresenter<*>, V : ViewBinding> : MvpActivity<T>(),
    ViewBindingInflater<V> {
    lateinit var viewBinding: V
    final override fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): V {
        viewBinding = createBinding(inflater, container, attachToParent)
        return viewBinding
    }

    /**
     * return ViewBinding
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): V


    final override fun getLayoutResId(): Int {
        // This is final and returns -1 in place of a layout id, because subclasses supply their
        // views through createBinding.
        return -1
    }
}
