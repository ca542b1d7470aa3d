/*
 * This activity is shown when the trade session must be unlocked again. It picks one screen (a
 * lock countdown, a system biometric prompt, a legacy fingerprint view or a numeric password
 * keypad) and swaps it into a single root container. The activity itself is the listener those
 * screens call to switch screens or report results. On the biometric path a cached secret is
 * decrypted and hashed, then sent as a password login; success stores the trade token and starts a
 * heartbeat. Exits triggered here go through finishLogin, which either sets RESULT_OK or tells
 * TradeLoginManager the login was cancelled.
 */
package com.talvidor.library.broker.common.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.TransparentSuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.service.services.biometric.BiometricAuthService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ConfirmDialogUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;
import com.talvidor.library.trade.setting.fingprint.CheckLoginForFingerPrintActivity;
import com.talvidor.library.trade.setting.fingprint.DesUtil;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.broker.common.home.view.pwd.TradeHomeDeviceValidateView;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.setting.login.FingerPrintSwitchListener;
import com.talvidor.library.trade.setting.login.FingerprintErrorLayout;
import com.talvidor.library.trade.setting.login.FingerprintLoginLayout;
import com.talvidor.library.trade.setting.login.JPNumberPwdLoginLayout;
import com.talvidor.library.trade.setting.login.NumberPwdLoginLayout;
import com.talvidor.library.trade.setting.login.PwdLockedLayout;
import com.talvidor.library.trade.setting.login.SystemFingerPrintUnOpenLayout;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.networkapi.logging.Logger2;

@TypeAnnotation
public class TradeTokenExpireActivity extends TransparentSuperBaseActivity implements FingerPrintSwitchListener {

    private static final String TAG = "TradeTokenExpireActivity";

    /**
     * Cache key whose value "1" means fingerprint login is turned on; onDeleteSuccess writes "0"
     * here when the legacy fingerprint hardware is not ready.
     */
    private static final String USE_FINGER_PRINT_AUTH = "use_finger_print_auth";

    /**
     * Boolean extra, set only by startForLoginOther, that is passed to the fingerprint and
     * password screens.
     */
    private static final String INTENT_LOGIN_OTHER = "intent_key_login_other";
    /**
     * Long extra; a value above zero makes onDeleteSuccess open the locked screen before any other
     * choice.
     */
    private static final String INTENT_KEY_LOCK_TIME = "intent_key_lock_time";
    /**
     * Boolean extra that blocks the biometric prompt and is passed on to the JP password screen.
     */
    private static final String INTENT_KEY_ONLY_PASSWORD = "intent_key_only_password";

    /**
     * Looked up once for each instance when it is built; it can be null, and onDeleteSuccess
     * checks that before calling it.
     */
    BiometricAuthService authService = ServiceRegistry.getInstance().getService(BiometricAuthService.class);

    /**
     * Root view that holds at most one active screen; each show method clears it before adding its
     * own view.
     */
    private RelativeLayout contentLayout;
    private boolean isLoginOther;
    private boolean onlyPassword = false;

    /**
     * 是否正在显示指纹UI
     */
    private boolean isFingerprintShowing = false;
    
    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
     * screen, and the transition is set to none only when the caller is an Activity.
     */
    public static void startForLoginOther(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TradeTokenExpireActivity.class);
        intent.putExtra(INTENT_LOGIN_OTHER, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The lock time goes unchanged to PwdLockedLayout.setLockTime; zero or a negative value falls
     * through to the normal screen choice in onDeleteSuccess.
     */
    public static void startForLockTime(Context context, long lockTime) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TradeTokenExpireActivity.class);
        intent.putExtra(INTENT_KEY_LOCK_TIME, lockTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startDefault(Context context) {
        startOnlyPassword(context, false);
    }

    /**
     * With onlyPassword true, the biometric prompt is skipped even when it is enabled.
     */
    public static void startOnlyPassword(Context context, boolean onlyPassword) {
        if (context == null) return;
        Intent intent = new Intent(context, TradeTokenExpireActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_KEY_ONLY_PASSWORD, onlyPassword);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is stretched to full size before super.onCreate and before onDeleteSuccess
        // sets the content view.
        setFullScreenWindow();
        super.onCreate(savedInstanceState);
        // Sets the content view, reads the intent extras and shows the first screen.
        onDeleteSuccess();
        setStatusBarTransparent();
    }

    /**
     * Clears the decor padding and makes the window match the parent in both directions, so the
     * root layout can cover the whole display.
     */
    private void setFullScreenWindow() {
        Window window = getWindow();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation to match the zero transition used by the start methods.
        overridePendingTransition(0, 0);
    }

    /**
     * Clears the container and hides any loader, then asks for confirmation in a dialog.
     * Cancelling or dismissing the dialog falls back to the password screen. Confirming uses the
     * cached fingerprint secret to log in.
     */
    private void showBiometricLayout() {
        Logger2.debug(TAG, "showBiometricDialog");
        contentLayout.removeAllViews();
        LoadingDialogManager.hideLoading();
        ConfirmDialogUtils.show(
                this,
                getString(R.string.GRZX_Profile_Link_67_1017),
                getString(R.string.GRZX_Profile_Link_67_1018),
                new ConfirmDialogUtils.Callback() {
                    @Override
                    public void onCancel() {
                        showPasswordLayout();
                    }

                    @Override
                    public void onDismiss() {
                        showPasswordLayout();
                    }

                    @Override
                    public void onConfirm() {

                        String fingerprintPwd = getDecryptedFingerprintData();
                        // An empty result, meaning nothing was cached or decryption failed, sends
                        // the user to the password keypad instead of making a request.
                        if (TextUtils.isEmpty(fingerprintPwd)) {
                            showPasswordLayout();
                            return;
                        }
                        showLoadingState();
                        requestTradeToken(fingerprintPwd);
                    }
                }
        );
    }

    /**
     * Leaves the container empty so only the loading dialog shows while the request runs; each
     * later show method hides the loader again.
     */
    private void showLoadingState() {
        Logger2.debug(TAG, "showLoading");
        contentLayout.removeAllViews();
        LoadingDialogManager.showLoading(this, "");
    }

    private void requestTradeToken(String password) {
        // The secret gets a constant prefix and is then hashed with FileUtils.md5, so only the
        // digest is sent to loginByPwd.
        password = "YOUR_PASSWORD_SALT" + password;
        String md5DecryptedPwd = FileUtils.md5(password);
        GlobalTradeRequests.loginByPwd(md5DecryptedPwd, 2, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo tradeTokenResp) {
                // Responses that arrive after the activity starts finishing are dropped, so no
                // view is added to a closing screen.
                if (isFinishing()) return;

                // A null response or an empty token counts as a failure and returns the user to
                // the password keypad.
                if (tradeTokenResp != null && !TextUtils.isEmpty(tradeTokenResp.tradeToken)) {
                    AccountMaskSwitch.setTradeToken(tradeTokenResp.tradeToken);

                    TradeTrackUtils.trackEvent(TradeTokenExpireActivity.this, "login_trade_success", null);

                    TradeLoginManager.getInstance().notifyLoginSuccessful();

                    // Passes the token lifetime to onLoginSuccess, which starts the heartbeat and
                    // finishes with RESULT_OK.
                    onLoginSuccess(tradeTokenResp.tradeTokenExpireIn);
                } else {
                    Logger2.error("Trade", "tradeToken is null");
                    showPasswordLayout();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (isFinishing()) return;

                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlTradeLoginPassword");

                // Errors are checked in order: device validation first, then the password lock,
                // then fingerprint-specific codes. Only the first two return early; the others
                // fall through to the toast and the password screen.
                if ("trade.new.device.validate".equals(error.code)) {
                    switchToValidatePhoneLayout(error.msg);
                    return;
                } else if ("trade.pwd.invalid".equals(error.code) && error.pwdResult != null && (error.pwdResult.lock != null && error.pwdResult.lock.longValue() != 0) && error.pwdResult.retry == 0) {
                    showPasswordLockedLayout(error.pwdResult.lock);
                    //密码已锁定
                    return;
                } else if ("trade.fingerprint.pwd.code.error".equals(error.code) || "trade.fingerprint.pwd.invalid".equals(error.code)) {
                    // Turns off fingerprint login after a fingerprint password error, then still
                    // shows the toast and the keypad below.
                    FingerPrintAuthHelper.disableFingerPrintAuth();
                }
                // The message is looked up from the error code, with the server's msg passed along
                // as well.
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(TradeTokenExpireActivity.this, error.code, error.msg));
                showPasswordLayout();
            }
        });
    }

    private void showFingerprintLayout() {
        Logger2.debug(TAG, "showFingerPrintUI");
        // Setting this flag lets onStart rebuild this view after onStop has removed it.
        isFingerprintShowing = true;

        LoadingDialogManager.hideLoading();
        contentLayout.removeAllViews();
        FingerprintLoginLayout fingerprintLoginLayout = new FingerprintLoginLayout(this);
        fingerprintLoginLayout.setSwitchListener(this);
        fingerprintLoginLayout.setIsLoginOther(isLoginOther);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(fingerprintLoginLayout, layoutParams);
    }

    public void onDeleteSuccess() {
        setContentView(R.layout.activity_trade_token_expire);

        // For the JP region the window resizes for the soft keyboard, and the root fits the system
        // windows so the keypad is not covered.
        if (BaseApplication.instance.isJpRegion()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            findViewById(R.id.root_layout).setFitsSystemWindows(true);
        }

        // Missing extras default to false, false and 0, which leads to normal screen selection.
        isLoginOther = getIntent().getBooleanExtra(INTENT_LOGIN_OTHER, false);
        onlyPassword = getIntent().getBooleanExtra(INTENT_KEY_ONLY_PASSWORD, false);
        long lockTime = getIntent().getLongExtra(INTENT_KEY_LOCK_TIME, 0);
        contentLayout = findViewById(R.id.root_layout);

        // On a tablet in landscape, a quarter of the screen width is padded on each side, so the
        // content fills the middle half. For example, a width of 2000 gives 500 padding on each
        // side and 1000 for the content.
        if (DeviceUtils.isLandscape() && DisplayKt.isTablet()) {
            //左右留一半空间
            int screenWidth = DisplayKt.screenWidth();
            contentLayout.setPadding(screenWidth / 4, 0, screenWidth / 4, 0);
        }

        // A tap on the root container, outside the child screen, cancels the login.
        contentLayout.setOnClickListener(this::onRootClick);

        // A lock time wins first. If the system biometric service is supported, only it is tried,
        // and the legacy fingerprint branch is skipped. The biometric prompt needs the service
        // enabled, the cached flag set to "1" and onlyPassword false; otherwise the keypad is
        // shown.
        if (lockTime > 0) {
            showPasswordLockedLayout(lockTime);
        } else if (authService != null && authService.isSupported(this)) {
            if (authService.isEnabled() && isFingerprintAuthEnabled() && !onlyPassword) {
                showBiometricLayout();
            } else {
                showPasswordLayout();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintSupported(this) && isFingerprintAuthEnabled()) {
            if (FingerprintHelper.isFingerprintReady(this)) {
                showFingerprintLayout();
            } else {
                KeyValueCache.getInstance(this).putString(USE_FINGER_PRINT_AUTH, "0");
                showPasswordLayout();
            }
        } else {
            showPasswordLayout();
        }
    }

    private void onRootClick(View view) {
        //点击空白处也直接finish
        finishLogin(false);
    }

    /**
     * 实现状态栏透明
     */
    public void setStatusBarTransparent() {
        // On Lollipop and later the layout draws under a transparent status bar; older versions
        // fall back to a translucent status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Clears the fingerprint flag, so onStart will not bring fingerprint back. The JP region gets
     * a layout that receives onlyPassword; other regions get the plain keypad. Both receive this
     * activity as the listener and the login-other flag.
     */
    private void showPasswordLayout() {
        Logger2.debug(TAG, "showNumberKeyboardUI");
        isFingerprintShowing = false;
        contentLayout.removeAllViews();
        LoadingDialogManager.hideLoading();

        if (BaseApplication.instance.isJpRegion()) {
            JPNumberPwdLoginLayout numberPwdLoginLayout = new JPNumberPwdLoginLayout(this, onlyPassword);
            numberPwdLoginLayout.setSwitchListener(this);
            numberPwdLoginLayout.setIsLoginOther(isLoginOther);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(numberPwdLoginLayout, layoutParams);
        } else {
            NumberPwdLoginLayout numberPwdLoginLayout = new NumberPwdLoginLayout(this);
            numberPwdLoginLayout.setSwitchListener(this);
            numberPwdLoginLayout.setIsLoginOther(isLoginOther);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(numberPwdLoginLayout, layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the fingerprint screen on return to the foreground, but only on API 23 or
        // higher, where that screen is used.
        if (isFingerprintShowing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showFingerprintLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the fingerprint views while the activity is stopped but keeps the flag true, so
        // onStart knows to rebuild them.
        if (isFingerprintShowing) {
            contentLayout.removeAllViews();
        }

    }

    /**
     * Only the exact value "1" counts; a missing value or any other value means fingerprint login
     * is off.
     */
    private boolean isFingerprintAuthEnabled() {
        return "1".equals(KeyValueCache.getInstance(this).getString(USE_FINGER_PRINT_AUTH));
    }

    /**
     * A success sets RESULT_OK. Anything else tells TradeLoginManager the login was cancelled.
     * Both cases then call finish, which also removes the exit animation.
     */
    public void finishLogin(boolean success) {
        if (success) {
            setResult(Activity.RESULT_OK);
        } else {
            TradeLoginManager.getInstance().notifyLoginCancel();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and treated as a cancelled login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishLogin(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the countdown screen with the remaining lock time and clears the fingerprint flag so
     * onStart does not replace it.
     */
    private void showPasswordLockedLayout(long leftLockTime) {
        Logger2.debug(TAG, "showPwdLockView");
        isFingerprintShowing = false;
        contentLayout.removeAllViews();
        PwdLockedLayout pwdLockedLayout = new PwdLockedLayout(this);
        pwdLockedLayout.setSwitchListener(this);
        pwdLockedLayout.setLockTime(leftLockTime);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(pwdLockedLayout, layoutParams);
    }

    /**
     * Shown when fingerprint binding is requested but the device fingerprint is not ready; from
     * here the user can open the system settings.
     */
    private void showSystemFingerprintNotOpenLayout() {
        Logger2.debug(TAG, "showSystemFingerPrintNotOpen");
        isFingerprintShowing = false;
        contentLayout.removeAllViews();

        SystemFingerPrintUnOpenLayout systemFingerPrintOpenLayout = new SystemFingerPrintUnOpenLayout(this);
        systemFingerPrintOpenLayout.setSwitchListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(systemFingerPrintOpenLayout, layoutParams);
    }

    @Override
    public void switchToFingerprintLayout() {
        Logger2.debug(TAG, "switchFingerPrintLoginLayout");
        showFingerprintLayout();
    }

    @Override
    public void switchToNumberPwdLayout() {
        Logger2.debug(TAG, "switchNumberPwdLoginLayout");
        showPasswordLayout();
    }

    @Override
    public void switchToBiometricLayout() {
        Logger2.debug(TAG, "switchBiometricLoginLayout");
        showBiometricLayout();
    }

    /**
     * Opens the fingerprint check activity with arguments false and true, then closes this screen
     * as a cancelled login.
     */
    @Override
    public void requestOpenBiometric() {
        Logger2.debug(TAG, "requestOpenBiometric");
        CheckLoginForFingerPrintActivity.start(this, false, true);
        finishLogin(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keypad again only when the single child is a NumberPwdLoginLayout or a
        // subclass of it; other screens are left unchanged.
        if (contentLayout.getChildCount() == 1 && contentLayout.getChildAt(0) instanceof NumberPwdLoginLayout) {
            ((NumberPwdLoginLayout) contentLayout.getChildAt(0)).showKeyboard();
        }
    }

    @Override
    public void switchToPwdLockedLayout(long lockTime) {
        Logger2.debug(TAG, "switchPwdLockedLayout");
        showPasswordLockedLayout(lockTime);
    }

    /**
     * Replaces the current screen with the fingerprint error view and clears the fingerprint flag
     * so onStart will not rebuild fingerprint.
     */
    @Override
    public void switchToFingerprintErrorLayout() {
        Logger2.debug(TAG, "switchFingerPrintErrorLayout");
        isFingerprintShowing = false;
        contentLayout.removeAllViews();
        FingerprintErrorLayout fingerprintErrorLayout = new FingerprintErrorLayout(this);
        fingerprintErrorLayout.setSwitchListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(fingerprintErrorLayout, layoutParams);
    }

    @Override
    public void requestFindBackPwd() {
        Logger2.debug(TAG, "requestFindBackPwd");
        UserInfo userInfo = AccountUtils.getUserInfo();
        // A user with no phone number and no email gets a dialog offering to open the profile,
        // because neither contact exists to recover the passcode through. A null userInfo, or one
        // with either contact, goes straight to the passcode reset.
        if (userInfo != null && TextUtils.isEmpty(userInfo.getPhoneNumber()) && TextUtils.isEmpty(userInfo.getEmailAddress())) {
            DialogHelper.showOptionDialog(
                    ActivityTracker.getTopActivity(),
                    "",
                    ResourceKt.getFormattedString(R.string.GRZX_Profile_Link_67_1006, new Object[0]),
                    ResourceKt.getFormattedString(R.string.GRZX_Profile_Link_67_1008, new Object[0]),
                    ResourceKt.getFormattedString(R.string.GRZX_Profile_Link_67_1007, new Object[0]),
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The profile route is opened from the current top activity, and only
                            // when one exists; with none, the dialog closes and this screen stays
                            // open.
                            if (ActivityTracker.getTopActivity() != null) {
                                JumpRouter.jump(ActivityTracker.getTopActivity(), ActionCollection.userInfoRoute());
                                finishLogin(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            finishLogin(false);
                        }
                    },
                    true
            );
        } else {
            ChangeTransactionPasscodeActivity.startReset(this);
            finishLogin(false);
        }
    }

    /**
     * If the fingerprint hardware is ready, it hands off to the check activity (false, false) and
     * cancels this login; otherwise it explains that system fingerprint is not turned on.
     */
    @Override
    public void requestBindFingerprint() {
        Logger2.debug(TAG, "requestBindFingerPrint");
        if (FingerprintHelper.isFingerprintReady(this)) {
            CheckLoginForFingerPrintActivity.start(this, false, false);
            finishLogin(false);
        } else {
            showSystemFingerprintNotOpenLayout();
        }
    }

    @Override
    public void requestSystemFingerprintSetting() {
        Logger2.debug(TAG, "requestSystemFingerPrintSetting");
        // Opens the general system Settings screen rather than a fingerprint page, then cancels
        // this login.
        startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        finishLogin(false);
    }

    /**
     * Shows device validation with the tip text from the server error, reached when the error code
     * is "trade.new.device.validate".
     */
    @Override
    public void switchToValidatePhoneLayout(String tip) {
        Logger2.debug(TAG, "switchValidatePhoneCode");
        isFingerprintShowing = false;
        contentLayout.removeAllViews();
        TradeHomeDeviceValidateView deviceValidateLayout = new TradeHomeDeviceValidateView(this);
        deviceValidateLayout.setSwitchListener(this);
        deviceValidateLayout.setTips(tip);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(deviceValidateLayout, layoutParams);
    }

    @Override
    public void cancel() {
        Logger2.debug(TAG, "cancel");
        finishLogin(false);
    }

    /**
     * Called both by the biometric request path and by the child screens. It starts the heartbeat
     * with the given expiry, reports success and finishes with RESULT_OK.
     */
    @Override
    public void onLoginSuccess(long expireIn) {
        Logger2.debug(TAG, "loginSuccess");
        TradeTokenHeartManager.getInstance().startHeartbeat(expireIn);
        TradeLoginManager.getInstance().notifyLoginSuccessful();
        finishLogin(true);
    }

    /**
     * Reads the cached fingerprint data and decrypts it with DesUtil and a constant key. It
     * returns an empty string when nothing is cached or when decryption throws; callers treat that
     * as "use the password keypad".
     */
    private String getDecryptedFingerprintData() {
        String fingerPrintData = KeyValueCache.getInstance(this).getString("finger_print_data_v2");
        if (!TextUtils.isEmpty(fingerPrintData)) {
            try {
                return DesUtil.decrypt(fingerPrintData, "YOUR_DES_KEY");
            } catch (Exception e) {
                Logger2.error(TAG, "DesUtil.decrypt error:" + e.toString());
            }
        }
        return "";
    }
}
