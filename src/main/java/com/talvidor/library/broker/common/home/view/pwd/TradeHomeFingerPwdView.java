/*
 * Shows a fingerprint prompt on the trade home page and turns a successful scan into a trade
 * login. onShow starts a FingerprintHelper with this view as its callback. A decrypted secret is
 * prefixed, encoded with FileUtils.encode and sent to GlobalTradeRequests.loginByPwd. The response
 * goes to the SwitchListener: a token lifetime on success, or on error a device check, a lock
 * screen or a fallback to the number password. Configuration changes re-inflate the layout, and
 * attach and detach add and remove that listener.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.event.TradeEventNotifier;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 指纹登录View，用于交易首页
 */
@ScopedTypeAnnotation(value = TradePage.TradeLogin_Finger)
public class TradeHomeFingerPwdView extends RelativeLayout implements View.OnClickListener,
        ConfigurationChangeListener, PwdViewLifecycle, FingerprintHelper.FingerprintCallback {

    /**
     * Context given to updateLayout; used to create the helper and read by the network callbacks
     * before they touch the UI.
     */
    private Context context;
    private AppCompatImageView fingerImageView;
    private TextView rightButton;
    private TextView errorTipsView;
    /**
     * Current scan session; replaced on each onShow and released on detach.
     */
    private FingerprintHelper fingerprintHelper;

    public TradeHomeFingerPwdView(Context context) {
        this(context, null);
    }

    public TradeHomeFingerPwdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TradeHomeFingerPwdView(Context context, AttributeSet attributeSet, int theme) {
        super(context, attributeSet, theme);
        updateLayout(context, context.getResources().getConfiguration());
    }

    /**
     * Drops all child views and inflates afresh, so the icon, button and tip fields point at the
     * new views. The hor layout is used when the screen is wider than tall, and the configuration
     * argument is not read.
     */
    private void updateLayout(Context context, Configuration configuration) {
        removeAllViews();
        this.context = context;
        View layoutView;
        boolean isPortrait = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context);
        if (isPortrait) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_finger_pwd_hor_view, this);
        } else {
            layoutView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_finger_pwd_view, this);
        }
        findViews(layoutView);
        bindListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).addConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.fingerprintHelper != null) {
            fingerprintHelper.release();
        }
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    private SwitchListener switchListener;
    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void findViews(View layoutView) {
        fingerImageView = (AppCompatImageView) layoutView.findViewById(R.id.iv_finger);
        rightButton = (TextView) layoutView.findViewById(R.id.right_btn);
        errorTipsView = (TextView) layoutView.findViewById(R.id.tvFingerErrorTips);

        // The icon follows the theme active at inflation time, so a theme change shows the
        // matching icon once updateLayout re-inflates.
        if (ThemeUtils.isDarkThemeActive()) {
            fingerImageView.setImageResource(com.talvidor.resource.R.drawable.icon_trade_pwd_fingerprint_dark);
        } else {
            fingerImageView.setImageResource(com.talvidor.resource.R.drawable.icon_trade_pwd_fingerprint_light);
        }
    }

    private void bindListeners() {
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onSecretDecrypted(String userSecret) {
        loginWithFingerprintToken(context, userSecret);
    }

    /**
     * Every auth error shows its message. When shouldDisable is set, the user is also told by
     * toast and moved to the number password.
     */
    @Override
    public void onAuthError(String errorMsg, boolean shouldDisable) {
        errorTipsView.setVisibility(VISIBLE);
        errorTipsView.setText(errorMsg);
        if (shouldDisable) {
            ToastHelper.showToast(com.talvidor.library.trade.R.string.GRZX_Secure_Set_68_1049);
            if (switchListener != null) {
                switchListener.showNumberPwd(false);
            }
        }
    }

    /**
     * A new attempt clears the error tip of the previous one.
     */
    @Override
    public void onAuthStarted() {
        errorTipsView.setVisibility(GONE);
    }

    /**
     * Turning off fingerprint auth before notifying keeps later onShow calls from
     * retrying a secret that cannot be decrypted.
     */
    @Override
    public void onDecryptFailed() {
        FingerPrintAuthHelper.setFingerPrintAuthEnabled(false);
        if (switchListener != null) {
            switchListener.onFingerprintError();
        }
    }

    @Override
    public void onShow() {
        // Each onShow starts a new session, and the old helper is released before the field is
        // replaced.
        if (fingerprintHelper != null) {
            fingerprintHelper.release();
        }

        // Without fingerprint support, or with fingerprint login turned off, the view hands over
        // to the number password at once and starts no scan.
        if (!FingerprintHelper.isFingerprintSupported(getContext())
            || !FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext())) {
            if (switchListener != null) {
                switchListener.showNumberPwd(false);
            }
            return;
        }
        fingerprintHelper = new FingerprintHelper(context);
        fingerprintHelper.setCallback(this);
        fingerprintHelper.authenticate(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right button always leaves fingerprint mode for the number password.
        if (id == R.id.right_btn) {
            if (switchListener != null) {
                switchListener.showNumberPwd(false);
            }
        }
    }

    private void loginWithFingerprintToken(Context context, String userSecret) {
        // The secret is appended to a fixed prefix before encoding. The encoded string is both the
        // login credential and, on success, the value stored in TradeTokenStore.
        String token = "<FINGERPRINT_PWD_SALT>" + userSecret;
        String base64Token = FileUtils.encode(token);
        GlobalTradeRequests.loginByPwd(base64Token, 2,
                new ApiCallback<SecurityTokenInfo>() {
                    @Override
                    public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo securityTokenInfo) {
                        // Responses that arrive after the view has left the window are dropped
                        // without any UI change.
                        if (!isAttachedToWindow() || TradeHomeFingerPwdView.this.context == null) {
                            return;
                        }
                        // A response without a trade token only logs a warning; no listener is
                        // called and the user stays on this view.
                        if (securityTokenInfo == null || TextUtils.isEmpty(securityTokenInfo.tradeToken)) {
                            Logger2.warn("Trade", "tradeToken is null");
                            return;
                        }
                        // The encoded credential and the trade token go to separate stores before
                        // the login event is tracked and listeners are notified.
                        TradeTokenStore.getInstance().setToken(base64Token);
                        AccountMaskSwitch.saveTradeToken(securityTokenInfo.tradeToken);

                        TradeTrackUtils.trackEvent(TradeHomeFingerPwdView.this.context, "login_trade_success", null);

                        TradeEventNotifier.notifyLoginChanged();
                        if (switchListener != null) {
                            switchListener.onTradeTokenReceived(securityTokenInfo.tradeTokenExpireIn);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (!isAttachedToWindow() || TradeHomeFingerPwdView.this.context == null) {
                            return;
                        }
                        // Every error that passes the attach check is tracked, including
                        // device-validation and lock results.
                        TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlTradeLoginPassword");

                        if ("trade.new.device.validate".equals(error.code)) {//需要新设备验证码验证
                            if (switchListener != null) {
                                // A device check hands the server message to the listener and
                                // skips both the toast and the number-password fallback.
                                switchListener.showDeviceValidate(error.msg);
                            }
                            return;
                        } else if ("trade.pwd.invalid".equals(error.code)
                                && error.pwdResult != null && error.pwdResult.lock != null
                                && error.pwdResult.lock.longValue() != 0 && error.pwdResult.retry == 0) {//锁定
                            if (switchListener != null) {
                                // Locked means a non-zero lock value with no retries left. For
                                // example, lock 300 with retry 0 shows the lock screen with 300,
                                // while lock 300 with retry 1 falls through to the toast and the
                                // number password.
                                switchListener.showLocked(error.pwdResult.lock.longValue());
                            }
                            return;
                        }
                        // These two codes turn fingerprint login off, so the next onShow goes
                        // straight to the number password; the fallback and toast below still run.
                        if ("trade.fingerprint.pwd.code.error".equals(error.code)
                                || "trade.fingerprint.pwd.invalid".equals(error.code)) {
                            // 发现动态码错误自动关闭指纹登录功能
                            FingerPrintAuthHelper.disableFingerPrintAuth();
                        }
                        if (switchListener != null) {
                            switchListener.showNumberPwd(false);
                        }
                        // ErrorMessageMapper turns the error code and server message into the text
                        // shown.
                        ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(TradeHomeFingerPwdView.this.context, error.code, error.msg));
                    }
                });
    }

    @Override
    public void onHide() {

    }

    public void onDestroy() {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        updateLayout(getContext(), newConfig);
    }
}
