/*
 * Login listener that remembers one pending treaty action and replays it after login or
 * registration; cancelling discards it. setPending stores the context, key and auth flag.
 * dispatchPending then either routes through TreatyAuthManager with this same callback or calls
 * onTreatyAgreed directly.
 */
package com.talvidor.commonmodule.comment;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.service.services.account.LoginListener;

/**
 * 登录回调的基类，登录或注册后继续之前的操作
 */
public abstract class LoginTreatyCallback extends LoginListener {
    String pendingKey;
    Context pendingContext;
    boolean needsAuth;

    public void setPending(Context context, String treatyKey, boolean shouldAuth) {
        pendingContext = context;
        pendingKey = treatyKey;
        needsAuth = shouldAuth;
    }

    public void clearPending() {
        pendingContext = null;
        pendingKey = null;
        needsAuth = false;
    }

    public void dispatchPending() {
        // Nothing runs when no key is pending, for example on a login that had no earlier
        // setPending.
        if (!TextUtils.isEmpty(pendingKey)) {
            if (needsAuth) {
                TreatyAuthManager.getInstance().checkUserAuthAndAgreeTreaty(pendingContext, pendingKey, this);
            } else {
                onTreatyAgreed(pendingKey);
            }
        }
        // Cleared on every path, so each setPending is dispatched at most once.
        clearPending();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLogin() {
        dispatchPending();
    }

    @Override
    public void onRegister() {
        dispatchPending();
    }

    @Override
    public void onCancel() {
        clearPending();
    }

    public abstract void onTreatyAgreed(String treatyKey);
}
