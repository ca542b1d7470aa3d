/*
 * Shows which WeChat, Google and Facebook accounts are linked to the current session, and lets the
 * user act on each row. initViews finds the rows and hides the ones this build does not use, and
 * addListener wires the clicks. initData registers for user-info changes, reads the session into
 * bindingInfo and fills the row texts; onUserInfoChanged fills them again from that same field. A
 * click runs LoginManager.thirdPartyLogout when the row's account value is null, and opens the
 * account verification route otherwise. onDestroy removes the listener that initData added.
 */
package com.talvidor.pad.usercenter.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.third.LoginUiHelper;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.accountmodule.userinfo.detail.UserInfoView;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.utils.ToastHelper;

/**
 * 绑定三方账号页面
 */
public class SubmitActionFragment extends PadBaseFragment implements View.OnClickListener, UserInfoView, UserInfoListener {

    /**
     * Each row is paired with its extra text view, which shows the linked account name or the
     * unbound label.
     */
    private MenuItemView googleItem;
    private TextView googleText;
    private MenuItemView facebookItem;
    private TextView facebookText;
    private MenuItemView wechatItem;
    private TextView wechatText;
    /**
     * Session snapshot taken once in initData; both the row texts and the click branches read it,
     * and nothing here reads the session again when user info changes.
     */
    private UserInfo bindingInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_action_layout;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.Android_user_profile_bind_other_application);
        googleItem = (MenuItemView) findViewById(R.id.ll_user_profile_google);
        googleText = googleItem.getExtraTextView();
        facebookItem = (MenuItemView) findViewById(R.id.ll_user_profile_fb);
        facebookText = facebookItem.getExtraTextView();
        wechatItem = (MenuItemView) findViewById(R.id.ll_user_profile_wechat);
        wechatText = wechatItem.getExtraTextView();

        // Only one set of rows stays visible: WeChat when isCnFlavor() is true, Google and
        // Facebook when it is false.
        if (BaseApplication.instance.isCnFlavor()) {
            googleItem.setVisibility(View.GONE);
            facebookItem.setVisibility(View.GONE);
        } else {
            wechatItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void addListener() {
        // The WeChat and Facebook rows always get a click listener, even if initViews hid them.
        // The Google row gets one only when Google login is not disabled; otherwise it is hidden,
        // on top of the flavor rule.
        wechatItem.setOnClickListener(this);
        if (!BaseApplication.config.isGoogleLoginDisabled(getContext()))
            googleItem.setOnClickListener(this);
        else {
            googleItem.setVisibility(View.GONE);
        }
        facebookItem.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The listener is added before the first refresh so later changes reach onUserInfoChanged;
        // onDestroy removes it again.
        LoginManager.getInstance().addUserInfoListener(this);
        bindingInfo = LoginManager.getInstance().getSession();
        refreshBindingStatus();
    }

    private void refreshBindingStatus() {
        // WeChat falls back to the unbound label only on a null nickname, while Google and
        // Facebook also fall back on an empty string. For example, an empty Facebook name shows
        // the unbound label, but an empty WeChat nickname shows blank text.
        String nickName = UserInfoUtils.getThirdNickName(bindingInfo);
        setWechatText(nickName == null ? BaseApplication.getFormattedString(R.string.Android_icon_unbound) : nickName);
        String thirdEmail = UserInfoUtils.getThirdEmail(bindingInfo);
        setGoogleText(TextUtils.isEmpty(thirdEmail) ? BaseApplication.getFormattedString(R.string.Android_icon_unbound) : thirdEmail);
        String fbName = UserInfoUtils.getFacebookNickName(bindingInfo);
        setFacebookText(TextUtils.isEmpty(fbName) ? BaseApplication.getFormattedString(R.string.Android_icon_unbound) : fbName);
    }

    /**
     * No-op; the rows are refreshed through onUserInfoChanged instead.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {

    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter; all account calls go to LoginManager directly.
        return null;
    }

    @Override
    public void setPhoneVerifyChecked(boolean checked) {

    }

    /**
     * 微信登录绑定
     */
    public void onWechatClick() {
        // When third-party login is not available, it only shows the not-installed toast.
        // Otherwise a null nickname, the case the row shows as unbound, starts the WeChat
        // thirdPartyLogout flow on the host activity, and any non-null value, even an empty one,
        // opens the verification route with argument "3".
        if (LoginUiHelper.isThirdLoginAvailable(BaseApplication.instance)) {
            String wechatAccount = UserInfoUtils.getThirdNickName(bindingInfo);
            if (wechatAccount == null) {
                LoginManager.getInstance().thirdPartyLogout(LoginService.ThirdPartyType.THIRD_TYPE_WECHAT, getBaseActivity());
            } else {
                startRoute(ActionCollection.accountVerifyUrl("3"));
            }
        } else {
            ToastHelper.showToast(R.string.Android_not_install_wechat);
        }
    }

    /**
     * google账号验证
     */
    public void onGoogleClick() {
        // Only a null email takes the thirdPartyLogout branch; any other value, including an empty
        // string, opens the verification route with argument "5".
        if (UserInfoUtils.isGooglePlayAvailable(getActivity())) {
            String googleAccount = UserInfoUtils.getThirdEmail(bindingInfo);
            if (googleAccount == null) {
                LoginManager.getInstance().thirdPartyLogout(LoginService.ThirdPartyType.THIRD_TYPE_GOOGLE, getBaseActivity());
            } else {
                startRoute(ActionCollection.accountVerifyUrl("5"));
            }
        } else {
            ToastHelper.showToast(R.string.Android_setting_not_exist_google_service);
        }
    }

    /**
     * fb账号验证
     */
    public void onFacebookClick() {
        // Unlike the other two rows, this one has no availability check. A null name starts the
        // Facebook flow, and any other value opens the route with argument "4".
        String fbAccount = UserInfoUtils.getFacebookNickName(bindingInfo);
        if (fbAccount == null) {
            LoginManager.getInstance().thirdPartyLogout(LoginService.ThirdPartyType.THIRD_TYPE_FACEBOOK, getBaseActivity());
        } else {
            startRoute(ActionCollection.accountVerifyUrl("4"));
        }
    }

    /**
     * Returns null when the fragment is detached or its host is not a BaseActivity; the click
     * handlers pass that result straight to thirdPartyLogout.
     */
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the same ids that initViews looked up; a view with any other id does
        // nothing.
        if (v.getId() == R.id.ll_user_profile_wechat) {
            this.onWechatClick();
        } else if (v.getId() == R.id.ll_user_profile_google) {
            this.onGoogleClick();
        } else if (v.getId() == R.id.ll_user_profile_fb) {
            this.onFacebookClick();
        }
    }

    /**
     * These setters write to views found in initViews, so they must not run before it.
     */
    public void setWechatText(String text) {
        wechatText.setText(text);
    }

    public void setGoogleText(String text) {
        googleText.setText(text);
    }

    public void setFacebookText(String text) {
        facebookText.setText(text);
    }

    /**
     * UserInfoView callbacks forwarded to the base fragment's routing and message display.
     */
    @Override
    public void openRoute(String url) {
        startRoute(url);
    }

    @Override
    public void onMessage2(String message) {
        showMessage(message);
    }

    @Override
    public void onUserInfoChanged() {
        refreshBindingStatus();
    }

    protected int getMenuResId() {
        return 0;
    }

    protected int getTitleBarType() {
        return 8;
    }

    @Override
    protected String getPageName() {
        return "MenuAccountThirdpartyaccount";
    }

    /**
     * Pairs with the addUserInfoListener call in initData.
     */
    @Override
    public void onDestroy() {
        LoginManager.getInstance().removeUserInfoListener(this);
        super.onDestroy();
    }
}
