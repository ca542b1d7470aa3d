/*
 * Used as a function value over a Triple. When the first element is false, the third element is
 * shown as a toast; the second element is never read.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2

import com.talvidor.core.utils.ToastHelper

// Shows the message of a failed result.
internal object ErrorToastHandler : (Triple<Boolean, String?, String?>) -> Unit {

    override fun invoke(result: Triple<Boolean, String?, String?>) {
        if (!result.first) {
            ToastHelper.showToast(result.third)
        }
    }
}
