/*
 * Lock screen that lets the user back in either through a confirm dialog or by drawing a gesture
 * pattern. switchLockMode shows one of two panels and records in showPromptOnResume whether the
 * dialog should reappear on resume. The dialog mode is chosen only when LockSettings reports both
 * the biometric prompt and biometric gesture options on, and onResume re-reads them. Unlocking
 * finishes the activity. Using up the gesture attempts, or confirming logout, clears every lock
 * and opens login.
 */
package com.talvidor.accountmodule.userinfo.locks.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.locks.view.GestureUnLockView;
import com.talvidor.accountmodule.userinfo.locks.view.cell.VerifyStatus;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ConfirmDialogUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ToastHelper;

public class BiometricPromptActivity extends BaseActivity implements View.OnClickListener, GestureUnLockView.GestureCallback {
    private ConstraintLayout biometricLockLayout;
    private LinearLayout gestureLockLayout;
    private TalvidorTextView logoutView,gestureUnlockText,biometricUnlockText,changeBiometricText,topInfoText,forgetPasswordText;
    /**
     * Mode found at setup or at the last resume check; onResume compares it with LockSettings to
     * notice changes.
     */
    private boolean biometricEnabled;
    /**
     * True while the biometric panel is shown, so coming back to the activity reopens the dialog;
     * switching to the gesture panel clears it.
     */
    private boolean showPromptOnResume;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private GestureUnLockView gestureView;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0L;

    public static void start(Context context) {
        Intent intent = new Intent(context, BiometricPromptActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_biometric_prompt;
    }

    private boolean isBiometricUnlockOn() {
        return LockSettings.isBiometricPromptEnabled() && LockSettings.isBiometricGestureEnabled();
    }

    @Override
    protected void initListeners() {
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        forgetPasswordText =  findViewById(R.id.tv_forget_password);
        changeBiometricText =  findViewById(R.id.tv_change_biometric);
        topInfoText =  findViewById(R.id.tv_top_info);
        gestureLockLayout = findViewById(R.id.ll_gesture_unlock);
        biometricLockLayout = findViewById(R.id.ll_biometric_lock);
        logoutView = findViewById(R.id.tv_loginout);
        gestureUnlockText = findViewById(R.id.tv_gesture_unLock);
        biometricUnlockText = findViewById(R.id.tv_biometric_unLock);
        gestureView = findViewById(R.id.gesture_view);
        logoutView.setOnClickListener(this);
        gestureUnlockText.setOnClickListener(this);
        biometricUnlockText.setOnClickListener(this);
        changeBiometricText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        gestureView.setGestureCallBack(this);

        biometricUnlockText.setBackground(DrawableUtils.createRoundDrawable(-1, new float[]{4.0f}));
        gestureView.setModeVerify();
        // The assignment inside the call stores the mode before the panels switch. The link to
        // change mode is shown only when biometric mode is available.
        switchLockMode((biometricEnabled = isBiometricUnlockOn()));
        changeBiometricText.setVisibility(biometricEnabled ? View.VISIBLE : View.GONE);
        showBiometricDialog();
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Settings may change while this screen is paused, so the layout is redone only when the
        // combined setting differs from the stored one.
        if (isBiometricUnlockOn() != biometricEnabled) {
            switchLockMode((biometricEnabled = isBiometricUnlockOn()));
            changeBiometricText.setVisibility(biometricEnabled ? View.VISIBLE : View.GONE);
        }

        if (showPromptOnResume) {
            showBiometricDialog();
        }
    }

    /**
     * Does nothing unless biometric mode is available. Confirm unlocks by finishing. Cancel falls
     * back to the gesture panel, posted to the main looper so it runs after this callback returns.
     */
    private void showBiometricDialog() {
        if (!biometricEnabled) {
            return;
        }

        ConfirmDialogUtils.show(this, getString(R.string.GRZX_Profile_Link_67_1019), getString(R.string.GRZX_Profile_Link_67_1023), new ConfirmDialogUtils.Callback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switchLockMode(false);
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The logout link and the forgotten-password link both open the same logout confirmation.
        if (biometricUnlockText == v) {
            showBiometricDialog();
        }else if (logoutView == v || forgetPasswordText == v) {
            //退出登录
            DialogHelper.showOptionDialog(this, getString(R.string.Operate_Button_Prs_1005),
                    getString(R.string.Setting_Basics_View_1045), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            logOut();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true);
        }else if (gestureUnlockText == v) {
            switchLockMode(false);
        }else if (changeBiometricText == v) {
            // This link is visible only when biometric mode is available, so the check in
            // showBiometricDialog does not block the dialog opened here.
            switchLockMode(true);
            showBiometricDialog();
        }
    }

    @Override
    public void onGestureStatus(VerifyStatus verifyStatus, int counter) {
        if (verifyStatus == VerifyStatus.STATUS_SUCCESS_VERITY) {
            finish();
        } else if (verifyStatus == VerifyStatus.STATUS_FAILED_VERITY) {
            if (counter <= 0) {
                logOut();
            } else {
                topInfoText.setText(getString(R.string.Account_Security_Rmd_1044));
            }
        }
    }

    /**
     * Clears all stored locks before asking for login; the guest flag is set to false after finish
     * is called.
     */
    private void logOut() {
        LockSettings.resetAllLocks();
        LoginManager.getInstance().showLoginDialog();
        finish();
        LoginManager.getInstance().setGuest(false);
        ToastHelper.showToast(getString(R.string.Android_setting_log_out));
    }

    private void switchLockMode(boolean isBiometric) {
        showPromptOnResume = isBiometric;
        if (isBiometric) {
            biometricLockLayout.setVisibility(View.VISIBLE);
            gestureLockLayout.setVisibility(View.GONE);
        }else{
            biometricLockLayout.setVisibility(View.GONE);
            gestureLockLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to quit. With a hint at 9000 ms, a press at 10000
        // ms finishes every activity, while one at 12000 ms only shows the hint again and restarts
        // the window. Back is always consumed, so a single press never just closes the lock
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastHelper.showToast(getString(R.string.Android_please_return_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                BaseApplication.instance.finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
