/*
 * Common base type for alert fragments, letting a holder keep either edit fragment as
 * AlertBaseFragment.
 */
package com.talvidor.accountmodule.alert.ui

import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel

abstract class AlertBaseFragment<VB : ViewBinding, VM : AppViewModel<*>>: AppBaseFragment<VB, VM>()
