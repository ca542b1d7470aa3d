/*
 * Builds the account and security settings page: menu rows for profile, email, phone, passwords,
 * locks, wallet, biometrics, QR scanning and account deletion, shown or hidden in initData from
 * region, trade service and session checks. A UserInfoPresenter loads account data and calls back
 * through the UserInfoView methods to fill the rows and the phone-verify switch. Each time the
 * page becomes visible it either refreshes the presenter or leaves when no session exists.
 * Activity results arrive through onResult; that listener and the presenter listener are both
 * registered in initData and removed again in onDestroy.
 */
package com.talvidor.pad.usercenter.fragment.account;

import androidx.appcompat.app.AppCompatActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.ui.LoginUiUtilsKt;
import com.talvidor.accountmodule.menu.items.MenuFeedbackHelper;
import com.talvidor.accountmodule.settings.activity.qrcode.QRCodeActivity;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyActivity;
import com.talvidor.accountmodule.userinfo.detail.UserInfoView;
import com.talvidor.accountmodule.userinfo.detail.presenter.UserInfoPresenter;
import com.talvidor.accountmodule.wallet.model.WalletVisibleModel;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.networkapi.logging.AppSettings;

public class UserInfoFragment extends PadBaseFragment implements View.OnClickListener, UserInfoView, ActivityResultListener {

    private MenuItemView userInfoItem;
    private RoundedImageView avatarImage;
    private MenuItemView mailItem;
    private MenuItemView phoneItem;
    private TextView emailText;
    private TextView phoneText;

    private MenuItemView bindOtherAppItem;
    private View walletLayout;
    private MenuItemView walletItem;
    private MenuItemView accountLockItem;
    private MenuItemView deviceLockItem;
    private MenuItemView sgPhoneVerifyItem;
    private MenuItemView changePasswordItem;
    private MenuItemView cancelAccountItem;
    private MenuItemView tradePasswordItem;
    private MenuItemView biometricItem;
    private MenuItemView riskAssessmentItem; //风险测评

    @Override
    protected MvpPresenter createPresenter() {
        // The factory returns a UserInfoPresenter, which keeps valid the casts of presenter to
        // UserInfoPresenter made throughout this class.
        return createUserInfoPresenter();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(getString(R.string.Android_account_security_set));
        // Adds an action item through setR2Item whose icon is the customer-service drawable and
        // whose tap opens feedback for the tapped view via MenuFeedbackHelper.
        getActionBar().setR2Item(new ActionBar.ActionItem() {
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
    protected int getLayoutId() {
        return R.layout.activity_userinfo_layout;
    }

    @Override
    protected void initView() {
        userInfoItem = (MenuItemView) findView(R.id.user_info_container);
        // The avatar view lives inside the row's extra content; when the row has no extra content
        // view, avatarImage stays null.
        if (userInfoItem.getExtraContentView() != null) {
            avatarImage = (RoundedImageView) userInfoItem.getExtraContentView().findViewById(com.talvidor.commonmodule.R.id.iv_user_avatar);
        }

        phoneItem = (MenuItemView) findView(R.id.user_profile_phone_container);
        // The extra text views of the phone and mail rows are kept in fields so setPhone and
        // setEmail can write the masked values into them.
        phoneText = phoneItem.getExtraTextView();
        bindOtherAppItem = (MenuItemView) findView(R.id.bind_other_app_container);
        walletItem = (MenuItemView) findView(R.id.my_wallet_container);
        mailItem = (MenuItemView) findView(R.id.user_mail_container);
        emailText = mailItem.getExtraTextView();
        accountLockItem = (MenuItemView) findView(R.id.account_lock_container);
        deviceLockItem = (MenuItemView) findView(R.id.device_lock_container);
        sgPhoneVerifyItem = (MenuItemView) findView(R.id.sg_phone_verify_login);
        changePasswordItem = (MenuItemView) findView(R.id.change_password_container);
        cancelAccountItem = (MenuItemView) findView(R.id.cancel_account_container);
        tradePasswordItem = (MenuItemView) findView(R.id.trade_password_container);
        walletLayout = findView(R.id.llWalletLayout);
        biometricItem = (MenuItemView) findView(R.id.biometric_container);
        riskAssessmentItem = (MenuItemView) findView(R.id.risk_assessment_container);
    }

    @Override
    protected void initData() {
        // Registers this fragment for activity results and, on the next line, the presenter's
        // listener; onDestroy removes both, and without the first onResult would never see the
        // request code 9 return from the account detail page.
        addActivityResultListener(this);
        ((UserInfoPresenter) presenter).registerListener();
        TradeService trdService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The trade password row appears only when a trade service is registered, trading is
        // enabled globally and the app is not the CN legacy build. Without a valid session its
        // label changes to the recover-password string, and the phone-verify switch row is shown
        // only once the trade service reports it is synced.
        if (trdService != null && trdService.isTradeEnabledGlobal() && !BaseApplication.instance.isCnLegacy()) {
            tradePasswordItem.setVisibility(View.VISIBLE);
            if (!LoginManager.getInstance().isSessionValid()) {
                tradePasswordItem.getContentTextView().setText(getString(com.talvidor.pad.usercenter.R.string.Account_Recover_Pass_1119));
            }
            if (trdService.isTradeSynced()) {
                showPhoneVerifyLogin();
            }
        }
        // The wallet row needs both a non-HK region and the visible flag of WalletVisibleModel.
        if (!BaseApplication.instance.isHkRegion() && WalletVisibleModel.getInstance().isVisible()) {
            walletLayout.setVisibility(View.VISIBLE);
        }
        updateBiometricVisibility();

        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        // The bind-other-app row is hidden when the SIM MCC equals "460" and the app is the CN
        // flavor; with no AppInfoService the row keeps its layout visibility.
        if (appInfoService != null && "460".equals(appInfoService.getSimMcc()) && BaseApplication.instance.isCnFlavor()) {
            bindOtherAppItem.setVisibility(View.GONE);
        }

        // In the SG region the account lock row gets a region-specific label.
        if (RegionManager.getInstance().isSgRegion()) {
            accountLockItem.getContentTextView().setText(R.string.Device_Secure_Sg_1001);
        }
    }

    /**
     * Shows the switch row, asks the presenter for the current state, which comes back through
     * setPhoneVerifyChecked, then sends the user's later toggles to setPhoneVerifyEnabled.
     */
    private void showPhoneVerifyLogin() {
        sgPhoneVerifyItem.setVisibility(View.VISIBLE);
        ((UserInfoPresenter) presenter).loadPhoneVerifyState();
        if (sgPhoneVerifyItem.getSwitchButton() != null) {
            sgPhoneVerifyItem.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((UserInfoPresenter) presenter).setPhoneVerifyEnabled(buttonView.getContext(), isChecked);
                }
            });
        }
    }

    private void updateBiometricVisibility() {
        // Called only from initData in this class, so a change in face-unlock availability shows
        // up only when the page is set up again.
        if (LockSettings.canUseFaceUnlock(getContext())) {
            biometricItem.setVisibility(View.VISIBLE);
        } else {
            biometricItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // With no session the page closes, but goBack is handed to TaskExecutor.post rather than
        // called inside this visibility callback; with a session the presenter reloads the user
        // info on every visit.
        if (LoginManager.getInstance().getSession() == null) {
            TaskExecutor.post(() -> goBack());
        } else {
            ((UserInfoPresenter) presenter).refresh();
        }
    }

    @Override
    protected void addListener() {
        mailItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        bindOtherAppItem.setOnClickListener(this);
        walletItem.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        userInfoItem.setOnClickListener(this);
        cancelAccountItem.setOnClickListener(this);
        deviceLockItem.setOnClickListener(this);
        accountLockItem.setOnClickListener(this);
        tradePasswordItem.setOnClickListener(this);
        biometricItem.setOnClickListener(this);
        // The QR row is not kept in a field, so it is looked up here only to attach the shared
        // click handler.
        findView(R.id.qr_code_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.user_mail_container) { // Email
            ((UserInfoPresenter) presenter).onEmailClicked();
        } else if (view.getId() == R.id.user_profile_phone_container) { // Phone
            ((UserInfoPresenter) presenter).onPhoneClicked();
        } else if (view.getId() == R.id.change_password_container) { // 修改密码
            // When the password flag is set, the change-password route opens; otherwise the
            // set-password route opens.
            if (LoginUiUtilsKt.isPwdFlagSet()) {
                startRoute("change_password_activity");
            } else {
                startRoute("set_password_activity");
            }
        } else if (view.getId() == R.id.user_info_container) {
            // Request code 9 is matched in onResult, which reloads the avatar after the detail
            // page returns.
            JumpRouter.jumpForResult(getContext(), "account_detail_info", 9);
        } else if (view.getId() == R.id.cancel_account_container) { // 注销账户
            onCancelAccountClick();
        } else if (view.getId() == R.id.account_lock_container) {
            showFragment(new AccountLockFragment());
        } else if (view.getId() == R.id.device_lock_container) {
            AppSettings.getInstance().putBoolean("key_message_tips", false); //消除提示
            showFragment(new LockPasswordSetFragment());
        } else if (view.getId() == R.id.logout_button) {
            showLogoutDialog();
        } else if (view.getId() == R.id.bind_other_app_container) {
            startRoute("bind_other_app_activity");
        } else if (view.getId() == R.id.trade_password_container) {
            // Without a registered trade service the tap does nothing.
            TradeService trdService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (trdService != null) {
                trdService.openTradeHome(getContext());
            }
        } else if (view.getId() == R.id.my_wallet_container) {
            // 我的钱包
            startRoute(ActionCollection.myWalletRoute());
        } else if (view.getId() == R.id.biometric_container) {
            showFragment(new BiometricSetFragment());
        } else if (view.getId() == R.id.qr_code_container) {
            // A logged-out user gets a refreshAccount call instead of the scanner; with no
            // LoginService the tap is ignored.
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

    public void showFragment(Fragment fragment) {
        CommunityActivity activity = FragmentHostUtils.findHost(getView());
        // The fragment is shown in the host (CommunityActivity) that contains this view.
        FragmentHostUtils.showFragment(activity, fragment, "");
    }

    /**
     * True when this page is not shown in a fragment host (it is its activity's own page).
     */
    private boolean isSinglePage() {
        return FragmentHostUtils.findHost(getView()) == null;
    }

    @Override
    public void openRoute(String url) {
        startRoute(url);
    }

    @Override
    public void onMessage2(String message) {
        showMessage(message);
    }

    private void showLogoutDialog() {
        // Reports the logout tap with this page's name and the previous page name before asking
        // for confirmation.
        TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "Logout");
        String message = getString(R.string.Withdraw_Link_Contact_1020);
        DialogHelper.showOptionDialog(getActivity(), getString(R.string.Withdraw_Link_Contact_1021), message, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                LoginManager.getInstance().logout();
                ToastHelper.showToast(getString(R.string.Android_setting_log_out));
                // In a standalone page, confirming logout just closes it; inside a fragment host
                // it sets result -1, the value of Activity.RESULT_OK, and routes to the message
                // conversation screen.
                if (isSinglePage()) {
                    goBack();
                } else {
                    //  退出登录，直接切现消息tab
                    setResult(-1);
                    startRoute("message_conversation");
                }
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Code 8 toasts only when the result is RESULT_OK; code 9 ignores the result code and
        // reloads the avatar from the current session, skipping it when no session exists.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) { // 销户成功
            ToastHelper.showToast(getString(R.string.GRZX_Secure_Set_68_1040));
        } else if (requestCode == 9) { // 从账户详情页返回，刷新头像
            UserInfo userInfo = LoginManager.getInstance().getSession();
            if (userInfo != null) {
                updateAvatar(userInfo);
            }
        }
    }

    /**
     * Two cases: an avatar still under review is loaded with the review badge shown; otherwise the
     * live head URL is loaded, the badge is hidden, and a stored review avatar that differs from
     * the head URL triggers a one-time notice dialog. The theme person drawable serves as both
     * placeholder and error image.
     */
    private void updateAvatar(UserInfo userInfo) {
        View extraContentView = userInfoItem.getExtraContentView();
        Drawable placeDraw = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.ic_person_new);
        if (userInfo.getExtInfo() != null && !TextUtils.isEmpty(userInfo.getExtInfo().auditAvatar)) { //存在审核中头像
            ImageLoader.withFragment(this).load(userInfo.getExtInfo().auditAvatar).placeholder(placeDraw).error(placeDraw).into(avatarImage);
            if (extraContentView != null) {
                extraContentView.findViewById(com.talvidor.commonmodule.R.id.avatar_is_review).setVisibility(View.VISIBLE);
            }
        } else {
            if (extraContentView != null) {
                extraContentView.findViewById(com.talvidor.commonmodule.R.id.avatar_is_review).setVisibility(View.GONE);
            }
            ImageLoader.withFragment(this).load(userInfo.getHeadUrl()).placeholder(placeDraw).error(placeDraw).into(avatarImage);
            //修改成功提示
            try {
                String uid = userInfo.getUuid();
                // The key is the uuid with "audit_avatar" appended, so uid "42" reads key
                // "42audit_avatar". An empty stored value, or one equal to the head URL, shows
                // nothing.
                String localAvatar = AppSettings.getInstance().getString(uid + "audit_avatar");
                if (!TextUtils.isEmpty(localAvatar) && !localAvatar.equals(userInfo.getHeadUrl())) {
                    // Clearing the stored value before the dialog makes the notice appear only
                    // once per changed avatar.
                    AppSettings.getInstance().putString(uid + "audit_avatar", "");
                    DialogHelper.showOptionDialog(getActivity(), null, getResources().getString(com.talvidor.pad.usercenter.R.string.Community_Set_Profile_1001), (DialogHelper.ConfirmListener) null, false);
                }
            } catch (Exception e) {
                // Any exception from the settings lookup or the dialog is printed and swallowed,
                // so the avatar already loaded above stays in place.
                e.printStackTrace();
            }
        }
    }

    private void onCancelAccountClick() {
        // The trade service is fetched again here rather than cached, so the check always uses
        // what the registry returns now.
        TradeService trdService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The dialog opens when no trade service exists, or when checkTradeActivity returns true.
        if (trdService == null || trdService.checkTradeActivity((AppCompatActivity) getActivity())) {
            showCancelAccountDialog();
        }
    }

    private void showCancelAccountDialog() {
        TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "DeleteAccount");
        // Built by hand from dialog_view_cancel so that the confirm button can be tied to the
        // checkbox state.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), com.talvidor.core.R.style.CommonDialogStyle);
        DialogHelper.bindKeyListener(builder);
        final AlertDialog dialog = builder.create();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_cancel, null);

        final CheckBox cbCanAccountLogger = contentView.findViewById(R.id.cbCanAccountLogger);

        final TextView btnOk = contentView.findViewById(R.id.tv_ok);
        TradeService trdService = ServiceRegistry.getInstance().getService(TradeService.class);
        // With trading enabled globally, the dialog's message text is replaced with a
        // trade-specific string.
        if (trdService != null && trdService.isTradeEnabledGlobal()) {
            TextView message = contentView.findViewById(R.id.message);
            message.setText(R.string.GRZX_Account_69_1002);
        }

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens password verification with argument 1 and then dismisses the
                // dialog.
                PasswordVerifyActivity.start(getActivity(), 1);
                dialog.dismiss();
            }
        });
        cbCanAccountLogger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checking the box enables confirm in the accent color; unchecking disables it and
                // returns it to the primary text color.
                btnOk.setEnabled(checked);
                btnOk.setTextColor(checked ? ThemeUtils.getAccentColor() : ThemeUtils.getTextColorPrimary());
            }
        });
        // Sets the starting enabled state from the checkbox; the listener reacts only to later
        // changes, so the text color is not set here.
        btnOk.setEnabled(cbCanAccountLogger.isChecked());
        dialog.setView(contentView);
        dialog.show();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        updateAvatar(userInfo);
        setPhone(userInfo.getPhoneNumber());
        setEmail(userInfo.getEmailAddress());
        // A null or 0 password flag hides the trade row's divider and account deletion; the
        // change-password row is hidden when neither phone nor email is bound, and otherwise
        // relabeled to set password. Any other flag value relabels the row to reset and shows both
        // it and account deletion.
        if (userInfo.getPwdFlag() == null || userInfo.getPwdFlag() == 0) {
            if (tradePasswordItem.getVisibility() != View.GONE) {
                tradePasswordItem.setDivVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(userInfo.getPhoneNumber()) && TextUtils.isEmpty(userInfo.getEmailAddress())) {
                changePasswordItem.setVisibility(View.GONE);
                if (tradePasswordItem.getVisibility() != View.GONE) {
                    tradePasswordItem.setDivVisibility(View.GONE);
                }
            } else {
                changePasswordItem.getContentTextView().setText(R.string.Android_set_password);
            }
            cancelAccountItem.setVisibility(View.GONE);
        } else {
            changePasswordItem.getContentTextView().setText(R.string.Account_Reset_Login_1001);
            changePasswordItem.setVisibility(View.VISIBLE);
            cancelAccountItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPhoneVerifyChecked(boolean checked) {
        // Guarded because the row may have no switch button; the state comes from the presenter
        // after loadPhoneVerifyState.
        if (sgPhoneVerifyItem.getSwitchButton() != null) {
            sgPhoneVerifyItem.getSwitchButton().setCheckedImmediatelyNoEvent(checked);
        }
    }

    public void setEmail(String email) {
        // A null or empty email shows the same placeholder string that setPhone uses; otherwise
        // the text from StringUtils.maskEmail is shown.
        emailText.setText(TextUtils.isEmpty(email) ? getString(R.string.GRZX_Profle_Email_65_1002) : StringUtils.maskEmail(email));
    }

    public void setPhone(String phone) {
        // A null or empty phone shows the shared placeholder; otherwise the text from
        // StringUtils.maskPhone is shown.
        phoneText.setText(TextUtils.isEmpty(phone) ? getString(R.string.GRZX_Profle_Email_65_1002) : StringUtils.maskPhone(phone));
    }

    @Override
    public void onDestroy() {
        // Unregisters the presenter listener only when a presenter exists, then removes the result
        // listener before super.onDestroy runs.
        if (presenter != null) {
            ((UserInfoPresenter) presenter).unregisterListener();
        }
        removeActivityResultListener(this);
        super.onDestroy();
    }

    protected UserInfoPresenter createUserInfoPresenter() {
        return new UserInfoPresenter();
    }

    private void openQrCodeScanner() {
        // The runtime request happens only when the camera is denied on API 23 (M) or newer; a
        // granted permission or an older device opens the scanner at once. Request code 101 links
        // this call to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            startActivity(new Intent(getActivity(), QRCodeActivity.class));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the scanner only when request 101 returns a granted first result; a denial or an
        // empty result array does nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), QRCodeActivity.class));
        }
    }

    protected int getTopBarVisibility() {
        // Returns 8, the value of View.GONE, as this page's top bar visibility.
        return 8;
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected String getPageName() {
        return "MenuAccount";
    }
}
