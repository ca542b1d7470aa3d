/*
 * Lets generic code inflate a ViewBinding of type T from an inflater, an optional parent and an
 * attach flag.
 */
package com.talvidor.core.framework.baseui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

interface ViewBindingInflater<T:ViewBinding> {
    fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): T
}
