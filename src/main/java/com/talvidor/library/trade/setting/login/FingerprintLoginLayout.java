package com.talvidor.library.trade.setting.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 指纹登录: the trade login page that asks for the fingerprint as soon as it is shown. The secret
 * the fingerprint unlocks logs in to trading; the host is told the result through
 * FingerPrintSwitchListener (logged in, locked, new device, fingerprint error, or back to the
 * trade password).
 */
public class FingerprintLoginLayout extends RelativeLayout implements FingerprintHelper.FingerprintCallback {
    private FingerPrintSwitchListener switchListener;
    private FingerprintHelper fingerprintHelper;
    private TextView errorTipsView;

    public FingerprintLoginLayout(Context context) {
        this(context, null);
    }

    public FingerprintLoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_finger_pwd_view, this);
        AppCompatImageView fingerImageView = view.findViewById(R.id.iv_finger);
        errorTipsView = view.findViewById(R.id.tvFingerErrorTips);
        if (ThemeUtils.isDarkThemeActive()) {
            fingerImageView.setImageResource(com.talvidor.resource.R.drawable.icon_trade_pwd_fingerprint_dark);
        } else {
            fingerImageView.setImageResource(com.talvidor.resource.R.drawable.icon_trade_pwd_fingerprint_light);
        }
        view.findViewById(R.id.right_btn).setOnClickListener(v -> {
            if (switchListener != null) {
                switchListener.switchToNumberPwdLayout();
            }
        });
    }

    public void setSwitchListener(FingerPrintSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Another device logged in to this account: the tip says so above the fingerprint.
     */
    public void setIsLoginOther(boolean isLoginOther) {
        if (isLoginOther) {
            errorTipsView.setVisibility(VISIBLE);
            errorTipsView.setText(R.string.Trade_Pw_Stng_1004);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fingerprintHelper = new FingerprintHelper(getContext());
        fingerprintHelper.setCallback(this);
        fingerprintHelper.authenticate(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fingerprintHelper != null) {
            fingerprintHelper.release();
            fingerprintHelper = null;
        }
    }

    @Override
    public void onSecretDecrypted(String userSecret) {
        loginWithFingerprintToken(userSecret);
    }

    /**
     * Too many failed tries end the fingerprint login: the host shows its fingerprint error page.
     */
    @Override
    public void onAuthError(String errorMsg, boolean tooMuchErrors) {
        errorTipsView.setVisibility(VISIBLE);
        errorTipsView.setText(errorMsg);
        if (tooMuchErrors && switchListener != null) {
            switchListener.switchToFingerprintErrorLayout();
        }
    }

    @Override
    public void onAuthStarted() {
        errorTipsView.setVisibility(GONE);
    }

    /**
     * The stored secret can no longer be read: fingerprint login is turned off.
     */
    @Override
    public void onDecryptFailed() {
        FingerPrintAuthHelper.setFingerPrintAuthEnabled(false);
        if (switchListener != null) {
            switchListener.switchToFingerprintErrorLayout();
        }
    }

    private void loginWithFingerprintToken(String userSecret) {
        String token = "<FINGERPRINT_PWD_SALT>" + userSecret;
        String base64Token = FileUtils.encode(token);
        GlobalTradeRequests.loginByPwd(base64Token, 2, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo securityTokenInfo) {
                if (!isAttachedToWindow()) {
                    return;
                }
                if (securityTokenInfo == null || TextUtils.isEmpty(securityTokenInfo.tradeToken)) {
                    Logger2.warn("Trade", "tradeToken is null");
                    return;
                }
                TradeTokenStore.getInstance().setToken(base64Token);
                AccountMaskSwitch.saveTradeToken(securityTokenInfo.tradeToken);
                TradeTrackUtils.trackEvent(getContext(), "login_trade_success", null);
                TradeLoginManager.getInstance().notifyLoginSuccessful();
                if (switchListener != null) {
                    switchListener.onLoginSuccess(securityTokenInfo.tradeTokenExpireIn);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (!isAttachedToWindow()) {
                    return;
                }
                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlTradeLoginPassword");
                if ("trade.new.device.validate".equals(error.code)) {
                    if (switchListener != null) {
                        switchListener.switchToValidatePhoneLayout(error.msg);
                    }
                    return;
                } else if ("trade.pwd.invalid".equals(error.code)
                        && error.pwdResult != null && error.pwdResult.lock != null
                        && error.pwdResult.lock.longValue() != 0 && error.pwdResult.retry == 0) {
                    if (switchListener != null) {
                        switchListener.switchToPwdLockedLayout(error.pwdResult.lock.longValue());
                    }
                    return;
                }
                // 发现动态码错误自动关闭指纹登录功能
                if ("trade.fingerprint.pwd.code.error".equals(error.code)
                        || "trade.fingerprint.pwd.invalid".equals(error.code)) {
                    FingerPrintAuthHelper.disableFingerPrintAuth();
                }
                if (switchListener != null) {
                    switchListener.switchToNumberPwdLayout();
                }
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(getContext(), error.code, error.msg));
            }
        });
    }
}
