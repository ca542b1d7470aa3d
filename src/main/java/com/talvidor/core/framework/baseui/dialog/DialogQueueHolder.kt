package com.talvidor.core.framework.baseui.dialog

import android.content.Context
import com.talvidor.core.ktx.app.permission.findFragmentActivity
import com.talvidor.core.ktx.data.cast.orElse
import com.talvidor.core.ktx.data.viewmodel.getHolder
import com.talvidor.core.ktx.data.viewmodel.getViewModel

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
