/*
 * Wraps the activity's result listeners so that one result for a request code is delivered, either
 * as an ActivityResult or as an IntentKey read by key.
 */
@file:JvmName("ActivityResultKt")

package com.talvidor.core.ktx.app.activity

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.ktx.intent.IntentKey
import com.talvidor.core.ktx.intent.toIntentKey
fun ActivityResult.isResultOk(): Boolean = resultCode == Activity.RESULT_OK

fun SuperBaseActivity.registerForStringResult(requestCode: Int, valueKey: String, back: (result: IntentKey?) -> Unit) {
    registerForResult(requestCode) {
        if (it.isResultOk()) {
            // Non-OK results are dropped without a callback; a null data intent passes null.
            back(it.data?.toIntentKey(valueKey))
        }
    }
}

// 收到对应requestCode的结果后回调一次并移除监听
fun SuperBaseActivity.registerForResult(requestCode: Int, back: (result: ActivityResult) -> Unit) {
    // Declared before assignment so the lambda can remove its own listener after the first
    // matching result. Results with other codes leave it registered.
    var activityResult: ActivityResultListener? = null
    activityResult = ActivityResultListener { rc, rs, data ->
        if (rc == requestCode) {
            back(ActivityResult(rs, data))
            removeActivityResultListener(activityResult)
        }
    }
    addActivityResultListener(activityResult)
}
