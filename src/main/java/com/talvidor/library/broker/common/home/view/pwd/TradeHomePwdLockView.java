/*
 * Shows the passcode lock-out screen with a live countdown and a reset link that calls
 * onForgotPwd. setLockTime stores the remaining milliseconds, renders them and schedules a
 * CountdownTimer callback. Each tick rewrites the text and then subtracts 1000; at zero or below
 * it asks the SwitchListener to return to passcode entry. The callback is removed on detach and
 * scheduled again on attach while time remains. A configuration change re-inflates the landscape
 * or portrait layout and redraws the current remaining time.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.base.timer.CountdownTimer;
import com.talvidor.library.trade.R;

/**
 * 交易密码锁定提示页面
 */
public class TradeHomePwdLockView extends RelativeLayout implements ConfigurationChangeListener {

    //倒计时
    private long remainingMillis;
    //提示文本
    private TextView lockTipView;
    private TextView resetView;
    private Context context;
    private SwitchListener switchListener;

    //定时器
    private CountdownTimer timer = new CountdownTimer();

    public TradeHomePwdLockView(Context context) {
        this(context, null);
    }

    public TradeHomePwdLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeHomePwdLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, context.getResources().getConfiguration());
    }

    /**
     * Uses the horizontal layout only when width is strictly greater than height, so a square
     * screen gets the portrait layout. newConfig is not read.
     */
    private void init(Context context, Configuration newConfig) {
        this.context = context;
        this.removeAllViews();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        View view;
        if (screenWidth > screenHeight) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_pwd_lock_hor_view, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_pwd_lock_view, this);
        }

        bindViews(view);
        setResetClickListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // startTimer removes any pending callback first, so a timer already started by setLockTime
        // before attach is not doubled.
        if (remainingMillis > 0) {
            startTimer();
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
        // Time spent detached is not counted, since remainingMillis only decreases inside
        // tickTask.
        timer.removeCallback(tickTask);
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws the starting value at once, because the first tick only fires after 1000 ms.
     */
    public void setLockTime(long millis) {
        this.remainingMillis = millis;
        lockTipView.setText(this.context.getString(R.string.Android_pwd_error_lock_tip, formatRemaining(getContext(), millis)));
        startTimer();
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void bindViews(View view) {
        resetView = view.findViewById(R.id.tv_reset_pwd);
        lockTipView = view.findViewById(R.id.tv_pwd_lock_tip);
    }

    private void setResetClickListener() {
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    switchListener.onForgotPwd();
                }
            }
        });
    }

    /**
     * 格式化剩余时间
     */
    private String formatRemaining(Context context, long millis) {
        // A null context yields the bare string "0" instead of a formatted time.
        if (context == null) {
            return "0";
        }

        // Example: 125000 ms gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds. That
        // renders as " 02 <min> 05 <sec>" outside CJK locales and "02<min>05<sec>" in CJK locales.
        long minutes = millis / (60 * 1000);
        long seconds = (millis - (minutes * 1000 * 60)) / 1000;

        StringBuilder builder = new StringBuilder();
        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }
        // Zero minutes prints "0", not "00", because of the > 0 check; 10 or more prints as is.
        // Seconds are always padded to two digits.
        if (minutes < 10 && minutes > 0) {
            builder.append("0").append(minutes);
        } else {
            builder.append(minutes);
        }
        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }
        builder.append(context.getString(R.string.Android_min_str));
        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }

        if (seconds < 10) {
            builder.append("0").append(seconds);
        } else {
            builder.append(seconds);
        }
        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }
        builder.append(context.getString(R.string.Android_sec_str));

        return builder.toString();
    }

    /**
     * Text is drawn before the decrement, so setLockTime(3000) shows 03 seconds, then 03, 02 and
     * 01 on the ticks. After the third tick remainingMillis reaches 0 and the screen switches back
     * with showNumberPwd(false).
     */
    private CountdownTimer.CountdownCallback tickTask = new CountdownTimer.CountdownCallback() {
        @Override
        public void onTick() {
            try {
                // The exception catch covers any failure during a tick, which then silently skips
                // that tick's update.
                lockTipView.setText(context.getString(R.string.Android_pwd_error_lock_tip, formatRemaining(getContext(), remainingMillis)));

                remainingMillis -= 1000;
                if (remainingMillis <= 0) {
                    timer.removeCallback(tickTask);

                    if (switchListener != null) {
                        switchListener.showNumberPwd(false);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Removing before scheduling keeps at most one pending tickTask however often this is called.
     */
    private void startTimer() {
        timer.removeCallback(tickTask);
        timer.schedule(tickTask, 1000);
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        init(getContext(), newConfig);
        // init replaced lockTipView, so the new layout is filled in at once instead of waiting for
        // the next tick. tickTask reads the field and so updates the new view.
        lockTipView.setText(context.getString(R.string.Android_pwd_error_lock_tip, formatRemaining(getContext(), remainingMillis)));
    }
}
