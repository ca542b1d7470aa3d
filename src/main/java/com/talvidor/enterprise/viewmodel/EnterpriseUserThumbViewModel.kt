package com.talvidor.enterprise.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.enterprise.model.EnterpriseUserThumbModel

/**
 * Fire-and-forget request with no observable state, so the type argument is Void.
 */
class EnterpriseUserThumbViewModel : AppViewModel<Void>() {

    fun submitThumb(
        uuid: String? = "",
        action: String = "",
        targetType: String,
        fromShareholder: Boolean? = null,
        success: () -> Unit = {},
        failure: (Int, String) -> Unit = { _, _ -> }
    ) {
        // Each call builds a new model and starts its request through refresh(); uuid is the post
        // the thumb is for. A null fromShareholder is sent as false, since a request without a body
        // is refused before it is sent.
        EnterpriseUserThumbModel(
            uuid = uuid,
            action = action,
            targetType = targetType,
            existPosition = fromShareholder ?: false,
            success = {
                success()
            },
            failure = failure
        ).refresh()
    }
}
