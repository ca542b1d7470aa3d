package com.talvidor.pad.usercenter.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.locks.view.GestureUnLockView;
import com.talvidor.accountmodule.userinfo.locks.view.cell.VerifyStatus;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ToastHelper;

/**
 * The pad page of the gesture lock, shown in the host's container. The mode comes from the
 * "key_params" argument: 240 sets a pattern, 241 verifies it and then turns the lock off, and 242
 * verifies the old pattern before setting a new one. A pattern that is set reports RESULT_OK to
 * the target fragment's onResult under the target request code.
 */
public class SignGestureFragment extends PadBaseFragment implements View.OnClickListener,
        GestureUnLockView.GestureCallback {

    // mode: 240 set, 241 verify, 242 change
    private int mode = 240;
    private GestureUnLockView gestureView;
    private TextView tipText;
    private TextView forgetPasswordText;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isMvpEnabled() {
        return false;
    }

    @Override
    protected void initParameters() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without this argument the page opens in set mode (240).
            mode = arguments.getInt("key_params", 240);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    protected void initView() {
        gestureView = (GestureUnLockView) findView(R.id.gesture_view);
        tipText = (TextView) findView(R.id.tv_top_info);
        forgetPasswordText = (TextView) findView(R.id.tv_forget_password);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (mode == 240) {
            setTitle(R.string.Setting_Basics_View_1042);
        } else if (mode == 241) {
            setTitle(R.string.Android_title_verify_pwd);
        } else if (mode == 242) {
            setTitle(R.string.Setting_Basics_View_1041);
        }
    }

    @Override
    protected void addListener() {
        forgetPasswordText.setOnClickListener(this);
        gestureView.setGestureCallBack(this);
    }

    @Override
    protected void initData() {
        // Forget-password is offered only when an existing pattern must be drawn (241 and 242).
        // The view mode set here replaces the state the view read from storage when it was built.
        forgetPasswordText.setVisibility(mode == 240 ? View.GONE : View.VISIBLE);
        if (mode == 240) {
            gestureView.setModeSetPattern();
            tipText.setText(getString(R.string.Setting_Basics_View_1037));
        } else {
            gestureView.setModeVerify();
            tipText.setText(getString(R.string.Android_draw_last_lock_view));
        }
    }

    @Override
    protected String getPageName() {
        // Mode 241 has no page name of its own and keeps the class name.
        if (mode == 240) {
            return "MenuAccountPassword";
        } else if (mode == 242) {
            return "MenuAccountPasswordChange";
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_password) {
            resetLocksAndLogin();
        }
    }

    /**
     * For the forget-password link and when verify attempts run out: wipes every lock, asks for
     * login again and closes this page.
     */
    private void resetLocksAndLogin() {
        LockSettings.resetAllLocks();
        LoginManager.getInstance().showLoginDialog();
        ToastHelper.showToast(getString(R.string.Android_setting_log_out));
        goBack();
        LoginManager.getInstance().setGuest(false);
    }

    @Override
    public void onGestureStatus(VerifyStatus status, int retryCount) {
        if (status == VerifyStatus.STATUS_FAILED_FIRST_SET) {
            tipText.setText(getString(R.string.Setting_Basics_View_1044));
        } else if (status == VerifyStatus.STATUS_SUCCESS_FIRST_SET) {
            if (mode == 240) {
                tipText.setText(getString(R.string.Setting_Basics_View_1047));
            } else if (mode == 242) {
                tipText.setText(getString(R.string.Android_draw_new_lock_view_again));
            }
        } else if (status == VerifyStatus.STATUS_FAILED_TWICE_SET) {
            // At zero retries the first pattern is dropped and setting starts over.
            if (retryCount <= 0) {
                gestureView.clearSavedPattern();
                tipText.setText(getString(R.string.Setting_Basics_View_1037));
            } else {
                tipText.setText(getString(R.string.Android_error_in_twice_finger));
            }
        } else if (status == VerifyStatus.STATUS_SUCCESS_TWICE_SET) {
            LockSettings.enableGesture();
            ToastHelper.showToast(R.string.Android_password_set_complete);
            Fragment target = getTargetFragment();
            if (target instanceof ActivityResultListener) {
                ((ActivityResultListener) target).onResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            goBack();
        } else if (status == VerifyStatus.STATUS_SUCCESS_VERITY) {
            // Verification in mode 241 turns the lock off; in 242 it goes on to set a new pattern.
            if (mode == 241) {
                gestureView.setModeSetPattern();
                LockSettings.clearGesture();
                goBack();
            } else if (mode == 242) {
                gestureView.setModeSetPattern();
                tipText.setText(getString(R.string.Android_draw_new_lock_view));
            }
        } else if (status == VerifyStatus.STATUS_FAILED_VERITY) {
            // At 0 remaining attempts the user is signed out.
            if (retryCount == 0) {
                resetLocksAndLogin();
            } else {
                tipText.setText(getString(R.string.Android_error_in_twice_finger));
            }
        }
    }
}
