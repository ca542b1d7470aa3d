/*
 * Shows which phone number, email address or third-party account is linked to the signed-in user;
 * judging by the icons, the third-party accounts are WeChat, Facebook or Google. The choice comes
 * from the bind_result_type extra read in initData. initListeners looks up the views,
 * initObservers wires the button and help link to onClick, and loadData fills in text, icons and
 * visibility from the current session. onClick either jumps to the phone or email change flow and
 * keeps this screen open, or opens PasswordVerifyActivity to unbind a third-party account and
 * closes this screen.
 */
package com.talvidor.accountmodule.userinfo.bind;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;

public class BindResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iconView;
    private ImageView thirdIconView;
    private TextView tipView;
    private TextView bindValueView;
    private TextView unbindThirdInfoView;
    private UserInfo userInfo;
    /**
     * Raw bind_result_type extra. Only "1" to "5" are handled; any other value, including null,
     * leaves the layout defaults, and the action button then just closes the screen.
     */
    private String bindType;
    private ShadowButton updateAccountButton;
    private TextView updateAccountHelpView;

    @Override
    protected void initData() {
        bindType = getIntentExtra("bind_result_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_result;
    }

    @Override
    protected void initListeners() {
        // The views are looked up here because initObservers dereferences updateAccountButton and
        // updateAccountHelpView, so these fields must be assigned before the listeners are
        // attached.
        tipView = findViewById(R.id.tv_bind_tip);
        bindValueView = findViewById(R.id.tv_bind_phone);
        updateAccountButton = findViewById(R.id.updateAccountButton);
        updateAccountHelpView = findViewById(R.id.updateAccountHelpTv);
        iconView = findViewById(R.id.iv_bitmap);
        unbindThirdInfoView = findViewById(R.id.tv_un_bind_third_info);
        thirdIconView = findViewById(R.id.iv_bitmap_third);
    }

    @Override
    protected void initObservers() {
        updateAccountButton.setOnClickListener(this);
        updateAccountHelpView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The session is read again on every call, so a change made in a screen opened from here
        // shows up on resume. With no signed-in user there is nothing to show, and the screen
        // closes.
        userInfo = LoginManager.getInstance().getSession();
        if (userInfo == null) {
            finish();
            return;
        }
        // Only the email type can be rejected here. An email type that passes shows the button
        // again, so a hide from an earlier resume does not stay.
        if (!canChangeAccount())
            updateAccountButton.setVisibility(View.GONE);
        else if ("2".equals(bindType))
            updateAccountButton.setVisibility(View.VISIBLE);
        // Phone: the AU and ZA regions get their own title, tip and button strings, and other
        // regions get the generic ones. The number is masked before it is displayed.
        if ("1".equals(bindType)) {
            updateAccountHelpView.setVisibility(View.VISIBLE);
            if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion())
                setTitle(getString(R.string.Auapp_Link_MobileNumber_0000));
            else setTitle(getString(R.string.Android_bind_phone_number));
            iconView.setBackgroundResource(ThemeUtils.getPhoneIconRes());
            tipView.setText(getString((BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) ? R.string.Auapp_Link_MobileNumber_0001 : R.string.Linked_Phone_Number_1001));
            updateAccountButton.setText((BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) ? getString(R.string.Auapp_Link_MobileNumber_0002) : getString(R.string.Manual_Apl_Chk_1016));
            bindValueView.setText(StringUtils.maskPhone(userInfo.getPhoneNumber()));
        } else if ("2".equals(bindType)) {
            updateAccountHelpView.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.Account_Security_Rmd_1001));
            iconView.setBackgroundResource(ThemeUtils.getEmailIconRes());
            tipView.setText(getString(R.string.Linked_Email_Address_1001));
            updateAccountButton.setText(getString(R.string.Account_Change_Email_1001));
            bindValueView.setText(StringUtils.maskEmail(userInfo.getEmailAddress()));
        } else if ("4".equals(bindType)) {
            thirdIconView.setBackgroundResource(ThemeUtils.getFacebookIconRes());
            iconView.setVisibility(View.GONE);
            thirdIconView.setVisibility(View.VISIBLE);
            unbindThirdInfoView.setText("(" + (BaseApplication.instance.isCnRegion() ? getString(R.string.Android_un_bind_facebook_phone) : getString(R.string.Android_un_bind_facebook_email)) + ")");
            setTitle(getString(R.string.Permission_Request_Grnt_1001));
            tipView.setText(getString(R.string.Android_current_bind_facebook));
            bindValueView.setText(UserInfoUtils.getFacebookNickName(userInfo));
            updateAccountButton.setText(getString(R.string.Android_un_bind_facebook_title));
            // The unbind button, which leads to a password check in PasswordVerifyActivity, is
            // offered only when the password flag is exactly 1. A null or any other flag hides the
            // button and shows the bracketed hint instead.
            if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
                unbindThirdInfoView.setVisibility(View.GONE);
                updateAccountButton.setVisibility(View.VISIBLE);
            } else {
                unbindThirdInfoView.setVisibility(View.VISIBLE);
                updateAccountButton.setVisibility(View.GONE);
            }
        } else if ("5".equals(bindType)) {
            thirdIconView.setBackgroundResource(ThemeUtils.getGoogleIconRes());
            iconView.setVisibility(View.GONE);
            thirdIconView.setVisibility(View.VISIBLE);
            unbindThirdInfoView.setText("(" + (BaseApplication.instance.isCnRegion() ? getString(R.string.Android_un_bind_google_phone) : getString(R.string.Android_un_bind_google_email)) + ")");
            setTitle(getString(R.string.Android_bind_google));
            tipView.setText(getString(R.string.Android_current_bind_google));
            bindValueView.setText(UserInfoUtils.getThirdEmail(userInfo));
            updateAccountButton.setVisibility(View.GONE);
            if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
                unbindThirdInfoView.setVisibility(View.GONE);
                updateAccountButton.setVisibility(View.VISIBLE);
            } else {
                unbindThirdInfoView.setVisibility(View.VISIBLE);
                updateAccountButton.setVisibility(View.GONE);
            }
            updateAccountButton.setVisibility(View.GONE);
            unbindThirdInfoView.setVisibility(View.GONE);
        } else if ("3".equals(bindType)) {
            thirdIconView.setBackgroundResource(ThemeUtils.getWechatIconRes());
            iconView.setVisibility(View.GONE);
            thirdIconView.setVisibility(View.VISIBLE);
            unbindThirdInfoView.setText("(" + (BaseApplication.instance.isCnRegion() ? getString(R.string.Android_un_bind_wechat_phone) : getString(R.string.Android_un_bind_wechat_email)) + ")");
            setTitle(getString(R.string.Withdraw_Link_Contact_1012));
            tipView.setText(getString(R.string.Android_current_bind_we_chat));
            bindValueView.setText(UserInfoUtils.getThirdNickName(userInfo));
            updateAccountButton.setText(getString(R.string.Android_un_bind_wechat_title));
            if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
                unbindThirdInfoView.setVisibility(View.GONE);
                updateAccountButton.setVisibility(View.VISIBLE);
            } else {
                unbindThirdInfoView.setVisibility(View.VISIBLE);
                updateAccountButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Types "1" and "2" both jump to the bind route, passing true for phone and false for
        // email. They return without finishing, so onResume refreshes this screen when the user
        // comes back.
        if (view.getId() == R.id.updateAccountButton) {
            if ("2".equals(bindType) || "1".equals(bindType)) {
                JumpRouter.jump(this, ActionCollection.bindMobileUrl("1".equals(bindType)));
                return;
            } else if ("5".equals(bindType)) {
                PasswordVerifyActivity.start(this, 3);
            } else if ("3".equals(bindType)) {
                PasswordVerifyActivity.start(this, 2);
            } else if ("4".equals(bindType)) {
                PasswordVerifyActivity.start(this, 4);
            }
            finish();
        } else if (view.getId() == R.id.updateAccountHelpTv) {
            // The help link opens the feedback route for every bind type.
            JumpRouter.jump(this, "feedback");
        }
    }

    private boolean canChangeAccount() {
        String thirdEmail = UserInfoUtils.getThirdEmail(userInfo);
        // 更换邮箱才需要判断
        if ("2".equals(bindType)) {
            if (!TextUtils.isEmpty(thirdEmail) && thirdEmail.equals(userInfo.getEmailAddress())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls loadData after super, so the session and views are refreshed each time the screen
     * comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    /**
     * The same page name is reported for every bind type.
     */
    @Override
    protected String getPageName() {
        return "MenuAccountLinkmobilenumber";
    }
}
