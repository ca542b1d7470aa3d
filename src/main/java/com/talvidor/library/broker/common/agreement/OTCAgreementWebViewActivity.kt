/*
 * Web view screen for OTC agreements that forces portrait unless the app is in legacy mode, hides
 * the keyboard on pause, and finishes with RESULT_OK and an empty intent when the page sends a
 * createOtc tracking event.
 */
package com.talvidor.library.broker.common.agreement

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.commonmodule.webview.CommonWebviewActivity
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import java.util.HashMap

open class OTCAgreementWebViewActivity : CommonWebviewActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing application instance counts as not legacy, so the screen falls back to
        // portrait.
        val isCnLegacy = BaseApplication.instance?.isCnLegacy().orElse(false)
        requestedOrientation = if (!isCnLegacy) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.let {
            InputMethodHelper.hideSoftInput(this, it)
        }
    }

    override fun onTrackEvent(
        category: String?,
        action: String?,
        params: HashMap<String, String>?
    ) {
        super.onTrackEvent(category, action, params)
        // Other actions reach only the base tracking handler and leave the screen open.
        if (action == "createOtc") {
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
