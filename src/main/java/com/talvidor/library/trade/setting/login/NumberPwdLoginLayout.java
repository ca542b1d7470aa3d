/*
 * Shows a six-digit trade password entry with an on-screen number keyboard and logs in as soon as
 * the sixth box is filled. Keyboard taps fill the paired TextView and ImageView boxes left to
 * right through currentIndex. A text watcher on the last box joins all six digits and calls
 * loginWithPassword. That method shows a loading animation, hashes and sends the password, then
 * reports success or passes errors to the FingerPrintSwitchListener or shows them inline. The
 * right button's label (refreshFingerprintButton) and its click handling follow the same biometric
 * and fingerprint decision tree, while one reused ObjectAnimator slides the keyboard and keeps
 * keyboardVisible in step.
 */
package com.talvidor.library.trade.setting.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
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

import java.util.Map;

import retrofit2.Call;

public class NumberPwdLoginLayout extends LinearLayout implements View.OnClickListener, NewVirtualKeyboardView.NewKeyClickListener{
    /**
     * Looked up once when the view is built and may be null, so every use checks it first and
     * otherwise falls back to the plain fingerprint path.
     */
    PaperService paperService = ServiceRegistry.getInstance().getService(PaperService.class);
    private Context context;
    private LinearLayout dialogLayout;
    private TextView titleText, leftButton, rightButton;
    /**
     * Index i of passwordTexts and passwordImages is the same box: the text holds the digit and
     * the image shows a filled or an empty circle.
     */
    private TextView[] passwordTexts;
    private ImageView[] passwordImages;
    TextView errorTipText;
    private TextView loginOtherTip;
    private NewVirtualKeyboardView keyboardView;
    private GridView keyboardGrid;
    private ObjectAnimator animator;
    private FingerPrintSwitchListener switchListener;
    private int currentIndex = -1; // 当前输入位置，-1 表示尚未输入
    /**
     * Changed only by the animator's end callback, never set directly, so it reflects the last
     * slide that finished rather than one still running.
     */
    private boolean keyboardVisible = false;

    private boolean isInitialized = false;

    private View inputLayout;
    private LottieAnimationView loadingView;

    public NumberPwdLoginLayout(Context context) {
        this(context,null);
    }

    public NumberPwdLoginLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NumberPwdLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Tablets get layout_login_trade_number_pwd only while OrientationKt.isAppReady() is
        // false; all other cases use the vertical layout, and the tablet branch below widens that
        // layout's side padding to 80dp.
        int layoutId = (DisplayKt.isTablet(context) && !OrientationKt.isAppReady()) ? R.layout.layout_login_trade_number_pwd : R.layout.layout_vertical_trade_pwd;
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        if (DisplayKt.isTablet(context) && OrientationKt.isAppReady()) {
            View inputContainer = findViewById(R.id.passwordInputContainer);
            inputContainer.setPadding(DisplayKt.dpToPx(80), 0, DisplayKt.dpToPx(80), 0);
        }

        // bindViews must run before setListeners, adjustLandscapeLayout and
        // refreshFingerprintButton, because all three dereference the views it looks up.
        bindViews(view);
        setListeners();
        // 横屏适配
        adjustLandscapeLayout();
        // In landscape, the layout listener registered by adjustLandscapeLayout runs on the first
        // layout pass after this and hides both buttons, overriding the visibility set here.
        refreshFingerprintButton();
        Activity activity = ContextKt.findActivity(getContext());
        if (activity != null) {
            // Passes false to ActivityKt.setSecureFlag on the hosting activity; when the context
            // does not resolve to an activity nothing is changed.
            ActivityKt.setSecureFlag(activity, false);
        }
    }

    /**
     * Resets visibility to VISIBLE first, so re-running it can show a button that an earlier run
     * hid. With PaperService biometrics, a paper account with fingerprint auth enabled and a
     * non-empty stored "finger_print_data_v2" gets label 1022 and every other case gets 1013.
     * Otherwise, API 23+ devices with fingerprint hardware get the fingerprint or bind label, and
     * on the rest the button is hidden.
     */
    public void refreshFingerprintButton() {
        rightButton.setVisibility(VISIBLE);

        if (paperService != null && paperService.isBiometricSupported(getContext())) {
            if (paperService.isPaperAccount()) {
                String encryptedStr = KeyValueCache.getInstance(getContext()).getString("finger_print_data_v2");
                if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext()) && !TextUtils.isEmpty(encryptedStr)) {
                    rightButton.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1022));
                } else {
                    rightButton.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1013));
                }
            } else {
                rightButton.setText(getContext().getString(R.string.GRZX_Profile_Link_67_1013));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(context)) {
                if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(getContext())) {
                    rightButton.setText(R.string.Android_trade_pwd_dialog_fingerprint);
                } else {
                    rightButton.setText(R.string.Android_bind_finger);
                }
            } else {
                rightButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Layouts that have login_other_tip toggle it either way. Layouts without it reuse the error
     * tip line, where only true writes the message and false leaves the line as it is.
     */
    public void setIsLoginOther(boolean isLoginOther) {
        if (loginOtherTip != null) {
            loginOtherTip.setVisibility(isLoginOther ? VISIBLE : GONE);
        } else {
            if (isLoginOther && errorTipText != null) {
                errorTipText.setVisibility(VISIBLE);
                errorTipText.setText(R.string.Trade_Pw_Stng_1004);
            }
        }
    }

    public void setSwitchListener(FingerPrintSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void bindViews(View view) {
        dialogLayout = findViewById(R.id.dialog_layout);
        titleText = view.findViewById(R.id.tvTitle);
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);
        errorTipText = view.findViewById(R.id.errorTipsTv);

        // 密码相关的组件
        passwordTexts = new BaseFontTextView[6];
        passwordImages = new ImageView[6];
        // Array order follows tv_pass1 to tv_pass6, and the login watcher joins the boxes in this
        // order, so each index must match its on-screen position.
        passwordTexts[0] = (TextView) view.findViewById(R.id.tv_pass1);
        passwordTexts[1] = (TextView) view.findViewById(R.id.tv_pass2);
        passwordTexts[2] = (TextView) view.findViewById(R.id.tv_pass3);
        passwordTexts[3] = (TextView) view.findViewById(R.id.tv_pass4);
        passwordTexts[4] = (TextView) view.findViewById(R.id.tv_pass5);
        passwordTexts[5] = (TextView) view.findViewById(R.id.tv_pass6);
        passwordImages[0] = (ImageView) view.findViewById(R.id.img_pass1);
        passwordImages[1] = (ImageView) view.findViewById(R.id.img_pass2);
        passwordImages[2] = (ImageView) view.findViewById(R.id.img_pass3);
        passwordImages[3] = (ImageView) view.findViewById(R.id.img_pass4);
        passwordImages[4] = (ImageView) view.findViewById(R.id.img_pass5);
        passwordImages[5] = (ImageView) view.findViewById(R.id.img_pass6);

        loginOtherTip = view.findViewById(R.id.login_other_tip);

        // 虚拟键盘相关
        keyboardView = (NewVirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
        // The grid's height is the offset that later show and hide slides use to move the keyboard
        // fully out of view.
        this.keyboardGrid = (GridView) this.keyboardView.getGridView();

        //密码格点击事件
        view.findViewById(R.id.rl_pass_1).setOnClickListener(this);
        // All six box containers route to onClick(View), which only slides the keyboard in; the
        // digits themselves come from the keyboard.
        view.findViewById(R.id.rl_pass_2).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_3).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_4).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_5).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_6).setOnClickListener(this);

        inputLayout = findViewById(R.id.input_layout);
        loadingView = findViewById(R.id.animation_view);
    }

    private void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Only the sixth box is watched, because digits fill the boxes strictly left to right, so
        // a digit landing here means all six are filled.
        passwordTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing and backspace set the text to empty, so they never trigger a login;
                // only a single entered character does.
                if (s.toString().length() == 1 && !TextUtils.isEmpty(s.toString())) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        sb.append(passwordTexts[i].getText().toString().trim());
                    }
                    // Each box is trimmed before joining, so six entered digits give a
                    // six-character string, for example boxes holding 1 to 6 give "123456".
                    loginWithPassword(context, sb.toString());
                }
            }
        });

        keyboardView.setKeyClickListener(this);
        // 获取键盘的高度后以滑入动画显示键盘
        keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on the first layout pass, when the keyboard height is known. Sliding from that
            // height to 0 brings the keyboard up from below, and when the slide completes
            // keyboardVisible goes from false to true.
            @Override
            public void onGlobalLayout() {
                // 首次获取到高度后更新键盘的位置
                animateKeyboard(keyboardView.getHeight(), 0);
                keyboardView.setVisibility(View.VISIBLE);
                // 移除监听器以避免多次调用
                keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    // 使用ObjectAnimator来处理键盘的平移动画
    private void animateKeyboard(float from, float to) {
        // A single animator is reused; later calls only replace its range. keyboardVisible flips
        // when a slide ends without being cancelled, so callers choose the direction from the
        // current flag.
        if (animator == null) {
            // translationY is in pixels: 0 is the resting position and a positive value pushes the
            // keyboard down by that amount, out of view.
            animator = ObjectAnimator.ofFloat(keyboardView, "translationY", from, to);
            animator.setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                // This flag is shared by every run of the reused animator, so it is reset after
                // each end; otherwise a later uncancelled slide would not flip keyboardVisible.
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        keyboardVisible = !keyboardVisible;
                    }
                    canceled = false;
                }
            });
        } else {
            animator.setFloatValues(from, to);
        }
        // Cancelling a running slide fires its cancel and then its end callback, so that slide
        // leaves keyboardVisible unchanged and only the newly started slide decides it.
        if (animator.isStarted()) {
            animator.cancel();
        }
        animator.start();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.left_btn) {
            if (switchListener != null) {
                switchListener.requestFindBackPwd();
            }
        } else if (id == R.id.right_btn) {
            if (switchListener == null) {
                return;
            }
            // Follows the same tree as refreshFingerprintButton, so each label leads to its
            // matching action; a change to one needs the same change in the other.
            if (paperService != null && paperService.isBiometricSupported(getContext())) {
                if (paperService.isPaperAccount()) {
                    String encryptedStr = KeyValueCache.getInstance(v.getContext()).getString("finger_print_data_v2");
                    if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext()) && !TextUtils.isEmpty(encryptedStr)) {
                        switchListener.switchToBiometricLayout();
                    } else {
                        switchListener.requestOpenBiometric();
                    }
                } else {
                    switchListener.requestOpenBiometric();
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(context)) {
                    if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(v.getContext())) {
                        // 已启用指纹认证，切换为指纹登录
                        switchListener.switchToFingerprintLayout();
                    } else {
                        // 未启用指纹认证，跳转到指纹认证绑定流程
                        switchListener.requestBindFingerprint();
                    }
                } else {
                    switchListener.requestBindFingerprint();
                }
            }
        } else if (id == com.talvidor.commonmodule.R.id.layout_back) {

            // layout_back toggles the keyboard: when visible it slides down by the grid height,
            // and when hidden it slides back up. A slide still running has not yet updated
            // keyboardVisible, so a quick second tap picks the direction from the old state.
            if (keyboardVisible) {
                animateKeyboard(0, keyboardGrid.getHeight());
            } else {
                animateKeyboard(keyboardGrid.getHeight(), 0);
            }

        } else if (id == R.id.rl_pass_1 || id == R.id.rl_pass_2 || id == R.id.rl_pass_3 || id == R.id.rl_pass_4 || id == R.id.rl_pass_5 || id == R.id.rl_pass_6) {
            // Box taps only open the keyboard; they never close it or move the input position.
            if (!keyboardVisible) {
                animateKeyboard(keyboardGrid.getHeight(), 0);
            }
        }
    }

    /**
     * Slides the number keyboard up when it is hidden, as tapping the password boxes does.
     */
    public void showKeyboard() {
        if (!keyboardVisible && keyboardGrid != null) {
            animateKeyboard(keyboardGrid.getHeight(), 0);
        }
    }

    /**
     * Also restores the input area through hideLoading, so the failed-login paths that call this
     * hand the boxes back to the user. The index goes back to -1 so the next digit fills the first
     * box.
     */
    public void clearPassword() {
        hideLoading();
        if (passwordImages != null && passwordImages.length > 0) {
            for (int i = passwordImages.length - 1; i >= 0; i--) {
                passwordTexts[i].setText("");
                passwordImages[i].setImageResource(R.drawable.shape_circle_stroke);
            }
        }
        currentIndex = -1;
    }

    @Override
    public void onClick(String num, int pos) {
        // Positions below 11 other than 9 are digit keys and 11 is backspace; 9 and anything above
        // 11 do nothing. The digit shown is the "name" entry of that key's map in getValueList,
        // not the num argument.
        if (pos < 11 && pos != 9) { //点击0~9按钮
            // currentIndex runs from -1 (empty) to 5 (full). At -1 a digit goes into box 0 and the
            // index becomes 0; at 5 further digits are dropped, so at most six are kept.
            if (currentIndex >= -1 && currentIndex < 5) {
                currentIndex++;
                passwordTexts[currentIndex].setText((CharSequence) ((Map) keyboardView.getValueList().get(pos)).get("name"));
                passwordImages[currentIndex].setImageResource(R.drawable.shape_circle_fill);
            }
        } else {
            if (pos == 11) { //点击退格键

                // Same as currentIndex >= 0: at -1 there is nothing to delete, and otherwise the
                // current box is emptied and the index steps back, for example from 2 to 1.
                if (currentIndex - 1 >= -1) { //判断是否删除完毕
                    passwordTexts[currentIndex].setText("");
                    passwordImages[currentIndex].setImageResource(R.drawable.shape_circle_stroke);
                    currentIndex--;
                }
            }
        }
    }

    private void showLoading() {
        // The animation file follows PreferenceService.getCount(): 1 (also used when the service
        // is missing) picks the light file, 2 the black one, and any other value the dark one.
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        int count;
        if (service == null) {
            count = 1;
        } else {
            count = service.getCount();
        }
        loadingView.setVisibility(View.VISIBLE);
        if (count == 1) {
            loadingView.setAnimation("loading_data_light.json");
        } else if (count == 2) {
            loadingView.setAnimation("loading_data_black.json");
        } else {
            loadingView.setAnimation("loading_data_dark.json");
        }

        loadingView.playAnimation();
        // Hides the input area for the length of the request; only hideLoading, reached through
        // clearPassword, shows it again.
        inputLayout.setVisibility(View.GONE);
    }

    private void hideLoading() {
        inputLayout.setVisibility(View.VISIBLE);
        loadingView.pauseAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 密码登录
     *
     * @param password 交易密码
     */
    private void loginWithPassword(Context context, String password) {
        showLoading();
        // The digits are prefixed with a fixed string and hashed by FileUtils.md5, so the request
        // receives the hash rather than the entered digits; the second argument is passed as 1.
        GlobalTradeRequests.loginByPwd(FileUtils.md5("PASSWORD_SALT_PLACEHOLDER" + password), 1, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(Call<SecurityTokenInfo> call, SecurityTokenInfo response) {
                // The reply can arrive after the view has lost its context; a null context ends
                // handling without touching the UI.
                Context context = NumberPwdLoginLayout.this.getContext();
                if (context == null) {
                    return;
                }
                // Success needs a non-empty tradeToken. The token is saved, tracked, announced
                // through TradeLoginManager, and then passed to the listener together with its
                // expiry.
                if (response != null && !TextUtils.isEmpty(response.tradeToken)) {
                    AccountMaskSwitch.saveTradeToken(response.tradeToken);
                    // 登录交易成功
                    TradeTrackUtils.trackEvent(NumberPwdLoginLayout.this.getContext(), "login_trade_success", null);

                    TradeLoginManager.getInstance().notifyLoginSuccessful();
                    if (switchListener != null) {
                        switchListener.onLoginSuccess(response.tradeTokenExpireIn);
                    }
                } else {
                    // A reply without a token counts as a failure: the boxes are cleared and the
                    // input is shown again, with only a warning logged and nothing shown to the
                    // user.
                    clearPassword();
                    Logger2.logWarning("Trade", "tradeToken is null");
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                // A new-device check switches to phone validation with the server message. It
                // returns before any clearPassword call, so the boxes and the loading state are
                // left as they are.
                if ("trade.new.device.validate".equals(response.code)) {
                    if (switchListener != null) {
                        switchListener.switchToValidatePhoneLayout(response.msg);
                    }
                    return;
                }

                if (errorTipText != null) {
                    // Hides any earlier error line first, so only the outcome of this attempt is
                    // shown.
                    errorTipText.setVisibility(INVISIBLE);
                }
                if ("trade.pwd.invalid".equals(response.code) && response.pwdResult != null) {
                    // The account counts as locked when lock is non-null and non-zero and no
                    // retries remain; the lock value is then handed to the listener for the locked
                    // screen.
                    if (response.pwdResult.lock != null && response.pwdResult.lock != 0 && response.pwdResult.retry == 0) {
                        // 密码输入超过最大次数锁定交易
                        if (switchListener != null) {
                            switchListener.switchToPwdLockedLayout(response.pwdResult.lock);
                        }
                    } else {
                        clearPassword();
                        int errorRes = R.string.Android_trade_pwd_input_error;
                        // The message depends on the tries left: retry 3 picks
                        // Android_trade_pwd_input_error_2 with "3", while retry 1 keeps
                        // Android_trade_pwd_input_error with "1".
                        if (response.pwdResult.retry > 1) {
                            errorRes = R.string.Android_trade_pwd_input_error_2;
                        }
                        String message = context.getString(errorRes, String.valueOf(response.pwdResult.retry));
                        // Phones and the CN legacy build show the message in the error line; other
                        // tablets replace the title text with it.
                        if (!DisplayKt.isTablet(context) || BaseApplication.instance.isCnLegacy()) {
                            if (errorTipText != null) {
                                errorTipText.setVisibility(View.VISIBLE);
                                errorTipText.setText(message);
                            }
                        } else {
                            titleText.setText(message);
                        }
                    }
                } else {
                    clearPassword();
                    // Any other error clears the boxes and shows a toast whose text
                    // ErrorMessageMapper resolves from the code and the server message.
                    ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(context, response.code, response.msg));
                }
            }
        });
    }

    // 根据屏幕方向调整布局
    private void adjustLandscapeLayout() {
        // Applies only in landscape outside the CN legacy build; the view changes wait for
        // dialogLayout's first layout pass.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !BaseApplication.instance.isCnLegacy()) {
            if (dialogLayout != null) {
                dialogLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc130), new float[]{8.0F}));
                dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so that the layout changes made below, which trigger new
                        // layout passes, do not run this block again.
                        dialogLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        findViewById(R.id.top_view).setVisibility(View.GONE);
                        findViewById(R.id.temp_view0).setVisibility(View.VISIBLE);
                        // Hides both buttons whatever refreshFingerprintButton chose, so landscape
                        // offers no fingerprint or find-password button.
                        leftButton.setVisibility(GONE);
                        rightButton.setVisibility(GONE);
                        LinearLayout.LayoutParams layoutParams = (LayoutParams) dialogLayout.getLayoutParams();
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
                        dialogLayout.setLayoutParams(layoutParams);

                        LayoutParams keyParams = (LayoutParams) keyboardView.getLayoutParams();
                        // Height 0 with weight 1 lets the keyboard take whatever vertical space
                        // the dialog leaves, instead of its own measured height.
                        keyParams.height = 0;
                        keyParams.weight = 1;
                        keyboardView.setLayoutParams(keyParams);
                    }
                });
            }
        }
    }
}
