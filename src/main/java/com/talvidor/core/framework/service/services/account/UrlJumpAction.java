/*
 * Login listener that holds one pending route URL and opens it through JumpRouter after a login or
 * registration, then forgets it. A cancel drops the URL unopened, and a logout leaves it in place.
 */
package com.talvidor.core.framework.service.services.account;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.jump.JumpRouter;

/**
 * 登录或注册完成后跳转到已设置地址的监听器。
 */
public class UrlJumpAction extends LoginListener {
    String url;
    Context context;

    public UrlJumpAction(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void clearUrl() {
        url = null;
    }

    // jump to route
    public void jumpToUrl() {
        if (!TextUtils.isEmpty(url)) {
            JumpRouter.jump(context, url);
        }
        // Cleared even when nothing was opened, so a later login never reopens an old route.
        clearUrl();
    }

    @Override
    public void onLogin() {
        jumpToUrl();
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRegister() {
        jumpToUrl();
    }

    @Override
    public void onCancel() {
        clearUrl();
    }
}
