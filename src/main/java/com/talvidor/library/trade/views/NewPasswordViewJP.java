/*
 * A password entry screen built around an InputPasswordViewJP. It turns the next button's
 * clickability on or off from the input's validity callback and, when the button is tapped, passes
 * the typed text to the finish listener if that text is not empty. Tapping forgot-password first
 * starts the transaction passcode reset screen and then notifies any listener that has been
 * registered.
 */
package com.talvidor.library.trade.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.commonmodule.views.input.InputPasswordViewJP;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.ktx.permission.ActivityKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;

/**
 * 输入交易密码视图
 */
public class NewPasswordViewJP extends NewPasswordBaseView {

    private final InputPasswordViewJP passwordInput;
    private final ShadowButton nextButton;
    private OnForgotPwdClickListener forgotPwdListener;

    public NewPasswordViewJP(Context context) {
        this(context, null);
    }

    public NewPasswordViewJP(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_password_view_new_jp, this, true);
        passwordInput = findViewById(R.id.inputPasswordView);
        passwordInput.onShow(true);
        passwordInput.setHint(R.string.JP_password_login_0001);
        passwordInput.setOnFindPasswordClickListener(this::onForgotPasswordClick);
        // The callback reads nextButton only when it fires, which is after the button is assigned
        // a few lines below.
        passwordInput.setOnInputChangedListener(new BaseInputView.OnInputChangedListener() {
            @Override
            public void onInputChanged(boolean success) {
                nextButton.setClickable(success);
            }
        });
        nextButton = findViewById(R.id.nextButton);

        // Finds the hosting Activity from the view's context and passes false to setSecureFlag on
        // it. The call is skipped when no Activity is found.
        Activity activity = ContextKt.findActivity(getContext());
        if (activity != null) {
            ActivityKt.setSecureFlag(activity, false);
        }
    }

    private void onForgotPasswordClick() {
        // The reset screen starts whether or not a listener is registered. The listener is only an
        // extra notification that comes afterwards.
        ChangeTransactionPasscodeActivity.startReset(getContext());
        if (forgotPwdListener != null) {
            forgotPwdListener.onForgotPwdClick();
        }
    }

    @Override
    public void setForgotPwdVisible(boolean isVisible) {
        passwordInput.setForgotPwdVisible(isVisible);
    }

    @Override
    public void showError(String error) {
        passwordInput.showErrorMessage(error);
    }

    @Override
    public void clearInput() {
        passwordInput.resetState();
    }

    @Override
    public void setOnFinishInput(OnFinishInputListener onFinishInputListener) {
        // Each call replaces the button's click listener, so only the most recently supplied
        // finish listener receives the password.
        nextButton.setOnClickListener(view -> onNextClick(onFinishInputListener, view));
    }

    private void onNextClick(OnFinishInputListener onFinishInputListener, View view) {
        String pwd = passwordInput.getLabel();
        // A null or empty label is dropped, so the finish listener never receives an empty
        // password.
        if (!TextUtils.isEmpty(pwd)) {
            onFinishInputListener.onFinishInput(pwd);
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setForgotPwdClickListener(OnForgotPwdClickListener listener) {
        forgotPwdListener = listener;
    }

    @Override
    public void setNeedCheck(boolean needCheck) {
        passwordInput.setNeedCheck(needCheck);

    }
}
