/*
 * Asks for the account password, then either cancels the account or unbinds one third-party login,
 * as chosen by the int passed to start. start puts that int in the intent, initData reads it,
 * loadData sets the title and hint, and onClick sends the entered password to the matching
 * request. Each request turns on the next button's loading state, and every success and failure
 * path turns it off again, with failures shown under the password field. A delayed keyboard popup,
 * a layout listener that keeps the view scrolled to the bottom, and hiding the keyboard on pause
 * keep the input usable.
 */
package com.talvidor.accountmodule.userinfo.bind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.third.ThirdLoginHelper.ThirdPartyType;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
import com.talvidor.commonmodule.trade.listener.TradeActionListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.ToastHelper;
import retrofit2.Call;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.views.panelswitcher.util.InputMethodHelper;

public class PasswordVerifyActivity extends BaseActivity implements View.OnClickListener, BaseInputView.OnInputChangedListener {
    /**
     * Intent extra key for the mode: 1 cancels the account, and 2 WeChat, 3 Google and 4 Facebook
     * unbind. Mode 5 only changes the title and hint, since onClick has no case for it.
     */
    private static final String PASSWORD_TYPE = "password_type";
    private InputPasswordView passwordInputView;
    private TalvidorTextView titleView;
    private int passwordType;
    private ShadowButton nextButton;
    private ScrollView scrollView;

    public static void start(Context context, int passwordType) {
        Intent intent = new Intent(context, PasswordVerifyActivity.class);
        intent.putExtra(PASSWORD_TYPE, passwordType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra defaults to 1, the account-cancel mode. With a null intent, passwordType
        // stays 0, which shows the unbind texts and makes the next button do nothing.
        passwordType = intent.getIntExtra(PASSWORD_TYPE, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_password_verify;
    }

    @Override
    protected void initListeners() {
        hideActionBar();
        if (getStatusBarView() != null) {
            getStatusBarView().setVisibility(View.GONE);
        }
        // passwordInputView is assigned further down in this method, and the posted lambda runs
        // 100 ms later on the main thread, so it can already use the field.
        ThreadUtils.postOnMain(100L, () -> {
            showKeyboard();
        });
        passwordInputView = findViewById(R.id.verifyPasswordInputPasswordView);
        titleView = findViewById(R.id.verifyPasswordTitle);
        nextButton = findViewById(R.id.verifyPasswordNextButton);
        scrollView = findViewById(R.id.inputScrollView);
        passwordInputView.setShowTips(false);
    }

    private void showKeyboard() {
        InputMethodHelper.showSoftInput(this, passwordInputView.getFocusView());
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.verifyPasswordBackButton).setOnClickListener(this);
        passwordInputView.setOnInputChangedListener(this);
        nextButton.setOnClickListener(this);
        passwordInputView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs on every global layout pass, for example when the visible area changes size, so the
     * input keeps to the bottom of the screen.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        scrollToBottom();
    };

    private void scrollToBottom() {
        // The target offset is content height minus viewport height: content 1200 px tall in an
        // 800 px view scrolls to 400, which is the end of the content.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getHeight());
    }

    @Override
    protected void loadData() {
        if (passwordType == 1) { // 注销
            passwordInputView.setDirection(getString(R.string.Android_password_input_tips));
            titleView.setText(R.string.Android_cancel_account);
        } else if (passwordType == 5) { // 绑定手机
            passwordInputView.setDirection(getString(R.string.Android_password_input_tips));
            titleView.setText(R.string.Android_user_profile_binding_phone);
        } else { // 解绑第三方账户
            passwordInputView.setDirection(getString(R.string.Android_un_bind_input_password));
            titleView.setText(R.string.Android_user_profile_unbinding_account);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including after finish.
        InputMethodHelper.hideSoftInput(this, passwordInputView.getFocusView());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.verifyPasswordNextButton) { // 下一步 发送请求
            final String password = passwordInputView.getLabel();
            // An empty password is ignored silently, with no error shown.
            if (TextUtils.isEmpty(password)) {
                return;
            }
            if (1 == passwordType) {
                //注销账户
                cancelAccountWithTradeCheck(password);
            } else if (2 == passwordType) {
                unbindWechat(password);
            } else if (4 == passwordType) {
                unbindFacebook(password);
            } else if (3 == passwordType) {
                unbindGoogle(password);
            }
        } else if (view.getId() == R.id.verifyPasswordBackButton) {
            finish();
        }
    }

    private void unbindGoogle(String password) {
        unbindThirdParty(ThirdPartyType.THIRD_TYPE_GOOGLE, password);
    }

    private void unbindFacebook(String password) {
        unbindThirdParty(ThirdPartyType.THIRD_TYPE_FACEBOOK, password);
    }

    private void unbindWechat(String password) {
        unbindThirdParty(ThirdPartyType.THIRD_TYPE_WECHAT, password);
    }

    private void unbindThirdParty(ThirdPartyType type, String password) {
        nextButton.startLoading();
        // Unbinding sends the party's account type as a string. On success the user profile is
        // fetched again and its thirdAccounts are saved through LoginManager before the toast and
        // finish, so the local links match the server. A failure in either call keeps the screen
        // open with the message under the input.
        AccountSessionApi.unbindThirdWithPwd(String.valueOf(type.getThirdPartyAccountType()), password, new NetworkCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Void data) {
                AccountSessionApi.getUserInfo(new NetworkCallback<User>() {
                    @Override
                    public void onSuccess(Call<User> call, User data) {
                        nextButton.stopLoading();
                        LoginManager.getInstance().saveAccountRels(data.thirdAccounts);
                        ToastHelper.showToast(getString(R.string.Android_un_bind_success));
                        finish();
                    }

                    @Override
                    public void onFailure(NetworkError errorCode) {
                        nextButton.stopLoading();
                        passwordInputView.showErrorMessage(errorCode.msg);
                    }
                });
            }

            @Override
            public void onFailure(NetworkError errorCode) {
                nextButton.stopLoading();
                passwordInputView.showErrorMessage(errorCode.msg);
            }
        });
    }

    private void cancelAccountWithTradeCheck(String password) {
        // With no TradeService registered, the cancel request goes out at once. Otherwise the
        // trade view is attached first and the request is sent only from onRefresh; onError stops
        // the loading state and shows the message without cancelling the account.
        final TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null) {
            cancelAccountRequest(password);
            return;
        }
        nextButton.startLoading();
        tradeService.attachTradeView(this, new TradeActionListener() {
            @Override
            public void onRefresh() {
                cancelAccountRequest(password);
            }

            @Override
            public void onError(String message) {
                nextButton.stopLoading();
                passwordInputView.showErrorMessage(message);
            }
        });
    }

    private void cancelAccountRequest(String password) {
        // Loading is started again here because the path without a TradeService reaches this
        // method without having started it.
        nextButton.startLoading();

        AccountSessionApi.cancelAccount(password, new NetworkCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Void data) {
                nextButton.stopLoading();
                // After cancelling, the signed-in account is removed from the related accounts if
                // a session still exists, and then the login dialog is shown.
                final UserInfo current = LoginManager.getInstance().getSession();
                if (current != null) {
                    LoginManager.getInstance().removeRelatedAccount(current);
                }
                LoginManager.getInstance().showLoginDialog();
                ToastHelper.showToast(getString(R.string.Android_cancel_account_success));
                finish();
            }

            @Override
            public void onFailure(NetworkError errorCode) {
                nextButton.stopLoading();
                // A null error or an empty message falls back to the generic network-failure
                // string.
                passwordInputView.showErrorMessage((null == errorCode || TextUtils.isEmpty(errorCode.msg)) ? getString(R.string.Android_network_failed) : errorCode.msg);
            }
        });
    }

    @Override
    public void onInputChanged(boolean isLegal) {
        // The next button is clickable only while the input reports a legal password.
        nextButton.setClickable(isLegal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that initObservers added; keeping it in a field is
        // what lets this removal match.
        passwordInputView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
