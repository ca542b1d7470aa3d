/*
 * Runs the account-security settings screen. initListeners binds the menu rows to fields, and
 * loadData, initObservers and onResume then show, hide or relabel those rows from the trade
 * service, region, wallet visibility and login session. onClick routes each row tap either to
 * another screen or to the UserInfoPresenter. The presenter reports back through the UserInfoView
 * callbacks. The presenter listener and the activity-result listener are added in loadData and
 * removed in onDestroy, and the fields bound in initListeners must be set before any of the other
 * methods use them.
 */
package com.talvidor.accountmodule.userinfo.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.ui.LoginUiUtilsKt;
import com.talvidor.accountmodule.login.ui.other.page.lock.AccountLockActivity;
import com.talvidor.accountmodule.menu.items.MenuFeedbackHelper;
import com.talvidor.accountmodule.settings.activity.qrcode.QRCodeActivity;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyActivity;
import com.talvidor.accountmodule.userinfo.detail.presenter.UserInfoPresenter;
import com.talvidor.accountmodule.userinfo.locks.activity.BiometricSetActivity;
import com.talvidor.accountmodule.userinfo.locks.activity.LockPasswordSetActivity;
import com.talvidor.accountmodule.wallet.model.WalletVisibleModel;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;

public class UserInfoActivity extends MvpActivity implements View.OnClickListener, UserInfoView, ActivityResultListener {
    /**
     * Stays null when the user-info row has no extra content view, because it is looked up only
     * inside that view.
     */
    private RoundedImageView avatarView;
    private MenuItemView phoneContainer;
    private MenuItemView changePasswordContainer;
    private MenuItemView mailContainer;
    private MenuItemView userInfoContainer;
    /**
     * phoneText and emailText are the extra text views of the phone and mail rows, written only
     * through setPhoneText and setEmailText.
     */
    private TextView phoneText;
    private TextView emailText;
    private MenuItemView cancelAccountContainer;
    private MenuItemView accountLockContainer;
    private MenuItemView phoneVerifyLoginContainer;
    private MenuItemView deviceLockContainer;
    private MenuItemView tradePasswordContainer;
    private MenuItemView walletContainer;
    private MenuItemView bindOtherAppContainer;
    private View walletLayout;
    private MenuItemView biometricContainer;
    private MenuItemView riskAssessmentContainer;

    @Override
    protected MvpPresenter createPresenter() {
        // Other methods cast presenter to UserInfoPresenter, so any override of newPresenter must
        // still return that type.
        return newPresenter();
    }

    @Override
    protected String getPageName() {
        return "MenuAccount";
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.Android_account_security_set));
        // The right-hand action bar item opens feedback, passing the tapped view.
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                MenuFeedbackHelper.openFeedback(view);
            }
        });
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_userinfo_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        userInfoContainer = findViewById(R.id.user_info_container);
        // The avatar sits inside the row's optional extra content, so the lookup is guarded.
        if (userInfoContainer.getExtraContentView() != null) {
            avatarView = userInfoContainer.getExtraContentView().findViewById(com.talvidor.commonmodule.R.id.iv_user_avatar);
        }
        phoneContainer = findViewById(R.id.user_profile_phone_container);
        phoneText = phoneContainer.getExtraTextView();
        bindOtherAppContainer = findViewById(R.id.bind_other_app_container);
        walletContainer = findViewById(R.id.my_wallet_container);
        mailContainer = findViewById(R.id.user_mail_container);
        emailText = mailContainer.getExtraTextView();
        accountLockContainer = findViewById(R.id.account_lock_container);
        deviceLockContainer = findViewById(R.id.device_lock_container);
        phoneVerifyLoginContainer = findViewById(R.id.sg_phone_verify_login);
        changePasswordContainer = findViewById(R.id.change_password_container);
        cancelAccountContainer = findViewById(R.id.cancel_account_container);
        tradePasswordContainer = findViewById(R.id.trade_password_container);
        walletLayout = findViewById(R.id.llWalletLayout);
        biometricContainer = findViewById(R.id.biometric_container);
        riskAssessmentContainer = findViewById(R.id.risk_assessment_container);
    }

    @Override
    protected void loadData() {
        // Registering here lets onResult receive the result of the request started with code 9 in
        // onClick; onDestroy removes it again.
        addActivityResultListener(this);
        ((UserInfoPresenter) presenter).registerListener();
        // Trade rows appear only when a TradeService is registered and trade is enabled globally;
        // the phone-verify row also needs isTradeSynced.
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        if (service != null && service.isTradeEnabledGlobal()) {
            tradePasswordContainer.setVisibility(View.VISIBLE);
            // onResume rewrites this label on every resume using the same session check, so this
            // line sets only the text shown before the first resume.
            if (!LoginManager.getInstance().isSessionValid()) {
                tradePasswordContainer.getContentTextView().setText(getString(R.string.Account_Recover_Pass_1119));
            }
            if (service.isTradeSynced())
                showPhoneVerifyRow();
        }

        // This only ever makes the wallet section visible, outside the HK region and when
        // WalletVisibleModel reports visible; nothing here hides it.
        if (!BaseApplication.instance.isHkRegion() && WalletVisibleModel.getInstance().isVisible()) {
            walletLayout.setVisibility(View.VISIBLE);
        }
        updateBiometricRow();

        // isDataCnflavor is true only when an AppInfoService exists, its SIM MCC equals "460" and
        // the app is the Cn flavor; in that case the bind-other-app row is hidden (initObservers
        // also hides it in the JP region).
        boolean isDataCnflavor = false;
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        if (appInfoService != null) {
            isDataCnflavor = "460".equals(appInfoService.getSimMcc()) && BaseApplication.instance.isCnFlavor();
        }
        if (isDataCnflavor) {
            bindOtherAppContainer.setVisibility(View.GONE);
        }
        // In the SG region the account-lock row gets a different label.
        if (BaseApplication.instance.isSgRegion()) {
            accountLockContainer.getContentTextView().setText(R.string.Device_Secure_Sg_1001);
        }
    }

    /**
     * The row is shown and the presenter is asked for the current state before the switch listener
     * is attached. Later state pushes arrive through setPhoneVerifyChecked, which uses the
     * no-event setter so they are not sent back to setPhoneVerifyEnabled.
     */
    private void showPhoneVerifyRow() {
        phoneVerifyLoginContainer.setVisibility(View.VISIBLE);
        ((UserInfoPresenter) presenter).loadPhoneVerifyState();
        if (phoneVerifyLoginContainer.getSwitchButton() != null) {
            phoneVerifyLoginContainer.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((UserInfoPresenter) presenter).setPhoneVerifyEnabled(buttonView.getContext(), isChecked);
                }
            });
        }
    }

    private void updateBiometricRow() {
        // Visibility comes from LockSettings.canUseFaceUnlock; this is called only from loadData,
        // so it is not checked again on resume.
        biometricContainer.setVisibility(LockSettings.canUseFaceUnlock(UserInfoActivity.this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no session the activity finishes and returns early, so the presenter refresh and
        // the row updates run only for a logged-in user.
        UserInfo user = LoginManager.getInstance().getSession();
        if (user == null) {
            finish();
            return;
        }
        ((UserInfoPresenter) presenter).refresh();
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        if (service != null && service.isTradeEnabledGlobal()) {
            tradePasswordContainer.setVisibility(View.VISIBLE);
            // A valid session picks GRZX_Secure_Set_68_1030, otherwise Account_Recover_Pass_1119,
            // and this is chosen again on each resume.
            tradePasswordContainer.getContentTextView().setText(getString((LoginManager.getInstance().isSessionValid() ? R.string.GRZX_Secure_Set_68_1030 : R.string.Account_Recover_Pass_1119)));
        }
    }

    @Override
    protected void initObservers() {
        // Every row sends taps to this activity's onClick, which branches on the view id.
        mailContainer.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        walletContainer.setOnClickListener(this);
        changePasswordContainer.setOnClickListener(this);
        userInfoContainer.setOnClickListener(this);
        cancelAccountContainer.setOnClickListener(this);
        deviceLockContainer.setOnClickListener(this);
        accountLockContainer.setOnClickListener(this);
        tradePasswordContainer.setOnClickListener(this);
        biometricContainer.setOnClickListener(this);
        // In the JP region the QR code and bind-other-app rows are hidden and get no listener, so
        // their onClick branches never run there.
        if (BaseApplication.instance.isJpRegion()) {
            findViewById(R.id.qr_code_container).setVisibility(View.GONE);
            bindOtherAppContainer.setVisibility(View.GONE);
        } else {
            findViewById(R.id.qr_code_container).setOnClickListener(this);
            bindOtherAppContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A view id with no matching branch is ignored.
        if (view.getId() == R.id.user_mail_container) {
            ((UserInfoPresenter) presenter).onEmailClicked();
        } else if (view.getId() == R.id.user_profile_phone_container) {
            ((UserInfoPresenter) presenter).onPhoneClicked();
        } else if (view.getId() == R.id.change_password_container) {
            // isPwdFlagSet decides between the change-password route and the set-password route.
            if (LoginUiUtilsKt.isPwdFlagSet()) {
                JumpRouter.jump(UserInfoActivity.this, "change_password_activity");
            } else {
                JumpRouter.jump(UserInfoActivity.this, "set_password_activity");
            }
        } else if (view.getId() == R.id.user_info_container) {
            // Request code 9 makes onResult reload the avatar when the detail page returns,
            // whatever its result code.
            startActivityForResult(new Intent(UserInfoActivity.this, UserDetailInfoActivity.class), 9);
        } else if (view.getId() == R.id.cancel_account_container) {
            checkDeleteAccount();
        } else if (view.getId() == R.id.account_lock_container) {
            AccountLockActivity.start(this);
        } else if (view.getId() == R.id.device_lock_container) {
            // Clears the key_message_tips flag before opening lock password setup.
            AppSettings.getInstance().putBoolean("key_message_tips", false);
            startActivity(new Intent(this, LockPasswordSetActivity.class));
        } else if (view.getId() == R.id.bind_other_app_container) {
            JumpRouter.jump(UserInfoActivity.this, "bind_other_app_activity");
        } else if (view.getId() == R.id.trade_password_container) {
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            if (service != null)
                service.openTradeHome(this);
        } else if (view.getId() == R.id.my_wallet_container) {
            JumpRouter.jump(UserInfoActivity.this, ActionCollection.myWalletRoute());
        } else if (view.getId() == R.id.biometric_container) {
            BiometricSetActivity.start(this);
        } else if (view.getId() == R.id.qr_code_container) {
            // When logged in, this goes to the camera-permission check and then the scanner.
            // Otherwise refreshAccount is called and no scanner opens, and with no LoginService
            // nothing happens.
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (loginService != null) {
                if (loginService.isLoggedIn()) {
                    openQrCodeScanner();
                } else {
                    loginService.refreshAccount();
                }
            }
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Code 8 with RESULT_OK shows a toast. Code 9 reloads the avatar from the current session
        // on any result code, and does nothing if the session is gone.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            ToastHelper.showToast(getString(R.string.GRZX_Secure_Set_68_1040));
        } else if (requestCode == 9) {
            UserInfo user = LoginManager.getInstance().getSession();
            if (user != null) {
                loadAvatar(user);
            }
        }
    }

    /**
     * There are two cases. A non-empty auditAvatar in extInfo is shown with the review badge
     * visible; otherwise the head URL is shown and the badge is hidden. In the JP region the theme
     * drawable is used as placeholder and error image, elsewhere ic_person_login is used, and the
     * badge is only touched when the extra content view exists.
     */
    private void loadAvatar(UserInfo user) {
        View extraContentView = userInfoContainer.getExtraContentView();
        if (user.getExtInfo() != null && !TextUtils.isEmpty(user.getExtInfo().auditAvatar)) {
            if (BaseApplication.instance.isJpRegion()) {
                Drawable theDefaultUserLogo = ThemeUtils.resolveThemeDrawable(this,com.talvidor.resource.R.attr.person_login_default);
                ImageLoader.withContext(this).load(user.getExtInfo().auditAvatar).placeholder(theDefaultUserLogo).error(theDefaultUserLogo).into(avatarView);
            } else {
                ImageLoader.withContext(this).load(user.getExtInfo().auditAvatar).placeholder(com.talvidor.resource.R.drawable.ic_person_login).error(com.talvidor.resource.R.drawable.ic_person_login).into(avatarView);
            }
            if (extraContentView != null) {
                extraContentView.findViewById(com.talvidor.commonmodule.R.id.avatar_is_review).setVisibility(View.VISIBLE);
            }
        } else {
            if (BaseApplication.instance.isJpRegion()) {
                Drawable theDefaultUserLogo = ThemeUtils.resolveThemeDrawable(this,com.talvidor.resource.R.attr.person_login_default);
                ImageLoader.withContext(this).load(user.getHeadUrl()).placeholder(theDefaultUserLogo).error(theDefaultUserLogo).into(avatarView);
            } else {
                ImageLoader.withContext(this).load(user.getHeadUrl()).placeholder(com.talvidor.resource.R.drawable.ic_person_login).error(com.talvidor.resource.R.drawable.ic_person_login).into(avatarView);
            }
            if (extraContentView != null) {
                extraContentView.findViewById(com.talvidor.commonmodule.R.id.avatar_is_review).setVisibility(View.GONE);
            }
            // The value stored under the user's uuid plus "audit_avatar" is cleared before the
            // dialog shows, so the dialog appears once. Example: stored "a.png" with head URL
            // "b.png" clears the key and shows the dialog; stored "b.png" keeps the key and shows
            // none. Any exception is printed and swallowed.
            try {
                String avatar = AppSettings.getInstance().getString(user.getUuid() + "audit_avatar");
                if (!TextUtils.isEmpty(avatar) && !avatar.equals(user.getHeadUrl())) {
                    AppSettings.getInstance().putString(user.getUuid() + "audit_avatar", "");
                    DialogHelper.showOptionDialog(this, null, getResources().getString(R.string.Community_Set_Profile_1001), null, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkDeleteAccount() {
        // Uses the same TradeService lookup as loadData; the dialog is shown without a trade check
        // when the service is missing.
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        // Without a TradeService the dialog opens directly. Otherwise it opens only when
        // checkTradeActivity returns true.
        if (service == null || service.checkTradeActivity(this)) {
            showDeleteAccountDialog();
        }
    }

    private void showDeleteAccountDialog() {
        // Reports a DeleteAccount event with this page and lastPageName before the dialog is
        // built.
        TalvidorReportManager.reportShareDefault(getPageName(), lastPageName, "DeleteAccount");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.talvidor.core.R.style.CommonDialogStyle);
        DialogHelper.bindKeyListener(builder);
        AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view_cancel, null);
        CheckBox cbCanAccountLogger = view.findViewById(R.id.cbCanAccountLogger);
        TextView okButton = view.findViewById(R.id.tv_ok);
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // When trade is enabled globally, the dialog message is replaced with the trade-related
        // text.
        if (null != tradeService && tradeService.isTradeEnabledGlobal()) {
            TextView tvDialogMessage = view.findViewById(R.id.message);
            tvDialogMessage.setText(R.string.GRZX_Account_69_1002);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // OK opens PasswordVerifyActivity with 1 and leaves this dialog open; only the cancel
        // button dismisses it here.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordVerifyActivity.start(UserInfoActivity.this, 1);
            }
        });

        // The OK button is enabled and coloured with the accent colour only while the checkbox is
        // checked.
        cbCanAccountLogger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                okButton.setEnabled(isChecked);
                okButton.setTextColor(isChecked ? ThemeUtils.getAccentColor() : ThemeUtils.getTextColorPrimary());
            }
        });

        // The listener fires only on change, so the initial enabled state is copied from the
        // checkbox. The text colour keeps the layout's value until the first toggle.
        okButton.setEnabled(cbCanAccountLogger.isChecked());
        dialog.setView(view);
        dialog.show();
    }

    /**
     * A null or 0 pwdFlag means no password is set, and then the cancel-account row is hidden.
     * With neither phone nor email, the change-password row is hidden and, if the trade row is not
     * GONE, that row's divider is hidden too; otherwise the row gets the set-password label.
     * Example: pwdFlag 0, empty phone, email set gives the set-password label and a hidden cancel
     * row. Any other pwdFlag shows both rows with the reset label.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        loadAvatar(userInfo);
        setPhoneText(userInfo.getPhoneNumber());
        setEmailText(userInfo.getEmailAddress());
        if (userInfo.getPwdFlag() == null || userInfo.getPwdFlag().intValue() == 0) {
            if (TextUtils.isEmpty(userInfo.getPhoneNumber())
                    && TextUtils.isEmpty(userInfo.getEmailAddress())) {
                changePasswordContainer.setVisibility(View.GONE);
                if (tradePasswordContainer.getVisibility() != View.GONE) {
                    tradePasswordContainer.setDivVisibility(View.GONE);
                }
            } else {
                changePasswordContainer.getContentTextView().setText(R.string.Android_set_password);
            }
            cancelAccountContainer.setVisibility(View.GONE);
        } else {
            changePasswordContainer.getContentTextView().setText(R.string.Account_Reset_Login_1001);
            changePasswordContainer.setVisibility(View.VISIBLE);
            cancelAccountContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPhoneVerifyChecked(boolean checked) {
        // Ignored when the row has no switch button.
        if (phoneVerifyLoginContainer.getSwitchButton() != null) {
            phoneVerifyLoginContainer.getSwitchButton().setCheckedImmediatelyNoEvent(checked);
        }
    }

    @Override
    public void openRoute(String url) {
        JumpRouter.jump(this, url);
    }

    /**
     * A null or empty email shows the GRZX_Profle_Email_65_1002 placeholder, the same string
     * setPhoneText uses; otherwise the email is masked through StringUtils.
     */
    public void setEmailText(String email) {
        this.emailText.setText(TextUtils.isEmpty(email) ? (getString(R.string.GRZX_Profle_Email_65_1002)) : StringUtils.maskEmail(email));
    }

    public void setPhoneText(String phone) {
        this.phoneText.setText(TextUtils.isEmpty(phone) ? getString(R.string.GRZX_Profle_Email_65_1002) : StringUtils.maskPhone(phone));
    }

    /**
     * The presenter listener is unregistered before super.onDestroy, and the null check covers a
     * presenter that was never created.
     */
    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            ((UserInfoPresenter) presenter).unregisterListener();
        }
        removeActivityResultListener(this);
        super.onDestroy();
    }

    /**
     * Hook used by createPresenter; an override must return a UserInfoPresenter because the
     * activity casts to it.
     */
    protected UserInfoPresenter newPresenter() {
        return new UserInfoPresenter();
    }

    private void openQrCodeScanner() {
        // Permission is requested only when it is denied and the API level is at least M, using
        // code 101 to match onRequestPermissionsResult; otherwise the scanner opens directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner opens only when the first result is granted; denial or an empty result array
        // opens nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }
}
