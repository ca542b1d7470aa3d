/*
 * Gets the dialog queue ViewModel for a context. The owner is findFragmentActivity(), or
 * getHolder() through orElse, and the key is empty, so callers with the same owner share one
 * queue.
 */
package com.talvidor.core.framework.baseui.dialog

import android.content.Context
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel

/**
 * Dialog队列维护
 *
 */
object DialogQueueHolder {
    @JvmStatic
    fun Context.getQueue(): AppDialogQueueViewModel {
        return findFragmentActivity().orElse(getHolder())
            .getViewModel(AppDialogQueueViewModel::class.java, "", null)
    }
}
