package com.talvidor.library.trade.setting.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvidor.library.broker.common.home.view.pwd.SwitchListener;
import com.talvidor.library.broker.common.home.view.pwd.TradeHomeFingerPwdView;
import com.talvidor.library.trade.R;

/**
 * 指纹登录: the trade home's fingerprint page (TradeHomeFingerPwdView) as the token-expired page
 * shows it: it asks for the fingerprint as soon as it is shown, and tells the host the result
 * through FingerPrintSwitchListener (logged in, locked, new device, fingerprint error, or back to
 * the trade password).
 */
public class FingerprintLoginLayout extends TradeHomeFingerPwdView {

    public FingerprintLoginLayout(Context context) {
        this(context, null);
    }

    public FingerprintLoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwitchListener(FingerPrintSwitchListener listener) {
        setSwitchListener(listener == null ? null : new SwitchListener() {
            @Override
            public void showFingerPwd() {
                listener.switchToFingerprintLayout();
            }

            @Override
            public void showNumberPwd(boolean isLoginOther) {
                listener.switchToNumberPwdLayout();
            }

            @Override
            public void showBiometric() {
                listener.switchToBiometricLayout();
            }

            @Override
            public void openFingerprintCheck() {
                listener.requestBindFingerprint();
            }

            @Override
            public void showLocked(long millis) {
                listener.switchToPwdLockedLayout(millis);
            }

            @Override
            public void onFingerprintError() {
                listener.switchToFingerprintErrorLayout();
            }

            @Override
            public void onForgotPwd() {
                listener.requestFindBackPwd();
            }

            @Override
            public void onFingerprintUnavailable() {
                listener.switchToFingerprintErrorLayout();
            }

            @Override
            public void showDeviceValidate(String msg) {
                listener.switchToValidatePhoneLayout(msg);
            }

            @Override
            public void onTradeTokenReceived(long expireTime) {
                listener.onLoginSuccess(expireTime);
            }

            /**
             * The host swaps its content itself; a hidden page needs nothing more.
             */
            @Override
            public void onPageHidden() {
            }
        });
    }

    /**
     * Another device logged in to this account: the tip says so above the fingerprint.
     */
    public void setIsLoginOther(boolean isLoginOther) {
        TextView errorTipsView = findViewById(R.id.tvFingerErrorTips);
        if (isLoginOther && errorTipsView != null) {
            errorTipsView.setVisibility(VISIBLE);
            errorTipsView.setText(R.string.Trade_Pw_Stng_1004);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onShow();
    }
}
