/*
 * Opens the post-record setting dialog only when the login service exists and hasAccountFlag(true)
 * returns true; otherwise it does nothing.
 */
package com.talvidor.commonmodule.record.post

import androidx.fragment.app.FragmentActivity
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService

internal fun FragmentActivity.showSettingDialog() {
    // A missing LoginService yields null, which the elvis turns into false, so no dialog is shown.
    if (ServiceRegistry.getInstance().getService(LoginService::class.java)?.hasAccountFlag(true)
            ?: false
    ) {
        PostRecordSettingDialog().show(supportFragmentManager, "PostRecordSettingDialog")
    }
}
