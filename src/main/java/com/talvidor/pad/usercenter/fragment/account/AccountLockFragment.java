/*
 * Pad screen for the account login lock. It has a switch that turns the lock on or off, a line
 * naming the verified phone or email with a verification link, and a list of linked devices with a
 * delete mode. The fragment calls loadLockInfo, enableLock, disableLock and refreshLockInfo on
 * AccountLockPresenter, and gets results back through showLockInfo, showError, finishLoading and
 * updateEditButton. The back arrow and the system back both leave delete mode before leaving the
 * page, and the right action-bar item toggles it. A user-info listener added in addListener asks
 * the presenter to refresh, and onDestroy removes it.
 */
package com.talvidor.pad.usercenter.fragment.account;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.ui.other.presenter.AccountLockPresenter;
import com.talvidor.accountmodule.login.ui.other.view.AccountLockDeviceListView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountLockQueryResponse;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Pad版-账户登录锁
 */
public class AccountLockFragment extends PadBaseFragment implements AccountLockPresenter.AccountLockView {

    private TextView accountText;
    private AccountLockDeviceListView deviceListView;
    private SwitchButton lockSwitch;
    private TextView deviceListNavText;
    private TextView deviceLockLabel;

    /**
     * The cast relies on createPresenter returning newPresenter(), whose declared type is
     * AccountLockPresenter even in a subclass.
     */
    private UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onUserInfoChanged() {
            ((AccountLockPresenter) presenter).refreshLockInfo();
        }
    };

    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_lock;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initViews() {
        accountText = (TextView) findViewById(R.id.tv_account);
        deviceListNavText = (TextView) findViewById(R.id.tv_device_list_nav);
        deviceListView = (AccountLockDeviceListView) findViewById(R.id.account_device_list_layout);
        deviceLockLabel = (TextView) findViewById(R.id.tvDeviceLockLabel);
        lockSwitch = (SwitchButton) findViewById(R.id.sb_account_lock);
        // Starts unchecked; showAccountInfo or resetLockState later sets the real state without
        // firing the change listener.
        lockSwitch.setChecked(false);
        lockSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        lockSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // In the Sg region both the title here and the device lock label in initData use the Sg
        // strings.
        if (RegionManager.getInstance().isSgRegion()) {
            this.setTitle(R.string.Device_Secure_Sg_1001);
        } else {
            this.setTitle(R.string.GRZX_Secure_Set_68_1001);
        }
        this.getActionBar().clearLeftItems().clearRightItems();
        // Replaces the default left item with a callback: one press leaves delete mode, and a
        // press outside delete mode leaves the page, the same rule as onBackPressed.
        this.getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                if (deviceListView.isDeleteMode()) {
                    deviceListView.setDeleteMode(false);
                } else {
                    goBack();
                }
            }
        }));
    }

    @Override
    protected void addListener() {
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch is put back at once without an event, so the user's toggle does not
                // show until showLockInfo sets the state. For example, turning it on leaves it
                // shown off until a result with openFlag true arrives.
                lockSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                if (isChecked) {
                    ((AccountLockPresenter) presenter).enableLock();
                } else {
                    ((AccountLockPresenter) presenter).disableLock();
                }
            }
        });
        // Removed again in onDestroy.
        LoginManager.getInstance().addUserInfoListener(userInfoListener);
    }

    @Override
    protected void initData() {
        ((AccountLockPresenter) presenter).loadLockInfo();
        if (RegionManager.getInstance().isSgRegion()) {
            deviceLockLabel.setText(R.string.Device_Secure_Sg_1001);
        }
    }

    /**
     * Builds "<formatted account text> <action text>" and makes only the action part clickable.
     * For accoutType 1 the masked phone goes into the format, and for any other type the masked
     * email. For example, if defaultPart is 20 chars and the action string is 6, actionPart with
     * its leading space is 7, so the span covers 20 to 27.
     */
    private void showAccountInfo(AccountLockQueryResponse result) {
        String defaultPart = getString(RegionManager.getInstance().isSgRegion() ? R.string.Device_Secure_Sg_1002 : R.string.GRZX_Secure_Set_68_1007);
        defaultPart = String.format(defaultPart, (1 == result.accoutType ? result.desensitizedPhone : result.desensitizedEmail));
        String actionPart = " " + getString(R.string.GRZX_Secure_Set_68_1021);
        SpannableString span = new SpannableString(defaultPart + actionPart);
        span.setSpan(new VerificationLinkSpan(result.accoutType), defaultPart.length(), defaultPart.length() + actionPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountText.setText(span);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        accountText.setMovementMethod(LinkMovementMethod.getInstance());
        // No event here, so the switch listener neither flips the switch back nor calls enableLock
        // again.
        lockSwitch.setCheckedImmediatelyNoEvent(true);

        deviceListView.setDeviceList(result.userDeviceRelationList);
        // With no devices the right item is cleared; otherwise it starts in its non-edit form,
        // which enters delete mode.
        if (CollectionUtils.isEmpty(result.userDeviceRelationList)) {
            deviceListNavText.setVisibility(View.GONE);
            getActionBar().clearRightItems();
        } else {
            deviceListNavText.setVisibility(View.VISIBLE);
            updateEditButton(false);
        }
    }

    /**
     * Used when openFlag is false: default text, switch off, an empty device list out of delete
     * mode, and no right item.
     */
    private void resetLockState() {
        accountText.setText(getString(R.string.GRZX_Secure_Set_68_1002));
        deviceListNavText.setVisibility(View.GONE);
        lockSwitch.setCheckedImmediatelyNoEvent(false);
        deviceListView.setDeviceList(null);
        deviceListView.setDeleteMode(false);
        getActionBar().clearRightItems();
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().removeUserInfoListener(userInfoListener);
        super.onDestroy();
        Logger2.d("jdoe", "onDestroy");
    }

    protected AccountLockPresenter newPresenter() {
        return new AccountLockPresenter();
    }

    @Override
    protected void onBackPressed() {
        if (deviceListView.isDeleteMode()) {
            deviceListView.setDeleteMode(false);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void showLockInfo(AccountLockQueryResponse result) {
        // A null result leaves the screen unchanged.
        if (result == null) {
            return;
        }

        if (result.openFlag) {
            showAccountInfo(result);
        } else {
            resetLockState();
        }
    }

    @Override
    public AccountLockDeviceListView getDeviceListView() {
        return deviceListView;
    }

    @Override
    public void showError(int errCode, String msg) {
        // errCode is not used; only the message is shown.
        super.showMessage(msg);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    public boolean supportsSwipeBack() {
        return true;
    }

    /**
     * Link at the end of the account line. Type 1 opens phone verification, and type 2 opens the
     * account verification route with argument "2"; any other type does nothing on tap.
     */
    class VerificationLinkSpan extends ClickableSpan {
        private int accountType;

        public VerificationLinkSpan(int accountType) {
            this.accountType = accountType;
        }

        @Override
        public void onClick(View widget) {
            if (1 == accountType) {
                startRoute(ActionCollection.phoneVerifyUrl());
            } else if (2 == accountType) {
                startRoute(ActionCollection.accountVerifyUrl("2"));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the underline that ClickableSpan
            // normally adds is not drawn.
            ds.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
        }
    }

    protected int getMenuResId() {
        return 0;
    }

    protected int getTitleBarType() {
        return 8;
    }

    protected void initExtraData() {
    }

    @Override
    public void updateEditButton(boolean isEditMode) {
        // In edit mode the right item leaves delete mode, otherwise it enters it; each form has
        // its own text resource.
        if (isEditMode) {
            getActionBar().setR2Item(new ActionBar.TextItem() {

                @Override
                public String getText() {
                    return getString(R.string.Operate_Button_Prs_1010);
                }

                @Override
                public void performAction(View view) {
                    deviceListView.setDeleteMode(false);
                }
            });
        } else {
            getActionBar().setR2Item(new ActionBar.TextItem() {

                @Override
                public String getText() {
                    return getString(R.string.Operate_Button_Prs_1011);
                }

                @Override
                public void performAction(View view) {
                    deviceListView.setDeleteMode(true);
                }
            });
        }
    }

    @Override
    protected String getPageName() {
        return "MenuAccountTwofactor";
    }
}
