/*
 * Settings page for the gesture lock, fingerprint unlock and how often unlocking is asked for.
 * Each time the page becomes visible it closes if there is no logged-in session; otherwise
 * refreshLockState reads LockSettings, hides the fingerprint row where it cannot be used and marks
 * the stored frequency. Gesture changes run in a SignGestureFragment shown in the host activity
 * with this fragment as target under request code 100, and onResult handles that code. Frequency
 * choices are kept as an index 0 to 5 in selectedFrequency and stored in AppSettings as
 * milliseconds under key_need_frequency.
 */
package com.talvidor.pad.usercenter.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.networkapi.logging.AppSettings;

/**
 * 设备锁（手势/指纹）及解锁频率的设置界面。
 */
public class LockPasswordSetFragment extends PadBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ActivityResultListener {

    private LinearLayout gestureLayout;//手势密码开关区域
    private LinearLayout touchPasswordLayout;//手势开启后显示的区域
    private LinearLayout resetPasswordLayout;//重设手势
    private SwitchButton fingerSwitch;
    private SwitchButton gestureSwitch;

    /**
     * One checkmark per frequency option, indexed 0 to 5 in declaration order; thirteenMinuteImage
     * is index 4, which frequencyToMillis maps to 30 minutes.
     */
    private ImageView onceImage;
    private ImageView oneMinuteImage;
    private ImageView fiveMinuteImage;
    private ImageView fifteenMinuteImage;
    private ImageView thirteenMinuteImage;
    private ImageView sixtyMinuteImage;

    /**
     * Labels paired with the checkmarks above; the selected one is drawn in nc401, the rest in
     * nc301.
     */
    private TextView onceText;
    private TextView oneMinuteText;
    private TextView fiveMinuteText;
    private TextView fifteenMinuteText;
    private TextView thirteenMinuteText;
    private TextView sixtyMinuteText;

    /**
     * An option index from 0 to 5, not milliseconds; frequencyToMillis and millisToFrequency
     * convert between the two.
     */
    private int selectedFrequency; // 解锁频率

    protected int getTitleMode() {
        return 0;
    }

    protected int getCloseIconVisibility() {
        return View.GONE;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_lock_set;
    }

    @Override
    protected void initView() {
        gestureLayout = (LinearLayout) findViewById(R.id.ll_gesture_password);
        touchPasswordLayout = (LinearLayout) findViewById(R.id.fm_touch_password);
        resetPasswordLayout = (LinearLayout) findViewById(R.id.ll_reset_password);
        fingerSwitch = (SwitchButton) findViewById(R.id.switch_finger_lock);
        gestureSwitch = (SwitchButton) findViewById(R.id.switch_gesture_lock);

        onceImage = (ImageView) findViewById(R.id.iv_once);
        oneMinuteImage = (ImageView) findViewById(R.id.iv_one_minute);
        fiveMinuteImage = (ImageView) findViewById(R.id.iv_five_minute);
        fifteenMinuteImage = (ImageView) findViewById(R.id.iv_fiveteen_minute);
        thirteenMinuteImage = (ImageView) findViewById(R.id.iv_thirteen_minute);
        sixtyMinuteImage = (ImageView) findViewById(R.id.iv_sixty_minute);

        onceText = (TextView) findViewById(R.id.tv_once);
        oneMinuteText = (TextView) findViewById(R.id.tv_one_minute);
        fiveMinuteText = (TextView) findViewById(R.id.tv_five_minute);
        fifteenMinuteText = (TextView) findViewById(R.id.tv_fiveteen_minute);
        thirteenMinuteText = (TextView) findViewById(R.id.tv_thirteen_minute);
        sixtyMinuteText = (TextView) findViewById(R.id.tv_sixty_minute);

        //设置thumb theme
        gestureSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        gestureSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        //设置thumb theme
        fingerSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        fingerSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());

        // Clears the backgrounds of the outer container and the scroll view so they draw none of
        // their own.
        findViewById(R.id.ll_device_lock_set_container).setBackground(null);
        findViewById(R.id.sv_device_lock_set_container).setBackground(null);
    }

    @Override
    protected void addListener() {
        resetPasswordLayout.setOnClickListener(this);
        // The gesture switch gets no change listener; gesture taps go through this row to
        // toggleGestureLock, and the switch only mirrors LockSettings in refreshLockState.
        gestureLayout.setOnClickListener(this);
        fingerSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.ll_once).setOnClickListener(this);
        findViewById(R.id.ll_one_minute).setOnClickListener(this);
        findViewById(R.id.ll_five_minute).setOnClickListener(this);
        findViewById(R.id.ll_fiveteen_minute).setOnClickListener(this);
        findViewById(R.id.ll_thirteen_minute).setOnClickListener(this);
        findViewById(R.id.ll_sixty_minute).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.Profile_Info_Dtls_1031));
        // Registering here makes onResult get activity results, including request code 100 used by
        // startSignGesture.
        addActivityResultListener(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Both a session object and the logged-in flag are required; if either is missing the page
        // closes before any lock state is read.
        if (LoginManager.getInstance().getSession() == null || !LoginManager.getInstance().isLoggedIn()) {
            //需要重新登录
            goBack();
            return;
        }
        refreshLockState();
    }

    private void refreshLockState() {
        // Only this gesture flag decides whether the touch-password area shows.
        boolean gesture = LockSettings.isGestureOpen();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
            // No fingerprint service or no sensor hides the fingerprint row and its divider.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                findViewById(R.id.ll_finger_lock).setVisibility(View.GONE);
                findViewById(R.id.view_finger).setVisibility(View.GONE);
            }
            // A device with a sensor but no enrolled fingerprints, or with no fingerprint service,
            // has finger lock switched off in storage, so the switch below shows off.
            if (fingerprintManager == null || (fingerprintManager.isHardwareDetected() && !fingerprintManager.hasEnrolledFingerprints())) {
                LockSettings.disableFingerLock();
            }
        } else {
            findViewById(R.id.ll_finger_lock).setVisibility(View.GONE);
            findViewById(R.id.view_finger).setVisibility(View.GONE);
        }
        // When face unlock is usable the fingerprint row is hidden, whatever the sensor checks
        // above found.
        if (LockSettings.canUseFaceUnlock(getActivity())) {
            findViewById(R.id.ll_finger_lock).setVisibility(View.GONE);
            findViewById(R.id.view_finger).setVisibility(View.GONE);
        }
        boolean finger = LockSettings.isFingerLockOn();
        touchPasswordLayout.setVisibility(gesture ? View.VISIBLE : View.GONE);
        gestureSwitch.setCheckedImmediately(gesture);
        fingerSwitch.setCheckedImmediately(finger);
        // A value from getNeedFrequency that is not one of the five known durations maps to index
        // 0, and selectFrequency then writes 0 back. For example, 120000 becomes index 0 and is
        // stored as 0.
        selectedFrequency = millisToFrequency(LockSettings.getNeedFrequency());
        selectFrequency(selectedFrequency);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_reset_password) {
            startSignGesture(242);
        } else if (i == R.id.ll_gesture_password) {
            toggleGestureLock();

        } else if (i == R.id.ll_once) {
            // Each row passes its option index, in the same order as the checkmark fields.
            selectFrequency(0);
        } else if (i == R.id.ll_one_minute) {
            selectFrequency(1);
        } else if (i == R.id.ll_five_minute) {
            selectFrequency(2);
        } else if (i == R.id.ll_fiveteen_minute) {
            selectFrequency(3);
        } else if (i == R.id.ll_thirteen_minute) {
            selectFrequency(4);
        } else if (i == R.id.ll_sixty_minute) {
            selectFrequency(5);
        }
    }

    /**
     * 点击手势设置
     */
    private void toggleGestureLock() {
        boolean gestureOpen = LockSettings.isGestureOpen();
        // 240 when the gesture lock is off and 241 when it is on; resetting uses 242.
        startSignGesture(!gestureOpen ? 240 : 241);
        //android 6.0以上且已录入指纹时，首次开启手势同时开启指纹解锁
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Errors from the fingerprint service are caught and printed, so the gesture flow
            // already started above is unaffected.
            try {
                FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    if (!gestureOpen) {
                        LockSettings.enableFingerLock();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_finger_lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
                    // With a sensor but nothing enrolled the switch cannot be turned on: a toast
                    // is shown, finger lock is stored off and the switch is reset. A missing
                    // service, no sensor or a thrown exception falls through to storing the
                    // checked state.
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && !fingerprintManager.hasEnrolledFingerprints()) {
                        ToastHelper.showToast(getString(R.string.Setting_Basics_View_1058));
                        LockSettings.disableFingerLock();
                        fingerSwitch.setChecked(false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isChecked) {
                LockSettings.enableFingerLock();
            } else {
                LockSettings.disableFingerLock();
            }
        }
    }

    private void startSignGesture(int params) {
        // Without a CommunityActivity host nothing is shown and the gesture flow does not start.
        CommunityActivity hostActivity = FragmentHostUtils.findHost(getView());
        if (hostActivity == null) {
            return;
        }
        SignGestureFragment signGestureFragment = new SignGestureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_params", params);
        signGestureFragment.setArguments(bundle);
        // Request code 100 is the one onResult checks.
        signGestureFragment.setTargetFragment(this, 100);
        FragmentHostUtils.showFragment(hostActivity, signGestureFragment, "");
    }

    /**
     * 选择解锁频率
     */
    private void selectFrequency(int frequency) {
        // All six options are reset to unselected first, so exactly one ends up marked for indices
        // 0 to 5 and none for any other index.
        onceImage.setVisibility(View.GONE);
        oneMinuteImage.setVisibility(View.GONE);
        fiveMinuteImage.setVisibility(View.GONE);
        fifteenMinuteImage.setVisibility(View.GONE);
        thirteenMinuteImage.setVisibility(View.GONE);
        sixtyMinuteImage.setVisibility(View.GONE);

        onceText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        oneMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        fiveMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        fifteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        thirteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        sixtyMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));

        if (frequency == 0) {
            onceImage.setVisibility(View.VISIBLE);
            onceText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        } else if (frequency == 1) {
            oneMinuteImage.setVisibility(View.VISIBLE);
            oneMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        } else if (frequency == 2) {
            fiveMinuteImage.setVisibility(View.VISIBLE);
            fiveMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        } else if (frequency == 3) {
            fifteenMinuteImage.setVisibility(View.VISIBLE);
            fifteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        } else if (frequency == 4) {
            thirteenMinuteImage.setVisibility(View.VISIBLE);
            thirteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        } else if (frequency == 5) {
            sixtyMinuteImage.setVisibility(View.VISIBLE);
            sixtyMinuteText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        }
        // Stores on every call, including the call from refreshLockState, so just showing the page
        // writes the current value. Example: index 3 stores 15 * 60 * 1000 = 900000.
        selectedFrequency = frequency;
        AppSettings.getInstance().putLong("key_need_frequency", frequencyToMillis(selectedFrequency));
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the gesture fragment counts. The KEY_SAVE_BIOMETRIOC flag
        // makes this run once: the first success on a device that can use face unlock sets the
        // flag, shows a toast and turns on gesture-assisted biometric verification, and later
        // successes do nothing here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (!AppSettings.getInstance().getBoolean("KEY_SAVE_BIOMETRIOC", false) && LockSettings.canUseFaceUnlock(getActivity())) {
                AppSettings.getInstance().putBoolean("KEY_SAVE_BIOMETRIOC", true);
                ToastHelper.showToast(com.talvidor.pad.usercenter.R.string.GRZX_Profile_Link_67_1012);
                LockSettings.setBiometricGesturePassword(true);
            }
        }
    }

    /**
     * Option index to milliseconds: 1 gives 60000, 2 gives 300000, 3 gives 900000, 4 gives 1800000
     * and 5 gives 3600000; index 0 and any other value give 0. The products fit in int and widen
     * to long on return.
     */
    private long frequencyToMillis(int frequency) {
        if (frequency == 1) {
            return 1 * 60 * 1000;
        } else if (frequency == 2) {
            return 5 * 60 * 1000;
        } else if (frequency == 3) {
            return 15 * 60 * 1000;
        } else if (frequency == 4) {
            return 30 * 60 * 1000;
        } else if (frequency == 5) {
            return 60 * 60 * 1000;
        }
        return 0;
    }

    /**
     * Inverse of frequencyToMillis; only the five exact durations match, so 0 and any other value,
     * such as 120000, give index 0.
     */
    public int millisToFrequency(long need) {
        if (need == 60 * 1000) {
            return 1;
        } else if (need == 5 * 60 * 1000) {
            return 2;
        } else if (need == 15 * 60 * 1000) {
            return 3;
        } else if (need == 30 * 60 * 1000) {
            return 4;
        } else if (need == 60 * 60 * 1000) {
            return 5;
        }
        return 0;
    }

    @Override
    protected String getPageName() {
        return "MenuAccountPatternlock";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
