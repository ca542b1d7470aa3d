/*
 * Opens a profile dialog for a live-room user, at most once per second under a shared throttle
 * key. A non-empty uuid fetches details through FeedUserDetailModel and shows LiveUserInfoDialog.
 * An empty uuid with a LiveUserVo shows VisitorInfoDialog instead.
 */
package com.talvidor.dynamicmodule.live.dialog

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.livemqtt.LiveUserVo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.live.network.model.FeedUserDetailModel

fun FragmentActivity.showUserInfoDialog(
    userUuid: String,
    visitorInfo: LiveUserVo? = null
) {
    runIfNotThrottled(1000, "LiveUserInfoDialog") {
        if (userUuid.isNotEmpty()) {
            // The dialog opens only when the fetched detail is non-null, and a failed request
            // shows its message as a toast.
            FeedUserDetailModel(userUuid, { userInfo: FeedUserDetail? ->
                userInfo?.run {
                    LiveUserInfoDialog().apply {
                        userId = userUuid
                        info = this@run
                        show(this@showUserInfoDialog.supportFragmentManager, "LiveUserInfoDialog")
                    }
                }
            }) { code, msg ->
                ToastHelper.showToast(msg)
            }.refresh()
        } else if (userUuid.isEmpty() && visitorInfo != null) {
            // Reached only with an empty uuid and non-null visitor info; with neither, nothing is
            // shown.
            VisitorInfoDialog().run {
                this.visitorInfo = visitorInfo
                show(this@showUserInfoDialog.supportFragmentManager, "LiveUserInfoDialog")
            }
        }
    }
}
