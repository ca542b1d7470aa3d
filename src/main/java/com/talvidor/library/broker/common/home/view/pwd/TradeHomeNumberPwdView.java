/*
 * Shows a six-digit trade-password pad with its own virtual keyboard, hashes the typed digits and
 * sends them to the trade login request, then reports the outcome through a SwitchListener. Digits
 * go from the keyboard callback into six text/dot boxes tracked by currentIndex, and filling the
 * sixth box fires the login. The right-hand button offers a biometric or fingerprint path picked
 * from the same device checks in both updateFingerprintHint and onClick. The layout is inflated
 * again on each activity configuration change, so every view field is rebound each time and must
 * not be cached elsewhere.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.ktx.permission.ActivityKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ScreenUtils;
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
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

import kotlin.Unit;

/**
 * Inflates one of three layouts into itself and listens for activity configuration changes only
 * while attached; the host reacts to login, lock, device-check and fingerprint events through
 * switchListener.
 */
public class TradeHomeNumberPwdView extends RelativeLayout implements View.OnClickListener, NewVirtualKeyboardView.NewKeyClickListener, ConfigurationChangeListener, PwdViewLifecycle {
    private SwitchListener switchListener;
    private TextView tvTitle;
    private TextView errorTipsView;
    private View inputLayout;
    private LottieAnimationView animationView;
    private TextView[] passwordTextViews;
    private ImageView[] passwordImageViews;
    private TextView leftButton;
    private TextView rightButton;
    private NewVirtualKeyboardView keyboardView;
    /**
     * Index of the last filled box, from -1 when empty up to 5 when all six digits are in.
     */
    private int currentIndex = -1;
    private Context context;
    /**
     * Looked up once when the view is built and may be null, so each use checks it before calling.
     */
    PaperService fingerprintService = ServiceRegistry.getInstance().getService(PaperService.class);
    // 屏蔽绑定指纹的入口
    private boolean enableBindBio = true;

    public TradeHomeNumberPwdView(Context context) {
        this(context, null);
    }

    public TradeHomeNumberPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeHomeNumberPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateLayout(context, context.getResources().getConfiguration());
    }

    /**
     * removeAllViews comes first so that inflating again after a rotation replaces the old layout
     * instead of adding a second one. The pad layout wins whenever the legacy flag is set;
     * otherwise a screen wider than it is tall picks the horizontal layout.
     */
    private void inflateLayout(Context context, Configuration configuration) {
        this.context = context;
        removeAllViews();
        View rootView;
        if (BaseApplication.instance.isCnLegacy()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_number_pwd_view_pad, this);
        } else {
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_number_pwd_hor_view, this);
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_number_pwd_view, this);
            }
        }
        // Views must be bound before listeners, the hint and clearPassword run, because all three
        // use the fields bindViews sets.
        bindViews(rootView);
        bindListeners();
        updateFingerprintHint();
        clearPassword();
    }

    /**
     * Registration with the activity is tied to attach and detach so a view that has left the
     * window no longer gets onActivityConfigurationChanged; any failure finding the activity is
     * ignored.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).addConfigurationChangeListener(this);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Mirrors onAttachedToWindow so the listener added there is removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignore) {

        }
    }


    /**
     * Sets the right button's label from the same checks onClick uses, so the label matches the
     * action a tap will take. If binding is turned off the button is hidden outright.
     */
    public void updateFingerprintHint() {
        if (!enableBindBio) {
            rightButton.setVisibility(GONE);
            return;
        }

        rightButton.setVisibility(VISIBLE);
        // The biometric service path is tried first; the older fingerprint API is used only when
        // that service is missing or reports no support.
        if (fingerprintService != null && fingerprintService.isBiometricSupported(getContext())) {
            if (fingerprintService.isSgAccount()) {
                // For this account type the "enabled" label needs both the auth setting on and a
                // non-empty stored signature; either missing falls back to the bind label.
                String fingerprintSignature = KeyValueCache.getInstance(getContext()).getString("finger_print_data_v2");
                if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext()) && !TextUtils.isEmpty(fingerprintSignature)) {
                    rightButton.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1022));
                } else {
                    rightButton.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1013));
                }
            } else {
                rightButton.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1013));
            }
        } else if (Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(context)) {
            if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext())) {
                rightButton.setText(R.string.Android_trade_pwd_dialog_fingerprint);
            } else {
                rightButton.setText(R.string.Android_bind_finger);
            }
        } else {
            // Neither biometric nor fingerprint support, so the button is hidden.
            rightButton.setVisibility(GONE);
        }
    }


    /**
     * Only a true value changes anything; passing false leaves any tip already shown.
     */
    public void setIsLoginOther(boolean isLoginOther) {
        if (isLoginOther) {
            errorTipsView.setVisibility(VISIBLE);
            errorTipsView.setText(R.string.Trade_Pw_Stng_1004);
        }
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Each call replaces the arrays with new ones of length six, which login and the key handler
     * index by position 0 to 5.
     */
    private void bindViews(View lyRoot) {
        tvTitle = lyRoot.findViewById(R.id.tvTitle);
        errorTipsView = lyRoot.findViewById(R.id.tv_error_tips);
        leftButton = lyRoot.findViewById(R.id.left_btn);
        rightButton = lyRoot.findViewById(R.id.right_btn);
        passwordTextViews = new BaseFontTextView[6];
        passwordImageViews = new ImageView[6];
        passwordTextViews[0] = lyRoot.findViewById(R.id.tv_pass1);
        passwordTextViews[1] = lyRoot.findViewById(R.id.tv_pass2);
        passwordTextViews[2] = lyRoot.findViewById(R.id.tv_pass3);
        passwordTextViews[3] = lyRoot.findViewById(R.id.tv_pass4);
        passwordTextViews[4] = lyRoot.findViewById(R.id.tv_pass5);
        passwordTextViews[5] = lyRoot.findViewById(R.id.tv_pass6);
        passwordImageViews[0] = lyRoot.findViewById(R.id.img_pass1);
        passwordImageViews[1] = lyRoot.findViewById(R.id.img_pass2);
        passwordImageViews[2] = lyRoot.findViewById(R.id.img_pass3);
        passwordImageViews[3] = lyRoot.findViewById(R.id.img_pass4);
        passwordImageViews[4] = lyRoot.findViewById(R.id.img_pass5);
        passwordImageViews[5] = lyRoot.findViewById(R.id.img_pass6);
        keyboardView = lyRoot.findViewById(R.id.virtualKeyboardView);
        lyRoot.findViewById(R.id.rl_pass_1).setOnClickListener(this);
        lyRoot.findViewById(R.id.rl_pass_2).setOnClickListener(this);
        lyRoot.findViewById(R.id.rl_pass_3).setOnClickListener(this);
        lyRoot.findViewById(R.id.rl_pass_4).setOnClickListener(this);
        lyRoot.findViewById(R.id.rl_pass_4).setOnClickListener(this);
        lyRoot.findViewById(R.id.rl_pass_5).setOnClickListener(this);
        // Called on this view rather than lyRoot; because inflate attached the layout to this,
        // both find the same children.
        inputLayout = findViewById(R.id.input_layout);
        animationView = findViewById(R.id.animation_view);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Only the sixth box is watched, so login starts once all six digits are present.
        passwordTextViews[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Requiring exactly one character keeps clearPassword, which sets the box to
                // empty, from starting a login.
                if (s.toString().length() == 1 && !TextUtils.isEmpty(s.toString())) {
                    StringBuilder pwdBuilder = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        pwdBuilder.append(passwordTextViews[i].getText().toString().trim());
                    }
                    // The password is the six box texts joined in order, for example 1, 2, 3, 4,
                    // 5, 6 gives "123456".
                    login(context, pwdBuilder.toString());
                }
            }
        });
        keyboardView.setKeyClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_btn) {
            if (switchListener != null) {
                switchListener.onForgotPwd();
            }
        } else if (i == R.id.right_btn) {
            // Without a listener a tap on the right button does nothing, since every branch only
            // forwards to it.
            if (switchListener == null) return;
            if (fingerprintService != null && fingerprintService.isBiometricSupported(getContext())) {
                if (fingerprintService.isSgAccount()) {
                    String fingerprintSignature = KeyValueCache.getInstance(v.getContext()).getString("finger_print_data_v2");
                    // Shows the biometric prompt only when auth is on and a stored signature
                    // exists; otherwise the listener is asked to start the fingerprint check.
                    if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext())
                            && !TextUtils.isEmpty(fingerprintSignature)
                    ) {
                        switchListener.showBiometric();
                    } else {
                        switchListener.openFingerprintCheck();
                    }
                } else {
                    switchListener.openFingerprintCheck();
                }
            } else if (Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(context)) {
                if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext())) {
                    switchListener.showFingerPwd();
                } else {
                    switchListener.onFingerprintUnavailable();
                }
            } else {
                switchListener.onFingerprintUnavailable();
            }
        }
    }

    /**
     * Also hides the loading animation, so after a failed login the input row is back. Resetting
     * currentIndex to -1 makes the next digit go into the first box.
     */
    public void clearPassword() {
        hideLoading();
        if (passwordImageViews != null && passwordImageViews.length > 0) {
            for (int i = passwordImageViews.length - 1; i >= 0; i--) {
                passwordTextViews[i].setText("");
                passwordImageViews[i].setImageResource(R.drawable.shape_circle_stroke);
            }
        }
        currentIndex = -1;
    }

    /**
     * Positions below 11 other than 9 are treated as digit keys and 11 as backspace; any other
     * position is ignored. The digit text comes from the keyboard's value list entry at that
     * position under "name".
     */
    @Override
    public void onClick(String text, int position) {
        int n = 6;
        if (position < 11 && position != 9) { //点击0~9按钮
            // With currentIndex at -1 a digit fills box 0 and sets the index to 0; at 5 all boxes
            // are full and further digits are dropped.
            if (currentIndex >= -1 && currentIndex < n - 1) {
                currentIndex++;
                passwordTextViews[currentIndex].setText(keyboardView.getValueList().get(position).get("name"));
                passwordImageViews[currentIndex].setImageResource(R.drawable.shape_circle_fill);
            }
        } else {
            if (position == 11) { //点击退格键
                // At index 0 this clears box 0 and moves to -1; at -1 the test is -2 >= -1, which
                // fails, so backspace on an empty pad does nothing.
                if (currentIndex - 1 >= -1) {
                    passwordTextViews[currentIndex].setText("");
                    passwordImageViews[currentIndex].setImageResource(R.drawable.shape_circle_stroke);
                    currentIndex--;
                }
            }
        }
    }

    /**
     * Hides the input row while the animation plays; hideLoading shows it again.
     */
    private void showLoading() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // A missing preference service counts as theme 1 and picks the light animation; 2 picks
        // the black one and any other value the dark one.
        int theme = preferenceService == null ? 1 : preferenceService.getCount();
        animationView.setVisibility(VISIBLE);
        if (theme == 1) {
            animationView.setAnimation("loading_data_light.json");
        } else if (theme == 2) {
            animationView.setAnimation("loading_data_black.json");
        } else {
            animationView.setAnimation("loading_data_dark.json");
        }
        animationView.playAnimation();
        inputLayout.setVisibility(GONE);
    }

    private void hideLoading() {
        inputLayout.setVisibility(VISIBLE);
        animationView.pauseAnimation();
        animationView.setVisibility(GONE);
    }

    private final static String PASSWORD_PREFIX = "PASSWORD_SALT_PLACEHOLDER";

    /**
     * Shows loading before the request, and every failure branch except locking and device
     * validation ends in clearPassword, which hides it again.
     */
    private void login(Context context, String password) {
        showLoading();
        // The salt constant is put in front of the raw digits before the md5 hash, and only this
        // hash is sent.
        final String encryptedPwd = FileUtils.md5(PASSWORD_PREFIX + password);
        GlobalTradeRequests.loginByPwd(encryptedPwd, 1, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, final SecurityTokenInfo data) {
                // An empty or missing trade token is handled like a failure: the pad is cleared
                // and the event is logged, with no message shown to the user.
                if (getContext() == null) return;
                if (data == null || TextUtils.isEmpty(data.tradeToken)) {
                    clearPassword();
                    Logger2.log("Trade", "tradeToken is null");
                    return;
                }
                // On success the hashed password goes into the token store and the server token
                // into AccountMaskSwitch before the login-changed event is sent, so code reacting
                // to that event sees both.
                TradeTokenStore.getInstance().setToken(encryptedPwd);
                AccountMaskSwitch.setTradeToken(data.tradeToken);
                TradeTrackUtils.trackEvent(getContext(), "login_trade_success", null);
                TradeEventNotifier.notifyLoginChanged();
                if (switchListener != null) {
                    switchListener.onTradeTokenReceived(data.tradeTokenExpireIn);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                // A new-device check is passed to the listener with the server message and skips
                // all the error display below.
                if ("trade.new.device.validate".equals(error.code)) {
                    if (switchListener != null) {
                        switchListener.showDeviceValidate(error.msg);
                    }
                    return;
                }

                // Both views are hidden first and shown again only on the retry branch, so the
                // lock and dialog branches leave them hidden.
                errorTipsView.setVisibility(INVISIBLE);
                leftButton.setVisibility(INVISIBLE);
                if ("trade.pwd.invalid".equals(error.code) && error.pwdResult != null) {
                    // Locked means a non-null, non-zero lock value with zero retries left; a lock
                    // value with retries still left takes the retry branch.
                    if (error.pwdResult.lock != null && error.pwdResult.lock != 0L && error.pwdResult.retry == 0) {
                        if (switchListener != null) {
                            switchListener.showLocked(error.pwdResult.lock);
                        }
                    } else {
                        clearPassword();
                        leftButton.setVisibility(VISIBLE);
                        errorTipsView.setVisibility(VISIBLE);
                        // Retries above one use the plural text, for example 3 shows "3"; one or
                        // fewer use the singular text.
                        if (error.pwdResult.retry > 1) {
                            errorTipsView.setText(context.getString(R.string.Android_trade_pwd_input_error_2, String.valueOf(error.pwdResult.retry)));
                        } else {
                            errorTipsView.setText(context.getString(R.string.Android_trade_pwd_input_error, String.valueOf(error.pwdResult.retry)));
                        }
                    }
                } else {
                    // Other errors get a simple dialog whose text ErrorMessageMapper builds from
                    // the error code and message.
                    clearPassword();
                    DialogHelper.showSimpleDialog(context, "", ErrorMessageMapper.getErrorMessage(context, error.code, error.msg));
                }
            }
        });
    }

    /**
     * Refreshes the button label and redraws the keyboard keys each time the pad is shown, then
     * calls setSecureFlag with false on the host activity.
     */
    @Override
    public void onShow() {
        updateFingerprintHint();
        if (keyboardView != null) {
            keyboardView.getKeyBoardAdapter().notifyDataSetChanged();
        }

        Activity activity = ContextKt.findActivity(getContext());
        if (activity != null) {
            ActivityKt.setSecureFlag(activity, false);
        }
    }

    /**
     * Calls setSecureFlag with true on the host activity when the pad is hidden, the opposite of
     * onShow.
     */
    @Override
    public void onHide() {
        Activity activity = ContextKt.findActivity(getContext());
        if (activity != null) {
            ActivityKt.setSecureFlag(activity, true);
        }
    }

    /**
     * Inflating again picks the layout for the new orientation and clears any digits already
     * typed.
     */
    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        // 横竖屏切换 重新load
        inflateLayout(getContext(), newConfig);
    }

    /**
     * Takes effect at the next updateFingerprintHint, which runs on inflation and in onShow.
     */
    public void setEnableBindBio(boolean enableBindBio) {
        this.enableBindBio = enableBindBio;
    }

    /**
     * Works only in layouts that contain the bottom space view: that view is hidden and its space
     * is given to the right button's bottom margin instead.
     */
    public void updateBottomMargin(int margin) {
        View blankView = findViewById(R.id.bottomSpaceView);
        if (blankView != null) {
            blankView.setVisibility(GONE);
            ViewKt.updateLayoutParams(rightButton, (it) -> {
                if (it instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) it).bottomMargin = margin;
                }
               return Unit.INSTANCE;
            });
        }
    }
}
