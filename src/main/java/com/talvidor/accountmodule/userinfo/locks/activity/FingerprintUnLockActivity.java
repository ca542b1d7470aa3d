/*
 * Lock screen that the user must pass by fingerprint or by drawing a gesture before using the app.
 * loadData picks the starting mode from LockSettings.isFingerLockOn. The gestureMode flag then
 * decides, in updateFingerprintListening, whether a FingerprintHelper is created and listening or
 * released; onStart, onStop and onDestroy keep that helper in step with the activity lifecycle. A
 * fingerprint match plays an exit animation before finishing, while a gesture match finishes at
 * once. Three fingerprint failures or counted errors push the user into gesture mode with the
 * fingerprint option hidden, and running out of gesture attempts or confirming the
 * forgotten-password dialog clears the locks and logs out.
 */
package com.talvidor.accountmodule.userinfo.locks.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.locks.view.GestureUnLockView;
import com.talvidor.accountmodule.userinfo.locks.view.cell.VerifyStatus;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.support.FingerprintHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ToastHelper;

/**
 * Acts as its own click listener, gesture callback and fingerprint callback, so every outcome
 * arrives in the methods below and changes the same fields.
 */
public class FingerprintUnLockActivity extends BaseActivity implements View.OnClickListener, GestureUnLockView.GestureCallback, FingerprintHelper.FingerprintCallback {
    private LinearLayout gestureUnlockLayout;
    private LinearLayout fingerUnlockLayout;
    private TextView fingerUnlockText;
    private TextView forgetPasswordView;
    private TextView topInfoView;
    private GestureUnLockView gestureView;
    private LottieAnimationView exitAnimationView;
    private LottieAnimationView enterAnimationView;
    private TextView gestureUnlockText;
    private TextView touchTipView;
    private TextView tipMessageView;
    /**
     * True while the gesture pad is shown; updateFingerprintListening reads it to decide whether
     * fingerprint scanning runs or the helper is released.
     */
    private boolean gestureMode;
    /**
     * Time of the last back press that showed the hint toast. Starting at 0 means the first press
     * is always far more than 2000 ms later, so it always takes the hint branch.
     */
    private long lastBackPressTime = 0;
    /**
     * Fingerprint failures plus counted errors; nothing in this class resets it, so it only grows
     * until the switch to gesture mode at three.
     */
    private int failCount;
    /**
     * Null whenever no fingerprint scan is active. It is created on demand and set back to null
     * each time it is cancelled or released, so the next call builds a fresh one.
     */
    private FingerprintHelper fingerprintHelper;
    private Vibrator vibrator;

    public static void start(Context context) {
        Intent intent = new Intent(context, FingerprintUnLockActivity.class);
        // NEW_TASK allows starting from a non-activity Context; NO_ANIMATION suppresses the window
        // transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.actiivty_de_block;
    }


    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    protected void initListeners() {
        gestureUnlockLayout = findViewById(R.id.ll_gesture_unlock);
        fingerUnlockLayout = findViewById(R.id.ll_finger_unlock);
        fingerUnlockText = findViewById(R.id.tv_finger_unlock);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        topInfoView = findViewById(R.id.tv_top_info);
        gestureView = findViewById(R.id.gesture_view);
        exitAnimationView = findViewById(R.id.animation_view_out);
        enterAnimationView = findViewById(R.id.animation_view_enter);
        gestureUnlockText = findViewById(R.id.tv_gesture_unlock);
        touchTipView = findViewById(R.id.tv_touch_tip);
        tipMessageView = findViewById(R.id.tv_tip_message);
    }

    @Override
    protected void initObservers() {
        fingerUnlockText.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        gestureUnlockText.setOnClickListener(this);
        gestureView.setGestureCallBack(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        setSwipeBackEnabled(false);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        applyImmersiveStatusBar();
        getCustomActionBar().setVisibility(View.GONE);
        gestureView.setModeVerify();
        boolean fingerUnlock = LockSettings.isFingerLockOn();
        // Gesture mode is the default unless finger lock is on; e.g. with finger lock off this
        // calls switchUnlockMode(true) and the next line hides the link back to fingerprint
        // unlock.
        switchUnlockMode(!fingerUnlock);
        fingerUnlockText.setVisibility(!fingerUnlock ? View.GONE : View.VISIBLE);
        // Must follow switchUnlockMode because it reads gestureMode; in gesture mode it releases
        // the helper instead of starting a scan.
        updateFingerprintListening();
        showEnterAnimation();
    }

    private void showEnterAnimation() {
        exitAnimationView.setVisibility(View.GONE);
        enterAnimationView.setVisibility(View.VISIBLE);
        enterAnimationView.setAnimation("enter_data.json");
        enterAnimationView.playAnimation();
    }

    /**
     * Swaps the visible Lottie view to the exit clip and finishes 300 ms later, so the clip has
     * that long on screen.
     */
    private void showExitAnimation() {
        enterAnimationView.setVisibility(View.GONE);
        exitAnimationView.setVisibility(View.VISIBLE);
        exitAnimationView.setAnimation("out_data.json");
        exitAnimationView.playAnimation();
        exitAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // When the application's activity list holds fewer than two entries, the main
                // screen is opened through JumpRouter after finishing, rather than leaving no
                // screen behind.
                if (BaseApplication.instance.getActivities().size() < 2) {
                    JumpRouter.jump(FingerprintUnLockActivity.this, ActionCollection.getMainAction(false, true));
                }
            }
        }, 300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts scanning whenever the screen becomes visible again, because onStop cancels and
        // drops the helper.
        updateFingerprintListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fingerprintHelper != null) {
            // The helper is only created on API 23 and up, so this check mirrors the one in
            // updateFingerprintListening.
            if (Build.VERSION.SDK_INT >= 23) {
                fingerprintHelper.cancelAuthentication();
                fingerprintHelper = null;
            }
        }

    }

    /**
     * Brings the helper in line with gestureMode. In fingerprint mode it makes sure a helper
     * exists, creates the key and starts authenticating with this activity as callback; in gesture
     * mode it releases the helper and clears the field. Below API 23 it does nothing, so no
     * fingerprint scan starts there.
     */
    private void updateFingerprintListening() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (fingerprintHelper == null) {
                fingerprintHelper = new FingerprintHelper(this);
            }
            if (!gestureMode) {
                fingerprintHelper.createKey();
                fingerprintHelper.startAuthentication(this);
            } else {
                fingerprintHelper.release();
                fingerprintHelper = null;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forget_password) {
            // Forgotten password asks for confirmation first; only confirming logs out, and
            // cancelling does nothing.
            DialogHelper.showOptionDialog(this, getString(R.string.Operate_Button_Prs_1005),
                    getString(R.string.Setting_Basics_View_1045),
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            logout();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true);
        } else if (id == R.id.tv_finger_unlock) {
            // The mode must change before updateFingerprintListening runs, since that method reads
            // gestureMode.
            switchUnlockMode(false);
            updateFingerprintListening();
        } else if (id == R.id.tv_gesture_unlock) {
            switchUnlockMode(true);
            updateFingerprintListening();
        }
    }

    /**
     * Only sets the flag and swaps the two layouts; callers still have to call
     * updateFingerprintListening to start or stop scanning.
     */
    private void switchUnlockMode(boolean isGesture) {
        gestureMode = isGesture;
        fingerUnlockLayout.setVisibility(isGesture ? View.GONE : View.VISIBLE);
        gestureUnlockLayout.setVisibility(isGesture ? View.VISIBLE : View.GONE);
    }

    private void logout() {
        // Lock settings are reset before the session is logged out; the screen then finishes and
        // the guest flag is set to false before the toast.
        LockSettings.resetAllLocks();
        LoginManager.getInstance().logout();
        finish();
        LoginManager.getInstance().setGuest(false);
        ToastHelper.showToast(getString(R.string.Android_setting_log_out));
    }

    @Override
    public void onGestureStatus(VerifyStatus status, int failCount) {
        if (status == VerifyStatus.STATUS_SUCCESS_VERITY) {
            finish();
        } else if (status == VerifyStatus.STATUS_FAILED_VERITY) {
            // 手势解锁达到限制需要退出登录
            if (failCount <= 0) {
                logout();
            } else {
                topInfoView.setText(getString(R.string.Account_Security_Rmd_1044));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (fingerprintHelper != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                fingerprintHelper.release();
                fingerprintHelper = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves just this screen. A press more than 2000 ms after the last hint shows
        // a toast and records the time; a press within 2000 ms closes every activity. E.g. presses
        // at t=0 and t=1500 quit, while presses at t=0 and t=2500 both show the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastHelper.showToast(getString(R.string.Android_please_return_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 按两次返回键则退出应用程序
                finish();
                BaseApplication.instance.finishAllActivities();
            }
            // Consuming the key stops the default back handling from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart2() {
        // Swaps the enter view to the static finger_touch image.
        enterAnimationView.setImageResource(R.drawable.finger_touch);
    }

    @Override
    public void onSucceeded() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Cancels and drops the helper before animating, so onStop later finds nothing to
            // cancel.
            fingerprintHelper.cancelAuthentication();
            fingerprintHelper = null;
        }
        showExitAnimation();
    }

    @Override
    public void onFailed() {
        Log.i(TAG, "onAuthenticationFailed: ");
        // Each rejected finger counts; on the third the screen falls back to gesture mode, hides
        // the fingerprint link so the user cannot switch back, and releases the helper.
        showErrorMessage(R.string.Android_retry_again);
        failCount++;
        if (failCount >= 3) {
            switchUnlockMode(true);
            fingerUnlockText.setVisibility(View.GONE);
            updateFingerprintListening();
        }

    }

    @Override
    public void onNoHardware() {
        Log.i(TAG, "onSupportFailed: ");
        showErrorMessage(R.string.Android_not_suport_finger_print);
    }

    @Override
    public void onInsecure() {
        Log.i(TAG, "onInsecurity: ");
        showErrorMessage(R.string.Android_not_in_security);
    }

    @Override
    public void onNotEnrolled() {
        Log.i(TAG, "onEnrollFailed: ");
        showErrorMessage(R.string.Setting_Basics_View_1058);
    }

    @Override
    public void onError(int errorCode, CharSequence errString) {
        Log.i(TAG, "onAuthenticationError: " + errorCode);
        // Codes 1 to 4 count as a failure with the retry message, and code 7 counts with its own
        // message; any other code is only logged. Reaching three here switches to gesture mode and
        // hides the link but does not call updateFingerprintListening, so the helper stays until
        // onStop or onDestroy cancels or releases it.
        if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 4) {
            showErrorMessage(R.string.Android_retry_again);
            failCount++;
            if (failCount >= 3) {
                switchUnlockMode(true);
                fingerUnlockText.setVisibility(View.GONE);
            }
        } else {
            // 密码锁定时
            if (errorCode == 7) {
                showErrorMessage(R.string.ErrorLockout_warning);
                failCount++;
                if (failCount >= 3) {
                    switchUnlockMode(true);
                    fingerUnlockText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onHelp(int errorCode, CharSequence errString) {
        // Help messages are only logged and do not add to failCount.
        Log.i(TAG, "onAuthenticationHelp: ");
    }

    /**
     * Shared feedback for every fingerprint problem: message text, error image, the secondary tip
     * hidden, a shake and an 80 ms vibration. The vibrator field is set in loadData, which has to
     * have run first.
     */
    private void showErrorMessage(int message) {
        touchTipView.setText(getString(message));
        enterAnimationView.setImageResource(R.drawable.errer_finger);
        tipMessageView.setVisibility(View.INVISIBLE);
        shakeView(enterAnimationView, 10);
        vibrator.vibrate(80);
    }

    private void shakeView(View editText, float gap) {
        // Each pass runs -gap, 0, gap, 0 in 30 ms; 4 reverse repeats make 5 passes of about 150 ms
        // in total, and the fifth pass is a forward one, so the view ends at offset 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(editText, View.TRANSLATION_X,
                new float[]{-gap, 0, gap, 0});
        objectAnimator.setDuration(30);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(4);
        objectAnimator.start();
    }
}
