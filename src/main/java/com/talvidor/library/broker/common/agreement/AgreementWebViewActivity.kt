/*
 * Web view screen for agreements that locks orientation unless the app reports legacy mode, hides
 * the keyboard on pause, and turns web tracking events into a result for the caller. A
 * signAgreement event returns the ids parameter and a drawSigned event returns the key parameter,
 * each with RESULT_OK, and then the screen closes.
 */
package com.talvidor.library.broker.common.agreement

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.talvidor.core.framework.BaseApplication
import com.talvidor.commonmodule.webview.CommonWebviewActivity
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import java.util.HashMap

open class AgreementWebViewActivity : CommonWebviewActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced unless isCnLegacy is true, in which case rotation is left to the
        // user.
        requestedOrientation = if (!BaseApplication.instance.isCnLegacy()) {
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
        if (action == "signAgreement") {
            // Without the ids parameter the event is ignored and the screen stays open; drawSigned
            // behaves the same way without a key.
            val ids = params?.get("ids") ?: return
            val intent = Intent()
            intent.putExtra("ids", ids)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (action == "drawSigned") {
            val key = params?.get("key") ?: return
            val intent = Intent()
            intent.putExtra("key", key)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
