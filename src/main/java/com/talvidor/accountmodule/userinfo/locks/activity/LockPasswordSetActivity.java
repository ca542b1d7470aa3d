/*
 * Settings screen for the app lock: turning the gesture lock on or off, resetting the pattern,
 * toggling fingerprint unlock, and choosing how long the app may stay unlocked.
 * refreshLockSettings runs on every onResume with a logged-in session. It reads LockSettings and
 * the device's fingerprint hardware to decide which rows show, and it sets both switches and the
 * selected interval. Gesture changes go to SignGestureActivity through startActivityForResult with
 * request code 100, and onResult reacts to a RESULT_OK. The interval lives as a row index 0 to 5
 * in frequencyIndex and is stored as milliseconds under key_need_frequency, with frequencyToMillis
 * and millisToFrequency converting between the two.
 */
package com.talvidor.accountmodule.userinfo.locks.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;

public class LockPasswordSetActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ActivityResultListener {
  private LinearLayout gesturePasswordLayout;
  private LinearLayout fingerLockLayout;
  private LinearLayout resetPasswordLayout;
  private SwitchButton fingerLockSwitch;
  private SwitchButton gestureLockSwitch;
  private ImageView onceIcon;
  private ImageView oneMinuteIcon;
  private ImageView fiveMinuteIcon;
  private ImageView fifteenMinuteIcon;
  private ImageView thirteenMinuteIcon;
  private ImageView sixtyMinuteIcon;
  private TextView onceText;
  private TextView oneMinuteText;
  private TextView fiveMinuteText;
  private TextView fifteenMinuteText;
  private TextView thirteenMinuteText;
  private TextView sixtyMinuteText;
  /**
   * Selected interval row, 0 to 5 in on-screen order; 0 also stands for any stored value that
   * matches no row.
   */
  private int frequencyIndex;

  public static void start(Context context) {
    Intent intent = new Intent(context, LockPasswordSetActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected String getPageName() {
    return "MenuAccountPatternlock";
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_device_lock_set;
  }

  @Override
  protected void initListeners() {
    gesturePasswordLayout = findViewById(R.id.ll_gesture_password);
    fingerLockLayout = findViewById(R.id.fm_touch_password);
    resetPasswordLayout = findViewById(R.id.ll_reset_password);
    fingerLockSwitch = findViewById(R.id.switch_finger_lock);
    gestureLockSwitch = findViewById(R.id.switch_gesture_lock);
    onceIcon = findViewById(R.id.iv_once);
    oneMinuteIcon = findViewById(R.id.iv_one_minute);
    fiveMinuteIcon = findViewById(R.id.iv_five_minute);
    fifteenMinuteIcon = findViewById(R.id.iv_fiveteen_minute);
    thirteenMinuteIcon = findViewById(R.id.iv_thirteen_minute);
    sixtyMinuteIcon = findViewById(R.id.iv_sixty_minute);
    onceText = findViewById(R.id.tv_once);
    oneMinuteText = findViewById(R.id.tv_one_minute);
    fiveMinuteText = findViewById(R.id.tv_five_minute);
    fifteenMinuteText = findViewById(R.id.tv_fiveteen_minute);
    thirteenMinuteText = findViewById(R.id.tv_thirteen_minute);
    sixtyMinuteText = findViewById(R.id.tv_sixty_minute);

    gestureLockSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
    gestureLockSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
    fingerLockSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
    fingerLockSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
  }

  @Override
  protected void initObservers() {
    resetPasswordLayout.setOnClickListener(this);
    gesturePasswordLayout.setOnClickListener(this);
    fingerLockSwitch.setOnCheckedChangeListener(this);
    findViewById(R.id.ll_once).setOnClickListener(this);
    findViewById(R.id.ll_one_minute).setOnClickListener(this);
    findViewById(R.id.ll_five_minute).setOnClickListener(this);
    findViewById(R.id.ll_fiveteen_minute).setOnClickListener(this);
    findViewById(R.id.ll_thirteen_minute).setOnClickListener(this);
    findViewById(R.id.ll_sixty_minute).setOnClickListener(this);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void loadData() {
    setTitle(getString(R.string.Profile_Info_Dtls_1031));
    // Registers itself as an ActivityResultListener; onResult below is where the result of request
    // 100 is checked.
    addActivityResultListener((ActivityResultListener) this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (LoginManager.getInstance().getSession() != null && LoginManager.getInstance().isLoggedIn()) {
      refreshLockSettings();
    } else {
      this.finish();
    }
  }

  @Override
  protected boolean isActionBarDividerVisible() {
    return true;
  }

  private void refreshLockSettings() {
    boolean isGestureLock = LockSettings.isGestureOpen();
    // On API 23+, the fingerprint row and its divider are hidden when there is no manager or no
    // sensor. Finger lock is switched off when there is no manager, or when there is a sensor with
    // no enrolled fingers; a missing sensor alone keeps the stored setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
      if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
        findViewById(R.id.ll_finger_lock).setVisibility(View.GONE);
        findViewById(R.id.view_finger).setVisibility(View.GONE);
      }
      if (fingerprintManager == null
          || fingerprintManager.isHardwareDetected() && !fingerprintManager.hasEnrolledFingerprints()) {
        LockSettings.disableFingerLock();
      }
    } else {
      // Below API 23 the fingerprint row is always hidden.
      findViewById(R.id.ll_finger_lock).setVisibility(View.GONE);
      findViewById(R.id.view_finger).setVisibility(View.GONE);
    }
    // Where face unlock can be used, the fingerprint row is hidden as well, whatever the sensor
    // state.
    if (LockSettings.canUseFaceUnlock(this)) {
      findViewById(R.id.ll_finger_lock).setVisibility(View.GONE);
      findViewById(R.id.view_finger).setVisibility(View.GONE);
    }
    boolean isFingerLock = LockSettings.isFingerLockOn();
    // fingerLockLayout shows only while the gesture lock is on, separately from the ll_finger_lock
    // row handled above.
    fingerLockLayout.setVisibility(isGestureLock ? View.VISIBLE : View.GONE);
    gestureLockSwitch.setCheckedImmediately(isGestureLock); // 设置手势密码开关状态
    fingerLockSwitch.setCheckedImmediately(isFingerLock);
    // Stored milliseconds go back to a row index, e.g. 900000 gives 3, and any value matching no
    // row gives 0. setFrequency then writes that back, so an unmatched stored value becomes 0 ms.
    frequencyIndex = millisToFrequency(LockSettings.getNeedFrequency()); // 设置手势密码时间间隔
    setFrequency(frequencyIndex);
  }

  @Override
  public void onClick(View v) {
    int viewID = v.getId();
    if (R.id.ll_reset_password == viewID) { // 设置
      startSignGesture(242);
    } else if (viewID == R.id.ll_gesture_password) { // 设置、关闭
      toggleGestureLock();
    } else if (viewID == R.id.ll_once) {
      setFrequency(0);
    } else if (viewID == R.id.ll_one_minute) {
      setFrequency(1);
    } else if (viewID == R.id.ll_five_minute) {
      setFrequency(2);
    } else if (viewID == R.id.ll_fiveteen_minute) {
      setFrequency(3);
    } else if (viewID == R.id.ll_thirteen_minute) {
      setFrequency(4);
    } else if (viewID == R.id.ll_sixty_minute) {
      setFrequency(5);
    }
  }

  private void toggleGestureLock() {
    // Sends 240 when the gesture lock is off and 241 when it is on, read before the gesture screen
    // starts. If it was off and the device has a sensor with enrolled fingers, finger lock is
    // enabled straight away, without waiting for the gesture screen's result. Exceptions from the
    // fingerprint service are printed and ignored.
    boolean isGesture = LockSettings.isGestureOpen();
    startSignGesture(!isGesture ? 240 : 241);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager
            .hasEnrolledFingerprints() && !isGesture) {
          LockSettings.enableFingerLock();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    if (compoundButton.getId() == R.id.switch_finger_lock) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
          FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
          if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && !fingerprintManager
              .hasEnrolledFingerprints()) {
            ToastHelper.showToast(getString(R.string.Setting_Basics_View_1058));
            LockSettings.disableFingerLock();
            fingerLockSwitch.setChecked(false);
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (checked) {
        LockSettings.enableFingerLock();
      } else {
        LockSettings.disableFingerLock();
      }
    }
  }

  private void startSignGesture(int params) {
    // Every gesture screen uses request code 100, so onResult cannot tell a reset from a toggle;
    // the mode travels only in the key_params extra.
    Intent intent = new Intent(this, SignGestureActivity.class);
    intent.putExtra("key_params", params);
    startActivityForResult(intent, 100);
  }

  private void setFrequency(int position) {
    // Clears all six rows to nc301 with no check icon, then marks only the chosen row with its
    // icon and nc401. A position outside 0 to 5 leaves no row marked but is still stored, as 0 ms.
    onceIcon.setVisibility(View.GONE);
    oneMinuteIcon.setVisibility(View.GONE);
    fiveMinuteIcon.setVisibility(View.GONE);
    fifteenMinuteIcon.setVisibility(View.GONE);
    thirteenMinuteIcon.setVisibility(View.GONE);
    sixtyMinuteIcon.setVisibility(View.GONE);

    onceText.setTextColor(ThemeUtils.resolveThemeColor((Context) this, com.talvidor.resource.R.attr.nc301));
    oneMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301));
    fiveMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301));
    fifteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301));
    thirteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301));
    sixtyMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301));

    if (position == 0) {
      onceIcon.setVisibility(View.VISIBLE);
      onceText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401));
    } else if (position == 1) {
      oneMinuteIcon.setVisibility(View.VISIBLE);
      oneMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401));
    } else if (position == 2) {
      fiveMinuteIcon.setVisibility(View.VISIBLE);
      fiveMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401));
    } else if (position == 3) {
      fifteenMinuteIcon.setVisibility(View.VISIBLE);
      fifteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401));
    } else if (position == 4) {
      thirteenMinuteIcon.setVisibility(View.VISIBLE);
      thirteenMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401));
    } else if (position == 5) {
      sixtyMinuteIcon.setVisibility(View.VISIBLE);
      sixtyMinuteText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401));
    }
    // Each selection is saved at once; the screen has no separate save step.
    frequencyIndex = position;

    // 设置手势密码时间间隔
    AppSettings.getInstance().putLong("key_need_frequency", frequencyToMillis(frequencyIndex));
  }

  @Override
  public void onResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 100 && resultCode == RESULT_OK) {
      // 开启指纹使用锁
      if (!AppSettings.getInstance().getBoolean("KEY_SAVE_BIOMETRIOC", false)
          && LockSettings.canUseFaceUnlock(this)) {
        AppSettings.getInstance().putBoolean("KEY_SAVE_BIOMETRIOC", true);
        ToastHelper.showToast(R.string.GRZX_Profile_Link_67_1012);
        LockSettings.setBiometricGesturePassword(true);
      }
    }
  }

  private long frequencyToMillis(int index) {
    // Index to milliseconds, e.g. 3 gives 15 * 60 * 1000 = 900000; 0 and any unknown index give 0.
    if (index == 1) {
      return 1 * 60 * 1000L;
    } else if (index == 2) {
      return 5 * 60 * 1000L;
    } else if (index == 3) {
      return 15 * 60 * 1000L;
    } else if (index == 4) {
      return 30 * 60 * 1000L;
    } else if (index == 5) {
      return 60 * 60 * 1000L;
    }
    return 0;
  }

  public int millisToFrequency(long time) {
    // Inverse of frequencyToMillis for the five non-zero values; any other time, such as 120000,
    // falls back to 0, the first row.
    if (time == 1 * 60 * 1000L) {
      return 1;
    } else if (time == 5 * 60 * 1000L) {
      return 2;
    } else if (time == 15 * 60 * 1000L) {
      return 3;
    } else if (time == 30 * 60 * 1000L) {
      return 4;
    } else if (time == 60 * 60 * 1000L) {
      return 5;
    }
    return 0;
  }
}
