/*
 * Runs the account lock screen. A switch turns the lock on or off, a text line shows the masked
 * phone or email with a tappable change link, and a device list can enter a delete mode. The
 * activity is the view for AccountLockPresenter: it asks the presenter to load, enable, disable or
 * refresh, and the presenter calls back showLockInfo, showError, finishLoading and
 * updateEditButton. Delete mode is shared state that the back key, the left bar item and the right
 * edit item all check or toggle. A user-info listener is added in initObservers and removed in
 * onDestroy.
 */
package com.talvidor.accountmodule.login.ui.other.page.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public class AccountLockActivity extends MvpActivity<AccountLockPresenter> implements AccountLockPresenter.AccountLockView {

    private AccountLockDeviceListView deviceListView;

    private SwitchButton lockSwitch;
    private TextView accountText;
    private TextView deviceListNav;

    private TextView deviceLockLabel;

    /**
     * Reloads lock info whenever the logged-in user's info changes. It is registered in
     * initObservers and removed in onDestroy, so it stops reaching this page's presenter once the
     * page is destroyed.
     */
    private UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onUserInfoChanged() {
            presenter.refreshLockInfo();
        }
    };

    @Override
    protected AccountLockPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens the page with no extras; all of its state comes from the presenter's load started in
     * loadData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountLockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_lock;
    }

    @Override
    protected void initListeners() {
        // The view fields stay null until this runs, and every later step that touches them
        // depends on these lookups.
        accountText = (TextView) findViewById(R.id.tv_account);
        deviceListNav = (TextView) findViewById(R.id.tv_device_list_nav);
        deviceListView = (AccountLockDeviceListView) findViewById(R.id.account_device_list_layout);

        deviceLockLabel = (TextView)findViewById(R.id.tvDeviceLockLabel);

        lockSwitch = (SwitchButton) findViewById(R.id.sb_account_lock);
        // Starts unchecked; the real state is applied later by showLockInfo without firing the
        // change listener.
        lockSwitch.setChecked(false);
    }

    @Override
    protected int getDefaultBarColor(){
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if(BaseApplication.instance.isSgRegion()){
            setTitle(R.string.Device_Secure_Sg_1001);
        }else{
            setTitle(R.string.GRZX_Secure_Set_68_1001);
        }
        // Replaces the default bar items. The left item first leaves delete mode and only finishes
        // the page when delete mode is off, matching onBackPressed.
        getCustomActionBar().clearLeftItems().clearRightItems();
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                if (deviceListView.isDeleteMode()) {
                    deviceListView.setDeleteMode(false);
                } else {
                    finish();
                }
            }
        }));
    }

    @Override
    protected void initObservers() {
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 立马打回原状
                lockSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                // The flip is undone at once and a request is sent instead, so the switch only
                // moves when the server result reaches showLockedState or showUnlockedState.
                // Example: tapping an off switch snaps it back to off and calls enableLock.
                if (isChecked) {
                    AccountLockActivity.this.presenter.enableLock();
                } else {
                    AccountLockActivity.this.presenter.disableLock();
                }
            }
        });
        // Pairs with the removal in onDestroy.
        LoginManager.getInstance().addUserInfoListener(userInfoListener);
    }

    @Override
    protected void loadData() {
        presenter.loadLockInfo();

        // In the SG region the device-lock label is replaced by the same region string used for
        // the title.
        if(BaseApplication.instance.isSgRegion()){
            deviceLockLabel.setText(R.string.Device_Secure_Sg_1001);
        }
    }

    /**
     * Builds the locked view. The text is the region's format string filled with the masked phone
     * when accoutType is 1 and the masked email otherwise, followed by a space and the change
     * prompt.
     */
    private void showLockedState(AccountLockQueryResponse lockInfo) {
        String account = String.format(getString(RegionManager.getInstance().isSgRegion() ? R.string.Device_Secure_Sg_1002 :R.string.GRZX_Secure_Set_68_1007), (1 == lockInfo.accoutType ? lockInfo.desensitizedPhone : lockInfo.desensitizedEmail));
        String phoneOrEmailChanged = getString(R.string.GRZX_Secure_Set_68_1021);
        String accountContent = account + " " + phoneOrEmailChanged;
        SpannableString ss = new SpannableString(accountContent);
        ClickableSpan clickableSpan = new AccountLockSpan(lockInfo.accoutType);
        // The span starts right after the formatted part, so it covers the space and the prompt.
        // Example: an account part of 12 characters plus a 20-character prompt gives a
        // 33-character string and a span from 12 to 33.
        ss.setSpan(clickableSpan, account.length(), accountContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountText.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        accountText.setMovementMethod(LinkMovementMethod.getInstance());
        lockSwitch.setCheckedImmediatelyNoEvent(true);
        deviceListView.setDeviceList(lockInfo.userDeviceRelationList);
        // A null or empty device list hides the list header and removes the edit item; otherwise
        // the edit item is shown in its not-editing form.
        if(CollectionUtils.isEmpty(lockInfo.userDeviceRelationList)){
            deviceListNav.setVisibility(View.GONE);
            getCustomActionBar().clearRightItems();
        }else {
            deviceListNav.setVisibility(View.VISIBLE);
            updateEditButton(false);
        }
    }

    /**
     * Link on the change prompt. Type 1 opens the change-phone page, type 2 opens the change-email
     * page, and any other type does nothing on tap.
     */
    class AccountLockSpan extends ClickableSpan {
        private int accountType;

        public AccountLockSpan(int accountType) {
            this.accountType = accountType;
        }

        @Override
        public void onClick(View view) {
            if(1 == accountType){
                JumpRouter.jump(AccountLockActivity.this, ActionCollection.changePhoneUrl());
            }else if(2 == accountType){
                JumpRouter.jump(AccountLockActivity.this, ActionCollection.changeEmailUrl("2"));
            }
        }

        /**
         * Only sets the colour; because super is not called, the default link underline is not
         * applied either.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //设置显示的颜色
            ds.setColor(ThemeUtils.resolveThemeColor(AccountLockActivity.this, com.talvidor.resource.R.attr.c609));
        }
    }

    /**
     * Resets to the off state: default text, no list, delete mode left and the edit item removed,
     * so a later lock starts from a clean list.
     */
    private void showUnlockedState() {
        accountText.setText(getString(R.string.GRZX_Secure_Set_68_1002));
        deviceListNav.setVisibility(View.GONE);
        lockSwitch.setCheckedImmediatelyNoEvent(false);
        deviceListView.setDeviceList(null);
        deviceListView.setDeleteMode(false);
        getCustomActionBar().clearRightItems();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before the base teardown runs.
        LoginManager.getInstance().removeUserInfoListener(userInfoListener);
        super.onDestroy();
        Logger2.d("jdoe", "onDestroy");
    }

    @Override
    protected void initData() {

    }

    /**
     * Factory used by createPresenter; because it is protected, a subclass can supply a different
     * presenter.
     */
    protected AccountLockPresenter newPresenter() {
        return new AccountLockPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode and consumes the key; it closes the page only when delete
        // mode is off.
        if (deviceListView.isDeleteMode()) {
            deviceListView.setDeleteMode(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showLockInfo(AccountLockQueryResponse accountLockInfo) {
        // A null response leaves the screen unchanged; otherwise openFlag chooses between the
        // locked and unlocked layouts.
        if(accountLockInfo == null){
            return;
        }

        if(accountLockInfo.openFlag){
            showLockedState(accountLockInfo);
        }else{
            showUnlockedState();
        }
    }

    @Override
    public void showLoading(){
        // Each of these base-state changes is followed by setting the status bar to the zx008
        // theme attribute, the same one getDefaultBarColor returns, so the bar keeps the page's
        // colour.
        super.showLoading();
        setStatusBarColorAttr(com.talvidor.resource.R.attr.zx008);
    }

    @Override
    public void onUnload(){
        super.onUnload();
        setStatusBarColorAttr(com.talvidor.resource.R.attr.zx008);
    }

    @Override
    public void showError(){
        super.showError();
        setStatusBarColorAttr(com.talvidor.resource.R.attr.zx008);
    }

    @Override
    public void onSchemeNavigate(String msg){
        super.onSchemeNavigate(msg);
        setStatusBarColorAttr(com.talvidor.resource.R.attr.zx008);
    }

    @Override
    public AccountLockDeviceListView getDeviceListView() {
        return deviceListView;
    }

    @Override
    public void showError(int errorCode, String msg) {
        super.onSchemeNavigate(msg);
    }

    @Override
    public void finishLoading() {
        // The presenter calls this on a successful load, just before showLockInfo.
        hideLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void updateEditButton(boolean isEditing) {
        if (isEditing) {
            getCustomActionBar().setR2Item(new ActionBar.TextItem() {
                @Override
                public String getText() {
                    return getString(R.string.Operate_Button_Prs_1010);
                }

                @Override
                public void performAction(View v) {
                    deviceListView.setDeleteMode(false);
                }
            });
        } else {
            getCustomActionBar().setR2Item(new ActionBar.TextItem() {
                @Override
                public String getText() {
                    return getString(R.string.Operate_Button_Prs_1011);
                }

                @Override
                public void performAction(View v) {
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
