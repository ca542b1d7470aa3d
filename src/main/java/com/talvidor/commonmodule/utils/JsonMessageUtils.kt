/*
 * Toasts an error string, preferring the "msg" field when it parses as a JSON object with one,
 * else the raw text; returns true exactly when the string is non-blank.
 */
package com.talvidor.commonmodule.utils

import com.talvidor.core.utils.ToastHelper
import org.json.JSONObject

fun String.showJsonErrorMessage(): Boolean {
    return if (!isNullOrBlank()) {
        try {
            val msg = JSONObject(this).optString("msg")
            if (!msg.isNullOrBlank()) {
                ToastHelper.showToast(msg)
            } else if (!isNullOrBlank()){
                ToastHelper.showToast(this)
            }
            true
        } catch (ignore:Throwable) {
            if (!isNullOrBlank()){
                ToastHelper.showToast(this)
                true
            } else false
        }
    } else {
        false
    }
}
