/*
 * A web view page that carries an authorization flow and reports its outcome. A "privacyAuth"
 * event from the page submits its data and trade password to SecurityAuthManager when the source
 * argument is "source_question", or to PrivacyAuthManager otherwise. All other events go to the
 * base class. Leaving without a submitted result cancels the matching manager, and the
 * authSubmitted flag links these two paths.
 */
package com.talvidor.pad.usercenter.fragment;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.commonmodule.privacy.PrivacyAuthManager;
import com.talvidor.commonmodule.privacy.SecurityAuthManager;
import com.talvidor.core.utils.EncodeUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.common.webview.PadCommonWebViewFragment;

import java.util.HashMap;

public class PrivacyAuthWebViewFragment extends PadCommonWebViewFragment {
    private boolean authSubmitted;
    private String source;
    private boolean autoClose;

    @Override
    protected void initData() {
        super.initData();
        source = getStringArgument("key_privacy_source");
        // autoClose is true when there are no arguments or the key is absent.
        autoClose = getArguments() == null || getArguments().getBoolean("key_auto_close", true);
    }

    @Override
    public void onTrackEvent(String name, String type, HashMap<String, String> params) {
        if ("privacyAuth".equals(type)) {
            // With null params, data is null and tradePwd is empty.
            String data = params == null ? null : params.get("data");
            String tradePwd = params == null ? "" : params.get("tradePwd");
            // Set before goBack runs, so the cancel path there is skipped once a result has
            // been submitted.
            authSubmitted = true;
            if ("source_question".equals(source)) {
                // Null or empty data is encoded as an empty byte array, so this log line does not
                // call getBytes on null.
                Logger.log("user PrivacyAuth Security authResult ：" + EncodeUtils.encode(CollectionUtils.isEmpty(data) ? "".getBytes() : data.getBytes()));
                SecurityAuthManager.getInstance().submitAuth(data, tradePwd);
            } else {
                Logger.log("user PrivacyAuth Privacy authResult ：" + EncodeUtils.encode(CollectionUtils.isEmpty(data) ? "".getBytes() : data.getBytes()));
                // Only the privacy manager receives autoClose.
                PrivacyAuthManager.getInstance().submitAuth(data, tradePwd, autoClose);
            }
            // With autoClose, the raw data goes back to the caller as a RESULT_OK extra and the
            // page closes. Without it, the page stays open.
            if (autoClose) {
                Intent intent = new Intent();
                intent.putExtra("intent_key_auth_result", data);
                setResult(Activity.RESULT_OK, intent);
                goBack();
            }
        } else {
            super.onTrackEvent(name, type, params);
        }
    }

    @Override
    public void goBack() {
        if (!authSubmitted) {
            if ("source_question".equals(source)) {
                Logger.log("user PrivacyAuth Security onAnswerCancel");
                SecurityAuthManager.getInstance().cancel();
            } else {
                Logger.log("user PrivacyAuth Privacy onAuthCancel ");
                PrivacyAuthManager.getInstance().cancelAuth();
            }
        }
        // super.goBack runs in every case, after any cancel call.
        super.goBack();
    }
}
