package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.webview.JsWebView;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Hands the post that a web page opened the editor for back to that page: the editor's result
 * carries the post (or the forwarded post), and the page named its JS callback in the post.
 */
public final class painterPresenter {

    private painterPresenter() {
    }

    public static void handleResult(Intent data, Context context, JsWebView webView) {
        if (data == null || webView == null) {
            return;
        }
        PostDetailBean postBean = null;
        try {
            if (data.hasExtra("key_forward_item")) {
                postBean = (PostDetailBean) data.getSerializableExtra("key_forward_item");
            } else if (data.hasExtra("key_postbean_item_key")) {
                postBean = (PostDetailBean) data.getSerializableExtra("key_postbean_item_key");
            }
        } catch (Exception e) {
            Logger2.error("painterPresenter", "post result error: " + e);
        }
        if (postBean != null && !TextUtils.isEmpty(postBean.callback)) {
            webView.executeJs(postBean.callback + "(" + JsonUtils.toJson(postBean) + ")");
        }
    }
}
