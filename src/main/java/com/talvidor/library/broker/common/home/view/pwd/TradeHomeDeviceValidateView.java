/*
 * Shows a six-cell code entry with an in-view numeric keyboard, used to bind a new device for
 * trade login. Keys from NewVirtualKeyboardView fill the cells through inputIndex. Filling the
 * sixth cell fires a TextWatcher that joins the cells, shows a loading animation and submits the
 * code through BindNewDeviceModel. That model's callback either saves the trade token and reports
 * success to the FingerPrintSwitchListener, or clears the cells and shows the server message. The
 * right button requests a new code through SendValidateCodeModel and stays locked by a countdown
 * driven by CountdownTimer, while configuration changes re-inflate everything through
 * updateLayout.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.timer.CountdownTimer;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.setting.login.FingerPrintSwitchListener;
import com.talvidor.library.trade.setting.login.model.BindNewDeviceModel;
import com.talvidor.library.trade.setting.login.model.SendValidateCodeModel;
import com.talvidor.library.trade.webview.TradeTrackUtils;

import java.util.Map;

/**
 * 新设备校验码验证View
 */
public class TradeHomeDeviceValidateView extends LinearLayout implements View.OnClickListener,
    NewVirtualKeyboardView.NewKeyClickListener, ConfigurationChangeListener {

    /**
     * Context last passed to updateLayout; used to resolve theme colours for the right button.
     */
    private Context context;
    private TextView subTitleView;
    private TextView errorTipsView;
    private TextView rightButton;

    /**
     * The six code cells, rebuilt on every inflation; index i holds the i-th key entered.
     */
    private TextView[] passwordViews;
    private NewVirtualKeyboardView keyboardView;
    private GridView gridView;
    private ImageView backImageView;
    private ObjectAnimator slideAnimator;
    /**
     * Index of the last filled cell: -1 when all cells are empty, 5 when all six are filled. Reset
     * to -1 whenever the layout is rebuilt or the input is cleared.
     */
    private int inputIndex = -1;
    /**
     * True while the keyboard grid is shown; flipped only when a slide animation ends without
     * being cancelled.
     */
    private boolean keyboardExpanded = false;

    /**
     * Seconds left on the resend lock. It starts at 0, so the constructor's startCountdown unlocks
     * the button on the first tick. It is kept across re-inflation and detach so the lock resumes
     * where it stopped.
     */
    private long countdownSeconds;
    /**
     * Set to null on detach and recreated on attach; startCountdown checks for null so it can be
     * called while detached.
     */
    private CountdownTimer countdownTimer = new CountdownTimer();
    private CountdownTimer.CountdownCallback countdownCallback = new CountdownTimer.CountdownCallback() {
        @Override
        public void onTick() {
            // Each tick shows the current value and then decrements, so after startCountdown(60)
            // the ticks show 60, 59, ... 1. On the tick that shows 1 the value reaches 0 and the
            // label is at once replaced by the resend text.
            rightButton.setText(getResources().getString(R.string.WEBULLHK_1103, String.valueOf(countdownSeconds)));
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                rightButton.setClickable(true);
                rightButton.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                rightButton.setText(com.talvidor.library.trade.R.string.WEBULLHK_1101);
                // Removing the callback stops further ticks; a later startCountdown schedules it
                // again.
                countdownTimer.removeCallback(countdownCallback);
            }
        }
    };

    private SendValidateCodeModel sendCodeModel;
    private BaseModel.ModelListener sendCodeCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Re-enabled on every result, because onClick disables the button while the request is
            // in flight.
            rightButton.setEnabled(true);
            // Only code 1 starts the 60-second lock; any other code leaves the button clickable
            // and toasts the server message.
            if (code == 1) {
                startCountdown(60L);
            } else {
                ToastHelper.showToast(message);
            }
        }
    };

    private BindNewDeviceModel bindDeviceModel;
    private BaseModel.ModelListener bindDeviceCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // On code 1 the model carries the new trade token: it is saved, a login event is
            // tracked and the login manager is notified before the listener receives the token
            // lifetime.
            if (code == 1) {
                BindNewDeviceModel bindNewDeviceModel = (BindNewDeviceModel) baseModel;
                AccountMaskSwitch.saveTradeToken(bindNewDeviceModel.getTradeToken());
                TradeTrackUtils.trackEvent(getContext(), "login_trade_success", null);
                TradeLoginManager.getInstance().notifyLoginSuccessful();
                if (switchListener != null) {
                    switchListener.onLoginSuccess(bindNewDeviceModel.getTradeTokenExpireIn());
                }
            } else {
                // clearPasswordInput also hides the loading animation and shows the cells again so
                // the user can retype; the error tip stays until the next key press.
                clearPasswordInput();
                errorTipsView.setVisibility(VISIBLE);
                errorTipsView.setText(message);
            }
        }
    };

    private View inputLayout;
    private LottieAnimationView animationView;


    /**
     * Field initialisers, including countdownTimer, run before updateLayout here, so
     * startCountdown finds a timer.
     */
    public TradeHomeDeviceValidateView(Context context, AttributeSet attributeSet, int theme) {
        super(context, attributeSet, theme);
        updateLayout(context, context.getResources().getConfiguration());
    }

    public TradeHomeDeviceValidateView(Context context) {
        this(context, null);
    }

    public TradeHomeDeviceValidateView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Discards all child views and inflates a fresh layout, so every view field is replaced and
     * any typed digits are lost; the models and their listeners are kept. The configuration
     * argument is not read.
     */
    private void updateLayout(Context context, Configuration configuration) {
        this.context = context;
        removeAllViews();
        View layoutView;
        // When the screen is wider than it is tall the hor layout is used, otherwise the default
        // one.
        boolean isPortrait = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context);
        if (isPortrait) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_new_device_hor_view, this);
        } else {
            layoutView = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_new_device_view, this);
        }
        findViews(layoutView);
        inputIndex = -1;
        bindListeners();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintSupported(this.context)) {
            if (FingerPrintAuthHelper.isFingerPrintAuthEnabled(context)) {
                rightButton.setText(com.talvidor.library.trade.R.string.Android_trade_pwd_dialog_fingerprint);
            } else {
                rightButton.setText(com.talvidor.library.trade.R.string.Android_bind_finger);
            }
        } else {
            rightButton.setText(R.string.Operate_Button_Prs_1003);
        }
        // Resumes the resend lock with the seconds left, which is 0 on the first build.
        startCountdown(countdownSeconds);
    }

    /**
     * Removes any earlier registration before scheduling so ticks never double up, then locks the
     * button with the dimmed colour and the count label.
     */
    private void startCountdown(long countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        if (countdownTimer != null) {
            countdownTimer.removeCallback(countdownCallback);
            countdownTimer.schedule(countdownCallback, 1000L);
        }
        rightButton.setClickable(false);
        rightButton.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));
        rightButton.setText(getResources().getString(R.string.WEBULLHK_1103, String.valueOf(this.countdownSeconds)));
    }

    public void setTips(String tips) {
        this.subTitleView.setText(tips);
    }

    private FingerPrintSwitchListener switchListener;
    public void setSwitchListener(FingerPrintSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void findViews(View layoutView) {
        subTitleView = (TextView) layoutView.findViewById(R.id.tvSubTitle);
        errorTipsView = (TextView) layoutView.findViewById(R.id.tv_error_tips);
        rightButton = (TextView) layoutView.findViewById(R.id.right_btn);

        // Elements must be BaseFontTextView instances, or storing them in this array throws
        // ArrayStoreException.
        passwordViews = new BaseFontTextView[6];
        passwordViews[0] = (TextView) layoutView.findViewById(R.id.tv_pass1);
        passwordViews[1] = (TextView) layoutView.findViewById(R.id.tv_pass2);
        passwordViews[2] = (TextView) layoutView.findViewById(R.id.tv_pass3);
        passwordViews[3] = (TextView) layoutView.findViewById(R.id.tv_pass4);
        passwordViews[4] = (TextView) layoutView.findViewById(R.id.tv_pass5);
        passwordViews[5] = (TextView) layoutView.findViewById(R.id.tv_pass6);
        for (int i = 0; i < passwordViews.length; i++) {
            passwordViews[i].setVisibility(View.VISIBLE);
            // TYPE_NULL keeps the system keyboard from opening, so keys arrive only from the
            // in-view keyboard.
            passwordViews[i].setInputType(InputType.TYPE_NULL);
        }
        keyboardView = (NewVirtualKeyboardView) layoutView.findViewById(R.id.virtualKeyboardView);
        gridView = keyboardView.getGridView();
        backImageView = (ImageView) keyboardView.findViewById(com.talvidor.commonmodule.R.id.imgBack);

        // Tapping any cell opens the keyboard if it is collapsed (see onClick).
        layoutView.findViewById(R.id.rl_pass_1).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_pass_2).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_pass_3).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_pass_4).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_pass_5).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_pass_6).setOnClickListener(this);

        // Looked up on this view rather than layoutView; both work because inflate attached the
        // layout to this.
        inputLayout = findViewById(R.id.input_layout);
        animationView = findViewById(R.id.animation_view);
    }

    private void bindListeners() {
        rightButton.setOnClickListener(this);
        // Only the last cell is watched, because filling it is what submits the code.
        passwordViews[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns unless the sixth cell now holds exactly one character, so clearing it to
                // an empty string, as clearPasswordInput does, never submits.
                if (s.toString().length() != 1 || TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Joins the six cells in order; for example, cells 1, 2, 3, 4, 5, 6 give the code
                // "123456".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    String pwd = passwordViews[i].getText().toString().trim();
                    stringBuilder.append(pwd);
                }
                showLoading();
                // The model is created and its listener registered once, on the first submit, so
                // repeated submits do not stack listeners.
                if (bindDeviceModel == null) {
                    bindDeviceModel = new BindNewDeviceModel();
                    bindDeviceModel.register(bindDeviceCallback);
                }
                bindDeviceModel.setCode(stringBuilder.toString());
                bindDeviceModel.refresh();
            }
        });

        keyboardView.setKeyClickListener(this);
        // One-shot: the listener removes itself on the first layout pass and only then makes the
        // keyboard visible.
        keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                keyboardView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * translationY equal to the grid height slides the keyboard down by the grid height, which is
     * the collapsed state, and 0 is fully shown. A single animator is reused with new end values.
     * Animator.cancel() also calls onAnimationEnd; a cancelled slide neither flips
     * keyboardExpanded nor rotates the icon.
     */
    private void animateKeyboard(float srcHeight, float dstHeight) {
        if (slideAnimator == null) {
            slideAnimator = ObjectAnimator.ofFloat(keyboardView, "translationY", srcHeight, dstHeight);
            slideAnimator.setDuration(500);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (canceled) {
                        canceled = false;
                        return;
                    }
                    rotateBackIcon();
                    keyboardExpanded = !keyboardExpanded;
                }
            });
        } else {
            // setTarget is needed because updateLayout replaces keyboardView; without it the
            // reused animator would keep moving the old, removed view.
            slideAnimator.setTarget(keyboardView);
            slideAnimator.setFloatValues(srcHeight, dstHeight);
        }

        // Cancelling a running slide first makes the new one start from srcHeight, and the cancel
        // flag leaves the state unchanged for the aborted slide.
        if (slideAnimator.isStarted()) {
            slideAnimator.cancel();
        }
        slideAnimator.start();
    }

    /**
     * Reads keyboardExpanded before onAnimationEnd flips it: a collapse turns the icon from 0 to
     * 180 degrees, and an expand turns it from -180 back to 0.
     */
    private void rotateBackIcon() {
        if (keyboardExpanded) {
            ObjectAnimator.ofFloat(backImageView, "rotation", 0, 180).setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(backImageView, "rotation", -180, 0).setDuration(200).start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Disabling the button blocks duplicate send requests until sendCodeCallback re-enables
        // it.
        if (id == R.id.right_btn) {
            if (sendCodeModel == null) {
                sendCodeModel = new SendValidateCodeModel();
                sendCodeModel.register(sendCodeCallback);
            }
            rightButton.setEnabled(false);
            sendCodeModel.refresh();
        } else if (id == com.talvidor.commonmodule.R.id.layout_back) {
            // When expanded, the grid slides from 0 down to its height to collapse; when
            // collapsed, it slides back up to 0.
            if (keyboardExpanded) {
                animateKeyboard(0, gridView.getHeight());
            } else {
                animateKeyboard(gridView.getHeight(), 0);
            }
        } else if (id == R.id.rl_pass_1 || id == R.id.rl_pass_2 || id == R.id.rl_pass_3
            || id == R.id.rl_pass_4 || id == R.id.rl_pass_5 || id == R.id.rl_pass_6) {
            // Cell taps only open the keyboard and never close it.
            if (!keyboardExpanded) {
                animateKeyboard(gridView.getHeight(), 0);
            }
        }
    }

    /**
     * Clears from the last cell to the first, so the watcher on the sixth cell sees an empty
     * string and does not submit.
     */
    public void clearPasswordInput() {
        hideLoading();
        if (passwordViews != null && passwordViews.length > 0) {
            for (int i = passwordViews.length - 1; i >= 0; i--) {
                passwordViews[i].setText("");
            }
        }
        inputIndex = -1;
    }

    @Override
    public void onClick(String number, int buttonIndex) {
        // Index 9 is ignored, 11 deletes, and any index above 11 is ignored. Every other index
        // writes the "name" entry of that key in the keyboard value list into the next cell.
        if (buttonIndex >= 11 || buttonIndex == 9) {
            if (buttonIndex == 11) {
                //点击了删除按钮
                if (inputIndex -1 >= -1) {
                    // Deletes only when a cell is filled. With inputIndex 2, the third cell is
                    // cleared and inputIndex becomes 1; at -1 nothing happens.
                    passwordViews[inputIndex].setText("");
                    inputIndex--;
                }
            }
            return;
        }
        // Advances only while fewer than six cells are filled. At -1 the first key fills cell 0,
        // the key that fills cell 5 triggers the submit, and later keys are dropped.
        if (inputIndex >= -1 && inputIndex < 5) {
            inputIndex++;
            Map bean = (Map) keyboardView.getValueList().get(buttonIndex);
            passwordViews[inputIndex].setText((CharSequence) bean.get("name"));
        }
        // Any non-delete key hides the error tip, even when all cells are already full.
        errorTipsView.setVisibility(INVISIBLE);
    }

    /**
     * The count from PreferenceService picks the Lottie asset: 1 or a missing service selects the
     * light file, 2 the black file, and anything else the dark file. The input area is hidden
     * while the animation plays.
     */
    private void showLoading() {
        PreferenceService preferenceService =
            ServiceRegistry.getInstance().getService(PreferenceService.class);
        int count;
        if (preferenceService == null) {
            count = 1;
        } else {
            count = preferenceService.getCount();
        }
        animationView.setVisibility(View.VISIBLE);
        if (count == 1) {
            animationView.setAnimation("loading_data_light.json");
        } else if (count == 2) {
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
        animationView.setVisibility(View.GONE);
    }

    /**
     * A timer released on detach is rebuilt here and resumes the lock with the seconds left. The
     * configuration listener lets rotation re-inflate the view, and exceptions from the activity
     * lookup are ignored.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
            startCountdown(countdownSeconds);
        }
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
        if (this.countdownTimer != null) {
            countdownTimer.removeCallback(countdownCallback);
            countdownTimer.release();
            countdownTimer = null;
        }
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        updateLayout(getContext(), newConfig);
    }
}
