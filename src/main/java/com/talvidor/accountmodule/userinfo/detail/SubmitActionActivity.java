/*
 * Shows whether each third-party account is linked and routes taps on each row. initListeners
 * looks up the rows and hides the ones that don't apply to the current flavor. initObservers
 * attaches click handling, and loadData subscribes to LoginManager, takes the session and fills in
 * the status labels. Each tap goes through onClick to a per-provider handler. That handler either
 * calls thirdPartyLogout or opens a detail route, depending on whether the stored account has a
 * name or email for that provider. onUserInfoChanged redraws the labels, and onDestroy
 * unsubscribes.
 */
package com.talvidor.accountmodule.userinfo.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.third.LoginUiHelper;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;

/**
 * Page for binding third-party accounts (WeChat, Google, Facebook).
 */
public class SubmitActionActivity extends BaseActivity implements View.OnClickListener,UserInfoView, UserInfoListener {
    /**
     * loadData sets this field and nothing reassigns it. showThirdPartyStatus and all three click handlers
     * read it.
     */
    private UserInfo accountInfo;
    /**
     * Rows assigned in initListeners. The three TextViews below are each row's getExtraTextView
     * and are the only views the set*Status methods write to.
     */
    private MenuItemView wechatItem;
    private MenuItemView googleItem;
    private MenuItemView facebookItem;
    private TextView wechatStatusText;
    private TextView googleStatusText;
    private TextView facebookStatusText;
    @Override
    protected String getPageName() {
        return "MenuAccountThirdpartyaccount";
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.accountmodule.R.layout.activity_submit_action_layout;
    }

    /**
     * Looks up the rows and sets their visibility. initObservers, showThirdPartyStatus and the
     * set*Status methods all use the fields assigned here, so those would throw
     * NullPointerException if they ran first.
     */
    @Override
    protected void initListeners() {
        setTitle(com.talvidor.accountmodule.R.string.Android_user_profile_bind_other_application);
        googleItem = findViewById(com.talvidor.accountmodule.R.id.ll_user_profile_google);
        googleStatusText = googleItem.getExtraTextView();
        facebookItem = findViewById(com.talvidor.accountmodule.R.id.ll_user_profile_fb);
        facebookStatusText = facebookItem.getExtraTextView();
        wechatItem = findViewById(com.talvidor.accountmodule.R.id.ll_user_profile_wechat);
        wechatStatusText = wechatItem.getExtraTextView();
        // The two branches hide opposite rows. With the CN flavor only the WeChat row stays
        // visible; without it only Google and Facebook stay.
        if (BaseApplication.instance.isCnFlavor()) {
            googleItem.setVisibility(View.GONE);
            facebookItem.setVisibility(View.GONE);
        } else {
            wechatItem.setVisibility(View.GONE);
        }
    }

    /**
     * The WeChat and Facebook rows get this activity as their listener unconditionally, even when
     * the flavor hides them. The Google row gets it only when Google login is not disabled;
     * otherwise the row is hidden, which on a non-CN flavor leaves only the Facebook row visible.
     */
    @Override
    protected void initObservers() {
        wechatItem.setOnClickListener(this);
        if (!BaseApplication.config.isGoogleLoginDisabled(this)) {
            googleItem.setOnClickListener(this);
        } else {
            googleItem.setVisibility(View.GONE);
        }
        facebookItem.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The listener is registered before the session is read and stays registered until
        // onDestroy removes it.
        LoginManager.getInstance().addUserInfoListener((UserInfoListener) this);
        accountInfo = LoginManager.getInstance().getSession();
        showThirdPartyStatus();
    }

    @Override
    protected void initData() {

    }

    /**
     * Writes one label per provider: the linked name or email, or the unbound text. WeChat checks
     * only for null, so an empty nickname shows as a blank label. Google and Facebook use
     * TextUtils.isEmpty, so "" and null both show the unbound text.
     */
    private void showThirdPartyStatus() {
        String wechatName = UserInfoUtils.getThirdNickName(accountInfo);
        if (wechatName != null) {
            this.setWechatStatus(wechatName);
        } else {
            this.setWechatStatus(BaseApplication.getFormattedString(com.talvidor.accountmodule.R.string.Android_icon_unbound));
        }
        String googleEmail = UserInfoUtils.getThirdEmail(accountInfo);
        if (!TextUtils.isEmpty(googleEmail)) {
            this.setGoogleStatus(googleEmail);
        } else {
            this.setGoogleStatus(BaseApplication.getFormattedString(com.talvidor.accountmodule.R.string.Android_icon_unbound));
        }
        String facebook = UserInfoUtils.getFacebookNickName(accountInfo);
        if (!TextUtils.isEmpty(facebook)) {
            this.setFacebookStatus(facebook);
        } else {
            this.setFacebookStatus(BaseApplication.getFormattedString(com.talvidor.accountmodule.R.string.Android_icon_unbound));
        }
    }

    /**
     * The availability check comes first; when it fails, only a toast is shown. A null WeChat
     * nickname leads to thirdPartyLogout with the WeChat type and this activity, and any other
     * value opens the detail route.
     */
    public void onWechatClick() {
        if (LoginUiHelper.isThirdLoginAvailable(BaseApplication.instance)) {
            String wechatName = UserInfoUtils.getThirdNickName(accountInfo);
            if (wechatName == null) {
                LoginManager.getInstance().thirdPartyLogout(LoginService.ThirdPartyType.THIRD_TYPE_WECHAT, this);
            } else {
                // Each row passes its own fixed code to getThirdAccountDetailUrl: "3" here, "5"
                // for Google and "4" for Facebook.
                JumpRouter.jump(this, ActionCollection.getThirdAccountDetailUrl("3"));
            }
        } else {
            ToastHelper.showToast(com.talvidor.accountmodule.R.string.Android_not_install_wechat);
        }
    }


    /**
     * Handler for the Google row, called from onClick. Its check is null-only, so an empty email
     * shows as unbound in showThirdPartyStatus but still opens the detail page here.
     */
    public void onGoogleClick() {
        if (UserInfoUtils.isGooglePlayAvailable(this)) {
            String googleName = UserInfoUtils.getThirdEmail(accountInfo);
            if (googleName == null) {
                LoginManager.getInstance().thirdPartyLogout(LoginService.ThirdPartyType.THIRD_TYPE_GOOGLE, this);
            } else {
                JumpRouter.jump(this, ActionCollection.getThirdAccountDetailUrl("5"));
            }
        } else {
            ToastHelper.showToast(com.talvidor.accountmodule.R.string.Android_setting_not_exist_google_service);
        }
    }

    /**
     * Unlike the other two handlers, this one has no availability check. It tests only for null,
     * so an empty Facebook nickname is shown as unbound but still opens the detail route.
     */
    public void onFacebookClick() {
        String facebookNickName = UserInfoUtils.getFacebookNickName(accountInfo);
        if (facebookNickName == null) {
            LoginManager.getInstance().thirdPartyLogout(LoginService.ThirdPartyType.THIRD_TYPE_FACEBOOK, this);
        } else {
            JumpRouter.jump(this, ActionCollection.getThirdAccountDetailUrl("4"));

        }
    }

    @Override
    public void setPhoneVerifyChecked(boolean isVerify) {

    }

    /**
     * Dispatches by view id. The ids must match those used with findViewById in initListeners, or
     * the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.talvidor.accountmodule.R.id.ll_user_profile_wechat) {
            onWechatClick();
        } else if (v.getId() == com.talvidor.accountmodule.R.id.ll_user_profile_google) {
            onGoogleClick();
        } else if (v.getId() == com.talvidor.accountmodule.R.id.ll_user_profile_fb) {
            onFacebookClick();
        }
    }


    public void setWechatStatus(String status) {
        wechatStatusText.setText(status);
    }

    public void setGoogleStatus(String status) {
        googleStatusText.setText(status);
    }

    public void setFacebookStatus(String status) {
        facebookStatusText.setText(status);
    }

    /**
     * Redraws all three labels from accountInfo. loadData assigns that field once, and this method
     * does not read the session again.
     */
    @Override
    public void onUserInfoChanged() {
        this.showThirdPartyStatus();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {

    }

    @Override
    public void openRoute(String url) {
        JumpRouter.jump(this, url);
    }

    /**
     * Unsubscribes before super.onDestroy so LoginManager stops calling onUserInfoChanged on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeUserInfoListener((UserInfoListener) this);
        super.onDestroy();
    }
}
