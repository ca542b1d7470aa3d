/*
 * Base for alert manager tabs. It supplies their loading drawable and a shared
 * AlertManagerViewModel slot. It also declares the calls a parent uses to drive each tab's title,
 * data loading, edit page and multi-select editing.
 */
package com.talvidor.accountmodule.alert.ui

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.viewmodel.AlertManagerViewModel
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel

abstract class AlertManagerBaseFragment<VB : ViewBinding, VM : AppViewModel<*>> : AppBaseFragment<VB, VM>() {
    override fun getLoadingResId(): Int {
        return R.drawable.alert_manager_loading
    }

    /**
     * Assigned from outside this class. Reading it before assignment throws, so hasViewModel
     * guards the reads that may come too early.
     */
    lateinit var alertManagerViewModel: AlertManagerViewModel

    protected fun hasViewModel(): Boolean {
        return ::alertManagerViewModel.isInitialized
    }

    abstract fun applyPreferences(context: Context): String

    abstract fun loadData()

    abstract fun openEditPage()

    abstract fun enterEditMode()

    /**
     * 是否支持编辑模式
     */
    abstract fun isEditSupported(): Boolean

    abstract fun exitEditMode()

    abstract fun registerBackStackListener(): Int

    abstract fun isParentBackStacked(): Boolean

    abstract fun getSelectedItemCount(): Int

    abstract fun selectAll()

    abstract fun deselectAll()

    abstract fun confirmSelection()
}
