/*
 * Drives the WeChat login screen: it starts WeChat third-party login or opens the phone or email
 * login pages, and listens for login results from LoginManager. The fromWechat flag remembers
 * which path the user last chose. When a login or registration arrives after a WeChat start, the
 * session type and page 2 are written to LastLoginStore, and in every case the view is asked to
 * finish. registerLoginListener and detachView must be paired so the listener does not outlive the
 * view.
 */
package com.talvidor.accountmodule.login.ui.login.presenter;

import android.content.Context;

import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.ui.login.LastLoginStore;
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;

public class WechatLoginPresenter extends BasePresenter<WechatLoginPresenter.WechatLoginView> {

    /**
     * Listen to the status changes of login and registration.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // Only logins started from WeChat are recorded; a login finished after openPhoneLogin
            // or openEmailLogin leaves LastLoginStore untouched, because those methods reset the
            // flag.
            if (fromWechat) {
                LastLoginStore.saveLoginTypeAndPage(
                        LoginManager.getInstance().getSession().getType(), 2);
            }
            if (getView() != null) {
                getView().finish();
            }
        }

        @Override
        public void onRegister() {
            // Registration is handled the same way as login.
            if (fromWechat) {
                LastLoginStore.saveLoginTypeAndPage(
                        LoginManager.getInstance().getSession().getType(), 2);
            }
            if (getView() != null) {
                getView().finish();
            }
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onCancel() {
        }
    };

    public void registerLoginListener() {
        LoginManager.getInstance().addLoginListener(loginListener);
    }

    @Override
    public void detachView() {
        LoginManager.getInstance().removeLoginListener(loginListener);
        super.detachView();
    }

    /**
     * Whether the pending login was started with WeChat.
     */
    private boolean fromWechat = false;

    public void startWechatLogin() {
        fromWechat = true;
        // The view is cast to BaseActivity because thirdPartyLogin takes an activity, so the
        // attached view must be a BaseActivity.
        BaseActivity activity = (BaseActivity) getView();
        LoginManager.getInstance().thirdPartyLogin(LoginService.ThirdPartyType.THIRD_TYPE_WECHAT, activity);
    }

    public void openEmailLogin() {
        fromWechat = false;
        if (getView() != null) {
            // LoginActivity receives 2 from the email entry and 1 from the phone entry.
            LoginActivity.start((Context) getView(), 2);
        }
    }

    public void openPhoneLogin() {
        fromWechat = false;
        if (getView() != null) {
            LoginActivity.start((Context) getView(), 1);
        }
    }

    public interface WechatLoginView {

        void finish();
    }

}
