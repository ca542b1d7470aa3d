/*
 * Builds a trade-passcode entry panel that hashes the typed passcode, sends it with
 * GlobalTradeRequests.loginByPwd and passes each outcome to a FingerPrintSwitchListener.
 * Construction inflates either a tablet layout or a vertical one, binds views and listeners,
 * restyles the panel in landscape, and labels the right-hand button from biometric or fingerprint
 * support. The right button, the confirm button, the keyboard action and the forgot-passcode link
 * each end in a listener call or a login request, so navigation only happens once
 * setSwitchListener has been called. isVerticalLayout is fixed at inflation and later decides
 * where error text appears.
 */
package com.talvidor.library.trade.setting.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.views.input.InputPasswordViewJP;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ActivityKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

public class JPNumberPwdLoginLayout extends LinearLayout implements View.OnClickListener {
    private InputPasswordViewJP passwordView;
    private TextView rightBtn;
    private FingerPrintSwitchListener switchListener;
    private Context context;
    private LinearLayout dialogLayout;
    private SubmitButton confirmButton;
    private TextView loginOtherTip;
    /**
     * Assigned only in initialize, true when the vertical layout was inflated; setIsLoginOther and
     * the login error handler read it to decide whether passwordView may show an error.
     */
    private boolean isVerticalLayout = true;
    private boolean noFingerprint = false;  // true hides the fingerprint / passcode-free entry

    /**
     * Looked up once per instance during field initialisation; it may be null, and every use below
     * checks for that before calling it.
     */
    PaperService paperService = ServiceRegistry.getInstance().getService(PaperService.class);

    public JPNumberPwdLoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JPNumberPwdLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * noFingerprint is assigned before initialize so the first updateRightButtonText call already
     * sees it; the XML constructors leave it false.
     */
    public JPNumberPwdLoginLayout(Context context, boolean noFingerprint){
        super(context,null);
        this.noFingerprint = noFingerprint;
        initialize(context);
    }

    private void initialize(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;

        boolean isTabletOrLand = false;
        // The tablet layout is used only when the device is a tablet and
        // OrientationKt.isAppReady() returns false; every other case gets the vertical layout.
        if (DisplayKt.isTablet(context) && !OrientationKt.isAppReady()) {
            isTabletOrLand = true;
        }
        int viewId = isTabletOrLand ? R.layout.layout_login_trade_number_pwd_jp : R.layout.layout_vertical_trade_pwd_jp;
        isVerticalLayout = !isTabletOrLand;

        // Inflating with this as root attaches the layout to this view, so the lookups in
        // bindViews search this view's own children.
        View v = LayoutInflater.from(context).inflate(viewId, this);

        bindViews(v);
        bindListeners();

        // Must run after bindViews because it touches dialogLayout, passwordView and rightBtn; its
        // deferred layout callback can hide rightBtn after updateRightButtonText has shown it.
        setupLandscapeLayout();
        updateRightButtonText();

        Activity activity = ContextKt.findActivity(getContext());
        if (activity != null) {
            // Passes false to setSecureFlag on the host activity, and is skipped when the context
            // does not resolve to an activity.
            ActivityKt.setSecureFlag(activity, false);
        }
    }

    /**
     * Checks the PaperService biometric path first, then the older fingerprint API on SDK 23 and
     * above, and otherwise hides the button. In the biometric path the 1022 label appears only
     * when local data is enabled, full-screen auth is on and a non-empty value is cached under
     * "finger_print_data_v2"; any missing condition gives the 1013 label.
     */
    public void updateRightButtonText() {
        // Reset to visible first, since an earlier call may have taken the final branch and set it
        // to GONE.
        rightBtn.setVisibility(View.VISIBLE);
        if(!noFingerprint && paperService != null && paperService.isBiometricSupported(getContext())) {
            if(paperService.isLocalDataEnabled()){
                String cachePassword = KeyValueCache.getInstance(getContext()).getString("finger_print_data_v2");
                boolean isFullScreen = FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext());
                if(isFullScreen && !TextUtils.isEmpty(cachePassword)) {
                    rightBtn.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1022));
                }else{
                    rightBtn.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1013));
                }
            }else{
                rightBtn.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1013));
            }

        } else if(!noFingerprint && Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(context)){
            if(FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext())) {
                rightBtn.setText(R.string.Android_trade_pwd_dialog_fingerprint);
            } else {
                rightBtn.setText(R.string.Android_bind_finger);
            }
        } else {
            rightBtn.setVisibility(View.GONE); // 没有指纹，不进入免密模式
        }
    }

    /**
     * With a login_other_tip view the flag just toggles it; without one, only the vertical layout
     * reacts, and only to true, so passing false does not clear an error already shown.
     */
    public void setIsLoginOther(boolean isLoginOther) {
        if (loginOtherTip != null) {
            loginOtherTip.setVisibility(isLoginOther ? View.VISIBLE : View.GONE);
        } else {
            if (isLoginOther && isVerticalLayout) {
                passwordView.showErrorMessage(context.getString(R.string.Trade_Pw_Stng_1004));
            }
        }
    }

    public void setSwitchListener(FingerPrintSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void bindViews(View parent) {
        passwordView = findViewById(R.id.inputPasswordView);
        passwordView.showKeyboardDelayed();
        passwordView.getDirectionTv().setText(context.getString(com.talvidor.commonmodule.R.string.Android_enter_transaction_passcode));
        dialogLayout = findViewById(R.id.dialog_layout);
        rightBtn = parent.findViewById(R.id.right_btn);
        loginOtherTip = parent.findViewById(R.id.login_other_tip);
        confirmButton = parent.findViewById(R.id.confirmBtn);
        confirmButton.applyEmptyStyle();
    }

    private void bindListeners() {
        rightBtn.setOnClickListener(this);
        passwordView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        confirmButton.setOnClickListener(this);
        passwordView.setOnFindPasswordClickListener(() -> {
            onForgotPasswordClick();
        });
    }

    /**
     * Returns false so the editor action is not consumed; an empty passcode is ignored, the same
     * as on the confirm button.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String pwd = passwordView.getLabel();
        if (!TextUtils.isEmpty(pwd)) {
            loginWithPassword(pwd);
        }
        return false;
    }

    private void onForgotPasswordClick() {
        if (switchListener != null) {
            switchListener.requestFindBackPwd();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmBtn) {
            String pwd = passwordView.getLabel();
            if (!TextUtils.isEmpty(pwd)) {
                loginWithPassword(pwd);
            }
        } else if (id == R.id.right_btn) {
            // Clicks on the right button do nothing until a listener is set.
            if(switchListener == null){
                return;
            }
            // Follows the same conditions as updateRightButtonText so the action matches the
            // label, e.g. biometric support, local data enabled, full-screen auth on and a cached
            // value lead to switchToBiometricLayout, while any one missing leads to
            // requestOpenBiometric.
            if(paperService != null && paperService.isBiometricSupported(getContext())){
                if(paperService.isLocalDataEnabled()){
                    String cachePassword = KeyValueCache.getInstance(v.getContext()).getString("finger_print_data_v2");
                    boolean isFullScreen = FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext());
                    if(isFullScreen && !TextUtils.isEmpty(cachePassword)) {
                        switchListener.switchToBiometricLayout();
                    }else{
                        switchListener.requestOpenBiometric();
                    }
                }else{
                    switchListener.requestOpenBiometric();
                }
            }else{
                // Below API 23 or without fingerprint hardware support, the request is always to
                // bind a fingerprint.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintSupported(context)){
                    if(FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext())){
                        switchListener.switchToFingerprintLayout();
                    }else {
                        switchListener.requestBindFingerprint();
                    }
                } else {
                    switchListener.requestBindFingerprint();
                }
            }
        }
    }
    /**
     * Only hides the loading indicator on passwordView; nothing here removes the typed text.
     */
    public void clearPassword(){
        passwordView.hideLoading();
    }

    private void loginWithPassword(String pwd) {
        // The loading indicator stays on until a failure path calls clearPassword; the success,
        // new-device and lock paths leave it to the listener's next screen.
        passwordView.showLoading();
        // The request carries the MD5 of a constant prefix joined with the passcode, not the
        // passcode itself.
        String pwdMd5 = FileUtils.md5("YOUR_PASSWORD_SALT" + pwd);
        GlobalTradeRequests.loginByPwd(pwdMd5, 1, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo securityTokenInfo) {
                // Returns early when the view has no context, so nothing below touches resources.
                if (getContext() == null) return;
                // A missing response or empty token counts as failure: loading is hidden and a log
                // line written, but the user sees no message.
                if (securityTokenInfo == null || TextUtils.isEmpty(securityTokenInfo.tradeToken)) {
                    clearPassword();
                    Logger2.log("Trade", "tradeToken is null");
                    return;
                }
                // The token is stored before tracking and before TradeLoginManager and the
                // listener are notified, so code reacting to those notifications can read it.
                AccountMaskSwitch.saveTradeToken(securityTokenInfo.tradeToken);
                TradeTrackUtils.trackEvent(getContext(), "login_trade_success", null);
                TradeLoginManager.getInstance().notifyLoginSuccessful();
                if (switchListener != null) {
                    switchListener.onLoginSuccess(securityTokenInfo.tradeTokenExpireIn);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // A new-device error passes the server message to the listener for phone
                // validation and skips every error display below.
                if ("trade.new.device.validate".equals(errorResponse.code)) {
                    if (switchListener != null) {
                        switchListener.switchToValidatePhoneLayout(errorResponse.msg);
                    }
                    return;
                }
                // Drops the previous error before the new one is chosen; only the vertical layout
                // shows inline errors.
                if(isVerticalLayout) {
                    passwordView.clearError();
                }
                if ("trade.pwd.invalid".equals(errorResponse.code)
                        && errorResponse.pwdResult != null) {
                    // The lock screen needs a non-null, nonzero lock and retry exactly 0, e.g.
                    // lock 30 with retry 0 switches to the locked layout with 30, while lock 30
                    // with retry 2 shows the retry message.
                    if (errorResponse.pwdResult.lock != null && errorResponse.pwdResult.lock != 0 && errorResponse.pwdResult.retry == 0) {
                        if(switchListener != null){
                            switchListener.switchToPwdLockedLayout(errorResponse.pwdResult.lock);
                        }
                    } else {
                        clearPassword();
                        // Chooses the string by remaining tries, e.g. retry 3 gives error_2 filled
                        // with "3", while retry 1 or 0 gives the other string.
                        int resid = errorResponse.pwdResult.retry > 1 ? R.string.Android_trade_pwd_input_error_2
                                : R.string.Android_trade_pwd_input_error;
                        String showMsg = context.getString(resid,
                                String.valueOf(errorResponse.pwdResult.retry));
                        // Tablets outside legacy mode write the message into the direction text;
                        // otherwise only the vertical layout shows it, so a tablet layout in
                        // legacy mode shows nothing.
                        if (DisplayKt.isTablet(context) && !BaseApplication.instance.isCnLegacy()) {
                            passwordView.getDirectionTv().setText(showMsg);
                        } else if(isVerticalLayout){
                            passwordView.showErrorMessage(showMsg);
                        }
                    }
                } else {
                    // Any other error code, or an invalid-passcode error without pwdResult,
                    // becomes a toast built from the code and server message.
                    clearPassword();
                    ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(context,
                            errorResponse.code, errorResponse.msg));
                }
            }
        });
    }

    /**
     * Acts only in landscape, outside legacy mode, and only when the inflated layout has
     * dialog_layout.
     */
    private void setupLandscapeLayout() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        if (BaseApplication.instance.isCnLegacy()) {
            return;
        }

        if (dialogLayout != null) {
            // Gives the dialog a rounded background in the theme colour resolved from nc130 with
            // an 8 radius value.
            dialogLayout.setBackground(
                    DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc130),
                            new float[]{8f}));
            dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the view changes run once on the first
                    // layout pass and are not redone on later passes.
                    dialogLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // top_view and temp_view0 are used without null checks, so any layout that
                    // contains dialog_layout must contain both.
                    View topView = findViewById(R.id.top_view);
                    topView.setVisibility(GONE);

                    View tempView0 = findViewById(R.id.temp_view0);
                    tempView0.setVisibility(View.VISIBLE);
                    passwordView.setShowForgotButton(false);
                    // Runs after initialize's updateRightButtonText, so in landscape the button
                    // ends up hidden; a later public updateRightButtonText call would show it
                    // again.
                    rightBtn.setVisibility(GONE);

                    // LayoutParams here is LinearLayout.LayoutParams, so the cast requires
                    // dialogLayout's parent to be a LinearLayout.
                    LayoutParams params = (LayoutParams) dialogLayout.getLayoutParams();
                    params.bottomMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
                    dialogLayout.setLayoutParams(params);
                }
            });
        }
    }
}
