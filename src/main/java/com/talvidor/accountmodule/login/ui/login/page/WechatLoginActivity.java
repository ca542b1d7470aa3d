/*
 * Screen that offers WeChat sign-in, links to phone and email login, and a close button. Every tap
 * goes through onClick to a WechatLoginPresenter, which this activity creates and subscribes to
 * login events before handing it to the MVP base class. The presenter closes the screen through
 * the WechatLoginView.finish() callback once a login or registration completes.
 */
package com.talvidor.accountmodule.login.ui.login.page;

import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.ui.login.presenter.WechatLoginPresenter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;

public class WechatLoginActivity
    extends MvpActivity
    implements View.OnClickListener, WechatLoginPresenter.WechatLoginView {

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Registers the login listener as soon as the presenter is built; the presenter's detachView
     * removes it again, so the two calls stay paired over the activity's life.
     */
    protected WechatLoginPresenter newPresenter() {
        WechatLoginPresenter wechatLoginPresenter = new WechatLoginPresenter();
        wechatLoginPresenter.registerLoginListener();
        return wechatLoginPresenter;
    }

    private boolean mainPageLogin;

    @Override
    protected void initData() {
        mainPageLogin = getIntent().getBooleanExtra("mainPageLogin", false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wechat_login;
    }

    @Override
    protected void initListeners() {
        hideActionBar();
        findViewById(R.id.view_login).setOnClickListener(this);
        ((IconFontTextView) findViewById(R.id.iv_close)).setOnClickListener(this);
        ((TalvidorTextView) findViewById(R.id.tv_phone_login)).setOnClickListener(this);
        ((TalvidorTextView) findViewById(R.id.tv_email_login)).setOnClickListener(this);
    }

    @Override
    protected int getStatusBarColor() {
        // The status bar takes its color from a theme attribute, so it follows the active theme.
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
    }

    @Override
    public void onClick(View v) {
        // The presenter casts below hold only because createPresenter always returns a
        // WechatLoginPresenter.
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.view_login) {
            ((WechatLoginPresenter) presenter).startWechatLogin();
        } else if (id == R.id.tv_phone_login) {
            ((WechatLoginPresenter) presenter).openPhoneLogin();
        } else if (id == R.id.tv_email_login) {
            ((WechatLoginPresenter) presenter).openEmailLogin();
        }
    }
}
