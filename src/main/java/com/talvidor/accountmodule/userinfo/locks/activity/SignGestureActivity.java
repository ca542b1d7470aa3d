/*
 * Shows the gesture-lock screen in one of three modes taken from the launching intent: 240 sets a
 * new pattern, 241 verifies the current one and then clears it, and 242 verifies it before setting
 * a replacement. loadData sets the title, the prompt and the view's mode. The GestureUnLockView
 * then reports each finished stroke to onGestureStatus, which updates the prompt, enables or
 * clears the lock, or finishes the screen. The forget-password link and running out of verify
 * attempts both go through logOut.
 */
package com.talvidor.accountmodule.userinfo.locks.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.locks.view.GestureUnLockView;
import com.talvidor.accountmodule.userinfo.locks.view.cell.VerifyStatus;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ToastHelper;

public class SignGestureActivity extends BaseActivity implements View.OnClickListener,
    GestureUnLockView.GestureCallback {

  // mode: 240 set, 241 verify, 242 change
  private int mode;
  private GestureUnLockView gestureView;
  private TextView tipText;
  private TextView forgetPasswordText;

  @Override
  protected String getPageName() {
    String mPageName = getClass().getSimpleName();
    // Mode 241 and unknown values keep the class's simple name.
    switch (mode) {
      case 240:
        mPageName = "MenuAccountPassword";
        break;
      case 242:
        mPageName = "MenuAccountPasswordChange";
        break;
      default:
    }

    return mPageName;
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    if (null != intent) {
      // An absent extra means set mode.
      mode = intent.getIntExtra("key_params", 240);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_gesture_lock;
  }

  @Override
  protected void initListeners() {
    gestureView = findViewById(R.id.gesture_view);
    tipText = findViewById(R.id.tv_top_info);
    forgetPasswordText = findViewById(R.id.tv_forget_password);
  }

  @Override
  protected void initObservers() {
    // Needs the views looked up in initListeners first; otherwise these fields are still null.
    forgetPasswordText.setOnClickListener(this);
    gestureView.setGestureCallBack(this);
  }

  @Override
  protected void loadData() {
    setModeTitle();
    setUpGestureMode();
  }

  private void setUpGestureMode() {
    forgetPasswordText.setVisibility(mode == 240 ? View.GONE : View.VISIBLE);
    if (mode == 240) {
      gestureView.setModeSetPattern();
      tipText.setText(getString(R.string.Setting_Basics_View_1037));
    } else {
      gestureView.setModeVerify();
      tipText.setText(getString(R.string.Android_draw_last_lock_view));
    }
  }

  // sets the title for the set, verify and change modes
  private void setModeTitle() {
    if (mode == 240) {
      setTitle(R.string.Setting_Basics_View_1042);
    } else if (mode == 241) {
      setTitle(R.string.Android_title_verify_pwd);
    } else if (mode == 242) {
      setTitle(R.string.Setting_Basics_View_1041);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_forget_password) {
      logOut();
    }
  }

  /**
   * Resets every lock, opens the login dialog and closes the screen; finish() does not end this
   * method, so the guest flag is still cleared afterwards.
   */
  private void logOut() {
    LockSettings.resetAllLocks();

    LoginManager.getInstance().showLoginDialog();
    ToastHelper.showToast(getString(R.string.Android_setting_log_out));
    finish();

    LoginManager.getInstance().setGuest(false);
  }

  @Override
  public void onGestureStatus(VerifyStatus status, int retryCount) {
    if (status == VerifyStatus.STATUS_FAILED_FIRST_SET) {
      tipText.setText(getString(R.string.Setting_Basics_View_1044));
    } else if (status == VerifyStatus.STATUS_SUCCESS_FIRST_SET) {
      if (mode == 240) {// 设置
        tipText.setText(getString(R.string.Setting_Basics_View_1047));
      } else if (mode == 242) {//修改
        tipText.setText(getString(R.string.Android_draw_new_lock_view_again));
      }
    } else if (status == VerifyStatus.STATUS_FAILED_TWICE_SET) {
      // The view's confirmation counter starts at 3, so mismatches report 2, 1, 0; at 0 the first
      // drawing is dropped and the user starts over.
      if (retryCount <= 0) { // 错误超过次数
        gestureView.clearSavedPattern();
        tipText.setText(getString(R.string.Setting_Basics_View_1037));
      } else {
        tipText.setText(getString(R.string.Android_error_in_twice_finger));
      }
    } else if (status == VerifyStatus.STATUS_SUCCESS_TWICE_SET) {
      // Reached in modes 240 and 242 once the confirmation matches; the view has already saved the
      // pattern.
      LockSettings.enableGesture();
      ToastHelper.showToast(R.string.Android_password_set_complete);
      setResult(RESULT_OK);
      finish();
    } else if (status == VerifyStatus.STATUS_SUCCESS_VERITY) {
      if (mode == 241) {
        // Verifying in mode 241 ends by clearing the stored gesture.
        gestureView.setModeSetPattern();
        LockSettings.clearGesture();
        finish();
      } else if (mode == 242) {
        //手势密码验证成功，去到设置手势密码
        gestureView.setModeSetPattern();
        tipText.setText(getString(R.string.Android_draw_new_lock_view));
      }
    } else if (status == VerifyStatus.STATUS_FAILED_VERITY) {
      // Counts down from the view's maxErrorCounts (4 by default), so the fourth wrong pattern
      // logs the user out.
      if (retryCount == 0) {
        logOut();
      } else {
        tipText.setText(getString(R.string.Android_error_in_twice_finger));
      }
    }
  }

  @Override
  protected boolean isActionBarDividerVisible() {
    return true;
  }
}
