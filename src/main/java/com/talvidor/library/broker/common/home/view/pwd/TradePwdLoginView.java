/*
 * Hosts whichever trade passcode screen applies and swaps between them. Each show method removes
 * all children before adding one, and the lifecycle, step and skin helpers look only at child 0.
 * onLoginResult makes the first choice from the lock info, the trade feature flag, PaperService
 * biometric support and the fingerprint settings. The child screens then call back through the
 * SwitchListener methods here to move to another screen. An optional OnDigitCountListener receives
 * 1 for the non-JP passcode screen, 2 for fingerprint and 3 for biometric. A successful login
 * starts the token heartbeat and notifies TradeLoginManager.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;
import com.talvidor.library.trade.setting.fingprint.CheckLoginForFingerPrintActivity;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * 交易密码视图
 */
public class TradePwdLoginView extends RelativeLayout implements SwitchListener, SkinChangeListener {
    /**
     * Stays -1 unless setRequestCodeForOpenBiometric is called before openFingerprintCheck.
     */
    private int requestCode = -1;

    private OnDigitCountListener viewChangedListener;
    private final PaperService loginService = ServiceRegistry.getInstance().getService(PaperService.class);
    /**
     * Read only when a biometric view is created, so changing it affects later showBiometric
     * calls, not the current child.
     */
    private boolean autoShowBiometric = true;

    public TradePwdLoginView(Context context) {
        super(context);
        applyTheme(context);
    }

    public TradePwdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public TradePwdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context);
    }

    /**
     * Resolved once at construction; onSkinChanged does not reapply it.
     */
    private void applyTheme(Context context) {
        this.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009));
    }

    /**
     * Order of checks: trade flag off shows NoSetPwdView; lock type 0 locks. With biometric
     * support, biometric login needs both the service flag and fingerprint auth enabled, otherwise
     * the passcode screen shows. Without it, API 23+ fingerprint hardware with fingerprint auth on
     * picks fingerprint if ready. Lock type 1 only matters on the passcode paths, where
     * showNumberPwd(true) shows the Trade_Pw_Stng_1004 error.
     */
    public void onLoginResult(AccountInfo accountInfo, TradeLockInfo lockInfo) {
        boolean isLoginOther = lockInfo != null && lockInfo.getType() == 1;

        if (TradeHelper.isTradeAbEnabled()) {
            if (lockInfo != null && lockInfo.getType() == 0) {
                showLocked(lockInfo.getLock());
            } else if (loginService != null && loginService.isBiometricSupported(this.getContext())) {
                if (loginService.isBiometricEnabled() && isFingerprintLoginEnabled()) {
                    showBiometric();
                } else {
                    showNumberPwd(isLoginOther);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintSupported(this.getContext())
                    && isFingerprintLoginEnabled()) {
                //指纹验证模式弹框
                if (FingerprintHelper.isFingerprintReady(this.getContext())) {
                    showFingerPwd();
                } else {
                    // Fingerprint is enabled but not ready, so the helper flag and the cached
                    // "use_finger_print_auth" value are both turned off. Later checks then stop
                    // picking fingerprint.
                    FingerPrintAuthHelper.setFingerPrintAuthEnabled(false);
                    KeyValueCache.getInstance(this.getContext()).putString("use_finger_print_auth", "0");
                    showNumberPwd(isLoginOther);
                }
            } else {
                showNumberPwd(isLoginOther);
            }
        } else {
            showNoSetPwd(accountInfo);
        }
    }

    /**
     * Forwards only to a child that implements PwdViewLifecycle; any other child is left alone.
     */
    public void showChildOnShow() {
        if (getChildCount() > 0) {
            View view = this.getChildAt(0);
            if (view instanceof PwdViewLifecycle) {
                ((PwdViewLifecycle) view).onShow();
            }
        }
    }

    public void showChildOnHide() {
        if (getChildCount() > 0) {
            View view = this.getChildAt(0);
            if (view instanceof PwdViewLifecycle) {
                ((PwdViewLifecycle) view).onHide();
            }
        }
    }

    /**
     * This screen gets no SwitchListener and sends no OnDigitCountListener update.
     */
    private void showNoSetPwd(AccountInfo accountInfo) {
        this.removeAllViews();
        NoSetPwdView noSetPwdView = new NoSetPwdView(this.getContext());
        noSetPwdView.setAccountInfo(accountInfo);
        this.addView(noSetPwdView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showFingerPwd() {
        this.removeAllViews();
        TradeHomeFingerPwdView fingerPwdView = new TradeHomeFingerPwdView(this.getContext());
        fingerPwdView.setSwitchListener(this);
        // onShow runs before addView, while the child is not yet attached.
        fingerPwdView.onShow();
        this.addView(fingerPwdView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (viewChangedListener != null) {
            //刷新成指纹验证
            viewChangedListener.onDigitCountChanged(2);
        }
    }

    @Override
    public void showNumberPwd(boolean isLoginOther) {
        this.removeAllViews();

        // The JP screen sends no OnDigitCountListener update; only the non-JP branch reports 1.
        if (BaseApplication.instance.isJpRegion()) {
            TradeHomeNumberPwdViewJP numberPwdViewJP = new TradeHomeNumberPwdViewJP(this.getContext());
            numberPwdViewJP.setSwitchListener(this);
            numberPwdViewJP.setIsLoginOther(isLoginOther);
            this.addView(numberPwdViewJP, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            TradeHomeNumberPwdView numberPwdView = new TradeHomeNumberPwdView(this.getContext());
            numberPwdView.setSwitchListener(this);
            numberPwdView.setIsLoginOther(isLoginOther);
            this.addView(numberPwdView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if (viewChangedListener != null) {
                viewChangedListener.onDigitCountChanged(1);
            }
        }

    }

    @Override
    public void showBiometric() {
        this.removeAllViews();
        TradeHomeBiometricView biometricView = new TradeHomeBiometricView(this.getContext(), autoShowBiometric);
        biometricView.setSwitchListener(this);
        biometricView.onShow();
        this.addView(biometricView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (viewChangedListener != null) {
            // 刷新成生物验证
            viewChangedListener.onDigitCountChanged(3);
        }
    }

    @Override
    public void openFingerprintCheck() {
        // Launches the check for a result with the current requestCode; this class does not handle
        // the result itself.
        CheckLoginForFingerPrintActivity.startForResult(this.getContext(), false, true, requestCode);
    }

    @Override
    public void showLocked(long millis) {
        this.removeAllViews();
        TradeHomePwdLockView tradeHomePwdLockView = new TradeHomePwdLockView(this.getContext());
        tradeHomePwdLockView.setSwitchListener(this);
        // The countdown starts here, before addView; the attach then reschedules it without
        // doubling.
        tradeHomePwdLockView.setLockTime(millis);
        this.addView(tradeHomePwdLockView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onFingerprintError() {
        // Swaps to the passcode screen first, so the dialog appears over it.
        showNumberPwd(false);
        DialogHelper.showSimpleDialog(this.getContext(), "",
                this.getContext().getString(com.talvidor.library.trade.R.string.Android_finger_print_error_reset_tips));
    }

    @Override
    public void onForgotPwd() {
        // Only a known user with neither phone nor email gets the dialog that offers to open the
        // user info route; a null userInfo goes straight to the reset passcode screen.
        UserInfo userInfo = AccountUtils.getUserInfo();
        if (userInfo != null && TextUtils.isEmpty(userInfo.getPhoneNumber()) && TextUtils.isEmpty(userInfo.getEmailAddress())) {
            DialogHelper.showDialogWithResult(BaseApplication.instance.getTopActivity(), "",
                    ResourceKt.getFormattedString(com.talvidor.library.trade.R.string.GRZX_Profile_Link_67_1006),
                    ResourceKt.getFormattedString(com.talvidor.library.trade.R.string.GRZX_Profile_Link_67_1008),
                    ResourceKt.getFormattedString(com.talvidor.library.trade.R.string.GRZX_Profile_Link_67_1007), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The top activity is looked up again at confirm time, since it may
                            // have changed while the dialog was open.
                            if (BaseApplication.instance.getTopActivity() != null) {
                                JumpRouter.jump(BaseApplication.instance.getTopActivity(), ActionCollection.userInfoRoute());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            return;
        }

        ChangeTransactionPasscodeActivity.startReset(this.getContext());
    }

    @Override
    public void onFingerprintUnavailable() {
        // If fingerprint is not ready, a dialog offers the system settings; if it is ready, the
        // fingerprint check opens without a result.
        if (!FingerprintHelper.isFingerprintReady(this.getContext())) {
            DialogHelper.showDialogWithResult(this.getContext(), "",
                    this.getContext().getString(com.talvidor.library.trade.R.string.Android_finger_print_system_un_open_tips),
                    this.getContext().getString(com.talvidor.library.trade.R.string.Android_app_permission_request_dialog_ok),
                    this.getContext().getString(com.talvidor.library.trade.R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openSystemSettings();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

            return;
        }
        CheckLoginForFingerPrintActivity.start(this.getContext(), false, false);
    }

    public void openSystemSettings() {
        // Opens the general system Settings screen, not a fingerprint-specific page.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        this.getContext().startActivity(intent);
    }

    @Override
    public void showDeviceValidate(String msg) {
        this.removeAllViews();
        TradeHomeDeviceValidateView deviceValidateView = new TradeHomeDeviceValidateView(this.getContext());
        this.addView(deviceValidateView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 登录成功
     */
    @Override
    public void onTradeTokenReceived(long expireTime) {
        // Starts the heartbeat with the server's expiry before announcing login success to
        // listeners.
        TradeTokenHeartManager.getInstance().startHeartbeat(expireTime);
        TradeLoginManager.getInstance().notifyLoginSuccessful();
    }

    /**
     * 是否开启了指纹验证
     */
    private boolean isFingerprintLoginEnabled() {
        return FingerPrintAuthHelper.isFingerPrintAuthEnabled(this.getContext());
    }

    public void setEnableBindBio(boolean enableBindBio) {
        // Does nothing unless child 0 is the non-JP TradeHomeNumberPwdView; with no children
        // getChildAt returns null and the instanceof check fails.
        if (getChildAt(0) instanceof TradeHomeNumberPwdView) {
            TradeHomeNumberPwdView view = (TradeHomeNumberPwdView) getChildAt(0);
            view.setEnableBindBio(enableBindBio);
        }
    }

    /**
     * Same guard as setEnableBindBio: ignored for the JP screen and every other child.
     */
    public void selectChildStep(int step) {
        if (getChildAt(0) instanceof TradeHomeNumberPwdView) {
            TradeHomeNumberPwdView view = (TradeHomeNumberPwdView) getChildAt(0);
            view.updateBottomMargin(step);
        }
    }

    public void setTradePwdViewChangedListener(OnDigitCountListener listener) {
        viewChangedListener = listener;
    }

    /**
     * Does nothing; the JP tip that leads here is hidden under the same no-hardware condition.
     */
    @Override
    public void onPageHidden() {
    }

    public void setRequestCodeForOpenBiometric(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onSkinChanged(int currentSkin) {
        if (getChildCount() > 0) {
            View view = this.getChildAt(0);
            if (view instanceof ConfigurationChangeListener) {
                ((ConfigurationChangeListener) view).onActivityConfigurationChanged(getResources().getConfiguration());
            }
        }
    }

    public void setAutoShowBiometricDialog(boolean isAuto) {
        autoShowBiometric = isAuto;
    }
}
