/*
 * Shows the locked-password screen: a tip with the remaining lock time and two buttons.
 * setLockTime turns a millisecond count into a minutes-and-seconds text through formatLockTime and
 * writes the tip. The left button asks the FingerPrintSwitchListener to cancel and the right one
 * asks it to recover the password; both do nothing until a listener is set. In landscape a bottom
 * spacer is shown and the dialog's bottom margin is cleared after its first layout.
 */
package com.talvidor.library.trade.setting.login;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;

public class PwdLockedLayout extends LinearLayout {
    private Context context;
    private TextView leftButton, rightButton;

    private TextView lockTipText;
    private long lockTime;
    private FingerPrintSwitchListener switchListener;

    public PwdLockedLayout(Context context) {
        this(context,null);
    }

    public PwdLockedLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PwdLockedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_trade_pwd_locked, this);

        bindViews(view);
        setListeners();
        // 横屏适配
        adjustLandscapeLayout();
    }

    /**
     * Takes the remaining lock time in milliseconds and rewrites the tip right away, so each later
     * call replaces the shown time.
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
        lockTipText.setText(context.getString(R.string.Android_pwd_error_lock_tip, formatLockTime(getContext(), lockTime)));
    }

    public void setSwitchListener(FingerPrintSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void bindViews(View view) {
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);
        lockTipText = view.findViewById(R.id.tv_pwd_lock_tip);
    }

    private void setListeners() {
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == R.id.left_btn) {
                    if (switchListener != null) {
                        switchListener.cancel();
                    }
                } else if (id == R.id.right_btn) {
                    if (switchListener != null) {
                        switchListener.requestFindBackPwd();
                    }
                }
            }
        };
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    private String formatLockTime(Context context, long leavingTime) {
        if (context == null) {
            // Without a context the result is a bare "0", with no unit strings.
            return "0";
        }
        // 计算剩余的分钟和秒数
        long minutes = leavingTime / (1000 * 60);
        // Integer division drops leftover milliseconds: for example, 125000 ms gives minutes 2 and
        // seconds (125000 - 120000) / 1000 = 5.
        long seconds = (leavingTime - minutes * 1000 * 60) / 1000;
        // Values from 1 to 9 get a leading zero, but 0 stays "0" and values of 10 or more are
        // written as they are. So 125000 ms reads "02", the minute unit, "05", then the second
        // unit.
        StringBuilder sb = new StringBuilder();
        // 补零处理小于 10 的数字
        if (minutes < 10 && minutes > 0) {
            sb.append("0").append(minutes);
        } else {
            sb.append(minutes);
        }
        // Outside Chinese a space separates each number from its unit; the unit words themselves
        // come from string resources.
        if (!DeviceUtils.isChinese()) {
            sb.append(" ");
        }
        sb.append(context.getString(R.string.Android_min_str)+" ");
        if (seconds < 10 && seconds > 0) {
            sb.append("0").append(seconds);
        } else {
            sb.append(seconds);
        }
        if (!DeviceUtils.isChinese()) {
            sb.append(" ");
        }
        sb.append(context.getString(R.string.Android_sec_str));
        // 格式化输出结果
        return sb.toString();
    }

    // 根据屏幕方向调整布局
    private void adjustLandscapeLayout() {
        // In landscape, bottom_view is shown and the dialog's bottom margin is set to 0 on its
        // first layout. The listener removes itself first so that this margin change does not run
        // it again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.bottom_view).setVisibility(VISIBLE);
            final LinearLayout dialogLayout = findViewById(R.id.dialog_layout);
            dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dialogLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LayoutParams layoutParams = (LayoutParams) dialogLayout.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    dialogLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }
}
