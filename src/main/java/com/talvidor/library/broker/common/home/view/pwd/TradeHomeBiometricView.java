/*
 * Trade-home unlock panel that offers a stored-passcode unlock with a fallback to the numeric
 * passcode. Starting it shows a confirm dialog; on confirm it reads a locally stored encrypted
 * passcode, decrypts and hashes it, and logs in. The result goes to the SwitchListener as a
 * received token, a device-validation request, a lock, or a switch to the numeric passcode view.
 * onShow first checks that the paper service reports biometrics supported and enabled, and
 * otherwise asks for the numeric passcode at once. The layout is rebuilt for landscape or portrait
 * on each activity configuration change.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.utils.ConfirmDialogUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.event.TradeEventNotifier;
import com.talvidor.library.trade.setting.fingprint.DesUtil;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

public class TradeHomeBiometricView  extends RelativeLayout implements ConfigurationChangeListener, PwdViewLifecycle {

    private TextView startButton;
    private TextView numberPwdButton;
    private SwitchListener switchListener;
    /**
     * When false, onShow does not open the dialog by itself, and the user must press the start
     * button.
     */
    private boolean autoStart = true;

    public TradeHomeBiometricView(@NonNull Context context) {
        this(context, null);
    }

    public TradeHomeBiometricView(@NonNull Context context, boolean autoStart) {
        this(context, null);
        // Set after the delegated constructor has already built the layout, which is fine because
        // autoStart is read only later, in onShow.
        this.autoStart = autoStart;
    }

    public TradeHomeBiometricView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeHomeBiometricView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayout(context, context.getResources().getConfiguration());
    }

    private void applyLayout(Context context, Configuration configuration) {
        removeAllViews();
        View view;
        // A width greater than the height selects the landscape layout. A square screen uses the
        // portrait one.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_biometric_hor_view, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_biometric_view, this);
        }

        startButton = view.findViewById(R.id.tv_start);
        numberPwdButton = view.findViewById(R.id.tv_number_pwd);

        // Both buttons get new rounded backgrounds in the theme's zx007 colour on every rebuild.
        startButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12.0F}));
        numberPwdButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12.0F}));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBiometric();
            }
        });
        numberPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, this click does nothing.
                if (switchListener != null) {
                    switchListener.showNumberPwd(false);
                }
            }
        });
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
        // Dismisses the dialog through ConfirmDialogUtils when the view leaves the window, before
        // the configuration listener is removed.
        ConfirmDialogUtils.dismissDialog();
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void startBiometric() {
        // If no activity is found, or it is not a FragmentActivity, no dialog is shown and the
        // view switches to the numeric passcode.
        Activity activity = null;
        try {
            activity = ContextUtils.getActivity(getContext());
        } catch (Exception ignored) {
        }
        if (activity instanceof FragmentActivity) {
            ConfirmDialogUtils.show((FragmentActivity) activity, getContext().getString(R.string.GRZX_Profile_Link_67_1017), getContext().getString(R.string.GRZX_Profile_Link_67_1018), new ConfirmDialogUtils.Callback() {
                @Override
                public void onConfirm() {
                    // An empty result, from nothing stored or a failed decrypt, falls back to the
                    // numeric passcode without sending any request.
                    String pwd = getPwd();
                    if (TextUtils.isEmpty(pwd)) {
                        if (switchListener != null) {
                            switchListener.showNumberPwd(false);
                        }
                        return;
                    }
                    // Both callbacks of loginWithPwd hide this loading dialog.
                    LoadingDialogManager.showLoading(getContext(), "");
                    loginWithPwd(pwd);
                }

                @Override
                public void onCancel() {
                    // Cancelling the dialog always falls back to the numeric passcode.
                    Logger2.log("TradeHomeBiometricView", "onUserOtherUnlock");
                    if (switchListener != null) {
                        switchListener.showNumberPwd(false);
                    }
                }

                @Override
                public void onDismiss() {
                    Logger2.log("TradeHomeBiometricView", "onBiometricBack");
                    if (switchListener != null) {
                    }
                }
            });
        } else {
            if (switchListener != null) {
                switchListener.showNumberPwd(false);
            }
        }
    }

    @Override
    public void onShow() {
        PaperService paperService = ServiceRegistry.getInstance().getService(PaperService.class);
        // A missing service, unsupported hardware or biometrics turned off all fall back to the
        // numeric passcode, whatever autoStart says.
        if (paperService == null ||!paperService.isBiometricSupported(getContext()) || !paperService.isBiometricEnabled()) {
            if (switchListener != null) {
                switchListener.showNumberPwd(false);
            }
            return;
        }
        if (autoStart) {
            // Opens the dialog 300 ms after the view is shown.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startBiometric();
                }
            }, 300);
        }
    }

    private void loginWithPwd(String pwd) {
        // The stored passcode gets a fixed prefix and is hashed with FileUtils.md5. The hash, not
        // the plain passcode, is sent and, on success, stored in TradeTokenStore.
        String encryptedPwd = FileUtils.md5("<PASSWORD_SALT>" + pwd);

        GlobalTradeRequests.loginByPwd(encryptedPwd, 2, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(Call<SecurityTokenInfo> call, SecurityTokenInfo response) {
                LoadingDialogManager.hideLoading();
                // Success requires a non-empty tradeToken. Otherwise only a log entry is written,
                // the listener is not called and the view stays as it is.
                if (response != null && !TextUtils.isEmpty(response.tradeToken)) {
                    // Stores the hash, saves the trade token, tracks the event and notifies the
                    // login change, then passes the token expiry to the listener.
                    TradeTokenStore.getInstance().setToken(encryptedPwd);
                    AccountMaskSwitch.saveTradeToken(response.tradeToken);
                    TradeTrackUtils.trackEvent(getContext(), "login_trade_success", null);
                    TradeEventNotifier.notifyLoginChanged();
                    if (switchListener != null) {
                        switchListener.onTradeTokenReceived(response.tradeTokenExpireIn);
                    }
                } else {
                    Logger2.log("Trade", "tradeToken is null");
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                // Tracked on every error, before the code is inspected.
                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlTradeLoginPassword");
                LoadingDialogManager.hideLoading();
                // Codes are checked in order: new-device validation, then lock, then everything
                // else. A lock is reported only for trade.pwd.invalid with a non-null, non-zero
                // lock and retry equal to 0. For example, lock 300 with retry 1 falls through to
                // the generic branch, which switches to the numeric passcode and shows a toast.
                if ("trade.new.device.validate".equals(response.code)) {
                    if (switchListener != null) {
                        switchListener.showDeviceValidate(response.msg);
                    }
                } else if ("trade.pwd.invalid".equals(response.code) && response.pwdResult != null && response.pwdResult.lock != null
                        && response.pwdResult.lock != 0L && response.pwdResult.retry == 0) {
                    if (switchListener != null) {
                        switchListener.showLocked(response.pwdResult.lock);
                    }
                } else {
                    // For the two fingerprint error codes, fingerprint auth is also disabled
                    // before the same fallback and toast as other errors.
                    if ("trade.fingerprint.pwd.code.error".equals(response.code)
                            || "trade.fingerprint.pwd.invalid".equals(response.code)) {
                        FingerPrintAuthHelper.disableFingerPrintAuth();
                    }
                    if (switchListener != null) {
                        switchListener.showNumberPwd(false);
                    }
                    // The toast text comes from ErrorMessageMapper, based on the error code and
                    // the server message.
                    ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(getContext(), response.code, response.msg));
                }
            }
        });
    }

    private String getPwd() {
        String pwd = "";
        // Reads the encrypted passcode saved under finger_print_data_v2. A missing or empty entry
        // returns the empty string.
        String pwdEnc = KeyValueCache.getInstance(getContext()).getString("finger_print_data_v2");
        if (!TextUtils.isEmpty(pwdEnc)) {
            try {
                // A decrypt failure is logged and yields the empty string, which startBiometric
                // treats as no stored passcode.
                pwd = DesUtil.decrypt(pwdEnc, "<FINGERPRINT_DES_KEY>");
            } catch (Exception e) {
                Logger2.log("TradeHomeBiometricView", "DesUtil.decrypt error:" + e.toString());
            }
        }
        return pwd;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        // Rebuilds the views and their click handlers. The switchListener and autoStart fields are
        // kept across the rebuild.
        applyLayout(getContext(), newConfig);
    }

}
