package com.talvidor.commonmodule.privacy;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.commonmodule.webview.CommonWebviewActivity;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;

/**
 * Question page of a privacy auth. The page reports its result through a "privacyAuth" track event,
 * which goes to PrivacyAuthManager; leaving without a result cancels the auth. Unless started with
 * key_auto_close false, the page closes itself after submitting.
 */
public class PrivacyAuthWebViewActivity extends CommonWebviewActivity {
    private boolean authSubmitted;

    @Override
    public void onTrackEvent(String page, String action, HashMap<String, String> params) {
        if ("privacyAuth".equals(action)) {
            boolean autoClose = getIntent().getBooleanExtra("key_auto_close", true);
            String data = params == null ? null : params.get("data");
            String tradePwd = params == null ? "" : params.get("tradePwd");
            authSubmitted = true;
            Logger2.info("PrivacyAuthWebViewActivity", "privacyAuth submitted, autoClose = " + autoClose);
            PrivacyAuthManager.getInstance().submitAuth(data, tradePwd, autoClose);
            if (autoClose) {
                Intent intent = new Intent();
                intent.putExtra("intent_key_auth_result", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            super.onTrackEvent(page, action, params);
        }
    }

    @Override
    public void finish() {
        if (!authSubmitted) {
            authSubmitted = true;
            PrivacyAuthManager.getInstance().cancelAuth();
        }
        super.finish();
    }
}
