/*
 * Shows the Japan-region trade passcode entry screen: a password field, a submit button and a tip
 * link that leads to fingerprint or biometric login. Submitting from the button or from the
 * keyboard's editor action hashes the entered text and sends it to the password login request. The
 * callback hands success, device validation and lock-outs to the SwitchListener set by the host,
 * and shows other errors inline or in a dialog. The tip text and the tip tap follow the same
 * decision tree over PaperService support, OS fingerprint support and saved fingerprint data, so
 * the label matches what a tap does. init rebuilds the whole layout and runs again on each
 * activity configuration change.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.KeyboardHeightAdjuster;
import com.talvidor.commonmodule.views.input.InputPasswordViewJP;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ActivityKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.event.TradeEventNotifier;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Receives configuration changes only while attached to a SuperBaseActivity. The PwdViewLifecycle
 * callbacks switch the activity's secure flag off on show and back on when hidden.
 */
public class TradeHomeNumberPwdViewJP extends RelativeLayout implements View.OnClickListener, ConfigurationChangeListener, PwdViewLifecycle {
    /**
     * Null when the registry has no PaperService; every use below checks for null first and then
     * falls back to the plain fingerprint path.
     */
    PaperService biometricService = ServiceRegistry.getInstance().getService(PaperService.class);
    private SwitchListener switchListener;

    private InputPasswordViewJP passwordView;
    private TextView tipText;
    private SubmitButton submitButton;
    private Context context;
    /**
     * Set on the first attach so KeyboardHeightAdjuster is attached at most once per instance,
     * even if the view is detached and reattached; init never resets it.
     */
    private boolean hasShownBindTip = false;

    public TradeHomeNumberPwdViewJP(Context context) {
        this(context, null);
    }

    public TradeHomeNumberPwdViewJP(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeHomeNumberPwdViewJP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, context.getResources().getConfiguration());
    }

    /**
     * Safe to call repeatedly: children are rebuilt, views rebound and listeners reattached. The
     * switchListener field is not touched, so the host's listener survives a rebuild. newConfig is
     * not read.
     */
    private void init(Context context, Configuration newConfig) {
        this.context = context;
        // Without this, the re-inflation on a configuration change would add a second copy of the
        // layout on top of the first.
        this.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_trade_home_number_pwd_view_jp, this);
        bindViews(view);
        bindListeners();
        updateTipText();

        // Runs on the freshly bound password view, so any text typed before a configuration change
        // is lost.
        clearPasswordInput();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception while resolving the activity is swallowed; the view then just receives no
        // configuration callbacks.
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).addConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }

        if (!hasShownBindTip) {
            // The adjuster gets this view and 52 dp converted to pixels.
            KeyboardHeightAdjuster.attach(this, DisplayKt.dpToPx(52));
            hasShownBindTip = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the registration in onAttachedToWindow so a detached view is not re-inflated by
        // later configuration changes.
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Without PaperService biometric support, on API 23+ with fingerprint hardware, the tip reads
     * the fingerprint prompt when in-app fingerprint auth is on and the bind prompt otherwise;
     * without hardware the tip is hidden. With biometric support, GRZX_Profile_Link_67_1022 is
     * used only when biometrics are enabled, fingerprint auth is on and "finger_print_data_v2" is
     * non-empty; every other case uses GRZX_Profile_Link_67_1013.
     */
    public void updateTipText() {
        // Reset to visible first, because an earlier call may have left it GONE and only one
        // branch hides it again.
        tipText.setVisibility(View.VISIBLE);
        if (biometricService == null || !biometricService.isBiometricSupported(this.getContext())) {
            if (Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(this.context)) {
                if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(this.getContext())) {
                    tipText.setText(R.string.Android_trade_pwd_dialog_fingerprint);
                } else {
                    tipText.setText(R.string.Android_bind_finger);
                }
            } else {
                tipText.setVisibility(View.GONE);
            }
        } else {
            if (biometricService.isBiometricEnabled()) {
                String fingerData = KeyValueCache.getInstance(this.getContext()).getString("finger_print_data_v2");
                if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(this.getContext()) && !TextUtils.isEmpty(fingerData)) {
                    tipText.setText(this.getContext().getString(R.string.GRZX_Profile_Link_67_1022));
                } else {
                    tipText.setText(this.getContext().getString(R.string.GRZX_Profile_Link_67_1013));
                }
            } else {
                tipText.setText(this.getContext().getString(R.string.GRZX_Profile_Link_67_1013));
            }
        }
    }

    /**
     * Only true shows the message; false leaves any current error text as it is.
     */
    public void setIsLoginOther(boolean isLoginOther) {
        if (isLoginOther) {
            passwordView.showErrorMessage(context.getString(R.string.Trade_Pw_Stng_1004));
        }
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void bindViews(View view) {
        // Bound to R.id.right_btn; onClick recognises the tip tap by that same id.
        tipText = view.findViewById(R.id.right_btn);
        passwordView = view.findViewById(R.id.inputPasswordViewJP);
        passwordView.getDirectionTv().setText(context.getString(com.talvidor.commonmodule.R.string.Android_enter_transaction_passcode));
        submitButton = view.findViewById(R.id.confirmBtn);
        submitButton.applyEmptyStyle();
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * Empty input is ignored and no request is sent.
     */
    private void onSubmitClick(View v) {
        String text = passwordView.getLabel();
        if (!TextUtils.isEmpty(text)) {
            loginWithPassword(text);
        }
    }

    private void bindListeners() {
        tipText.setOnClickListener(this);
        passwordView.setOnFindPasswordClickListener(() -> onForgotPassword());
        passwordView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        this.setOnClickListener(this);
    }

    private void onForgotPassword() {
        if (switchListener != null) {
            switchListener.onForgotPwd();
        }
    }

    /**
     * Returns false so the editor action is not consumed and the default handling still runs after
     * the login is started.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = passwordView.getLabel();
        if (!TextUtils.isEmpty(text)) {
            loginWithPassword(text);
        }
        return false;
    }

    /**
     * A tap on the background opens the keyboard. A tap on the tip follows the same branches as
     * updateTipText: without biometric support it shows fingerprint if enabled, otherwise calls
     * onFingerprintUnavailable, or onPageHidden when there is no fingerprint hardware; with
     * support, showBiometric runs only when biometrics are enabled and fingerprint data is saved,
     * otherwise openFingerprintCheck.
     */
    @Override
    public void onClick(View v) {
        if (v == this) {
            passwordView.showKeyboard();
        } else {
            if (v.getId() == R.id.right_btn) {
                // With no listener there is nothing to switch to, so the tap does nothing.
                if (switchListener == null) {
                    return;
                }

                if (biometricService == null || !biometricService.isBiometricSupported(this.getContext())) {
                    if (Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(this.context)) {
                        if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext())) {
                            switchListener.showFingerPwd();
                        } else {
                            switchListener.onFingerprintUnavailable();
                        }
                    } else {
                        switchListener.onPageHidden();
                    }
                } else {
                    if (biometricService.isBiometricEnabled()) {
                        String fingerData = KeyValueCache.getInstance(v.getContext()).getString("finger_print_data_v2");
                        if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext()) && !TextUtils.isEmpty(fingerData)) {
                            switchListener.showBiometric();
                        } else {
                            switchListener.openFingerprintCheck();
                        }
                    } else {
                        switchListener.openFingerprintCheck();
                    }
                }

            }
        }
    }

    /**
     * 清空密码框输入内容
     */
    public void clearPasswordInput() {
        passwordView.resetState();
    }

    /**
     * Shows loading and sends the hashed passcode. The callback sorts the result into success with
     * a token, new-device validation, a wrong-passcode result (locked or retry count) and any
     * other error shown in a dialog.
     */
    private void loginWithPassword(String password) {
        passwordView.showLoading();

        // The passcode is prefixed with a fixed string and MD5-hashed; only that digest is passed
        // to loginByPwd.
        String ciphertext = FileUtils.md5("PASSWORD_SALT_PLACEHOLDER" + password);
        GlobalTradeRequests.loginByPwd(ciphertext, 1, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo response) {
                Context context = TradeHomeNumberPwdViewJP.this.getContext();
                // Returns early with no UI change when the view has no context.
                if (context == null) {
                    return;
                }
                // A null response or an empty tradeToken clears the input and logs it; no message
                // is shown to the user.
                if (response != null && !TextUtils.isEmpty(response.tradeToken)) {
                    AccountMaskSwitch.saveTradeToken(response.tradeToken);
                    TradeTrackUtils.trackEvent(TradeHomeNumberPwdViewJP.this.getContext(), "login_trade_success", null);
                    TradeEventNotifier.notifyLoginChanged();

                    if (switchListener != null) {
                        // The expiry value goes through unchanged; TradePwdLoginView uses it to
                        // start the token heartbeat.
                        switchListener.onTradeTokenReceived(response.tradeTokenExpireIn);
                    }
                } else {
                    clearPasswordInput();
                    Logger2.log("Trade", "tradeToken is null");
                }
            }

            @Override
            public void onError(ErrorResponse resp) {
                // Returns before hideLoading; TradePwdLoginView's showDeviceValidate removes this
                // view anyway.
                if ("trade.new.device.validate".equals(resp.code)) {
                    if (switchListener != null) {
                        switchListener.showDeviceValidate(resp.msg);
                    }
                    return;
                }

                passwordView.hideLoading();
                // Locks only when lock is non-null, non-zero and retry is 0. The lock value is
                // passed to showLocked, which TradePwdLoginView treats as milliseconds for the
                // countdown. Otherwise the retry count is shown: retry 3 uses
                // Android_trade_pwd_input_error_2 with "3", while retry 1 or 0 (lock 0) uses
                // Android_trade_pwd_input_error.
                if ("trade.pwd.invalid".equals(resp.code) && resp.pwdResult != null) {
                    if ((resp.pwdResult.lock != null && resp.pwdResult.lock != 0) && resp.pwdResult.retry == 0) {
                        if (switchListener != null) {
                            switchListener.showLocked(resp.pwdResult.lock);
                        }
                    } else {
                        clearPasswordInput();
                        if (resp.pwdResult.retry > 1) {
                            passwordView.showErrorMessage(context.getString(R.string.Android_trade_pwd_input_error_2, String.valueOf(resp.pwdResult.retry)));
                        } else {
                            passwordView.showErrorMessage(context.getString(R.string.Android_trade_pwd_input_error, String.valueOf(resp.pwdResult.retry)));
                        }
                    }
                } else {
                    // Also reached when resp.code is null, since equals on a literal with null is
                    // false.
                    clearPasswordInput();
                    DialogHelper.showSimpleDialog(context, "", ErrorMessageMapper.getErrorMessage(context, resp.code, resp.msg));
                }
            }
        });
    }

    /**
     * Refreshes the tip against the current biometric settings and clears the activity's secure
     * flag while this screen is shown.
     */
    @Override
    public void onShow() {
        updateTipText();

        Activity activity = ContextKt.findActivity(getContext());
        if (activity != null) {
            ActivityKt.setSecureFlag(activity, false);
        }
    }

    @Override
    public void onHide() {
        Activity activity = ContextKt.findActivity(getContext());
        // The secure flag is restored only when RegionManager reports disabled; otherwise the flag
        // is left as it is.
        if (activity != null && !RegionManager.getInstance().isEnabled()) {
            ActivityKt.setSecureFlag(activity, true);
        }
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        init(getContext(), newConfig);
    }


}
