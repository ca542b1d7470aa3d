/*
 * Shows the signed-in user's avatar and nickname as two menu rows. initView finds the avatar image
 * inside the avatar row's extra content and the nickname text in the nickname row. initData calls
 * refreshUserInfo, and so does each onResume once the views exist; it reads the login session and
 * loads the avatar and nickname. Tapping the nickname row opens the change-nickname dialog and
 * shows the chosen name, while tapping the avatar row starts UserDetailInfoActivity.
 */
package com.talvidor.pad.usercenter.fragment.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.accountmodule.userinfo.detail.UserDetailInfoActivity;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.utils.ThemeUtils;

/**
 * Pad版 -- 账户信息: avatar and nickname of the signed-in user. The nickname is changed here through
 * the nickname dialog; changing the avatar (album, camera, crop and upload) opens the account
 * detail screen, and the avatar is shown again when this page comes back.
 */
public class UserDetailInfoFragment extends PadBaseFragment implements View.OnClickListener {
    private MenuItemView avatarContainer;
    private MenuItemView nicknameContainer;
    private RoundedImageView avatarView;
    private TextView nicknameView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detai_info;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.Android_account_info);
        avatarContainer = (MenuItemView) findView(R.id.avatar_container);
        // The avatar image lives inside the row's extra content view, and its id comes from the
        // common module's R rather than this module's.
        avatarView = avatarContainer.getExtraContentView().findViewById(com.talvidor.commonmodule.R.id.iv_user_avatar);
        nicknameContainer = (MenuItemView) findView(R.id.nickname_container);
        nicknameView = nicknameContainer.getExtraTextView();
    }

    @Override
    protected void addListener() {
        if (getActionBar() != null) {
            // Replaces the bar's left item with one whose callback calls goBack.
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    goBack();
                }
            }));
        }
        avatarContainer.setOnClickListener(this);
        nicknameContainer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar may have changed on the account detail screen.
        if (avatarView != null) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getSession();
        // With no session the nickname is cleared, but the avatar is left as it was and no image
        // load is started.
        if (userInfo == null) {
            nicknameView.setText("");
            return;
        }
        // An avatar still under review is shown in preference to the current head URL.
        String url = userInfo.getExtInfo() != null && !TextUtils.isEmpty(userInfo.getExtInfo().auditAvatar)
                ? userInfo.getExtInfo().auditAvatar : userInfo.getHeadUrl();
        // The JP region takes its placeholder from a theme attribute, so it follows the current
        // theme; other regions use the fixed ic_person_login drawable. In both branches the same
        // image stands in while loading and when the load fails. The url is auditAvatar when the
        // ext info has a non-empty one, otherwise the head URL.
        if (BaseApplication.instance.isJpRegion()) {
            Drawable placeholder = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.person_login_default);
            ImageLoader.withFragment(this).load(url).placeholder(placeholder).error(placeholder).into(avatarView);
        } else {
            int placeholder = com.talvidor.resource.R.drawable.ic_person_login;
            ImageLoader.withFragment(this).load(url).placeholder(placeholder).error(placeholder).into(avatarView);
        }
        // A null and an empty nickname both show as empty text.
        nicknameView.setText(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nickname_container) {
            // The dialog starts from the nickname as currently shown, trimmed. The callback only
            // updates this view, and an empty choice leaves the old text in place.
            UserInfoUtils.showChangeNickNameDialog(requireActivity(), nicknameView.getText().toString().trim(), new UserInfoUtils.NickNameCallback() {
                @Override
                public void onChoose(String nickname) {
                    if (!TextUtils.isEmpty(nickname)) {
                        nicknameView.setText(nickname);
                    }
                }
            });
        } else if (id == R.id.avatar_container) {
            // No result is requested from that screen; the onResume refresh picks up any new
            // avatar.
            startActivity(new Intent(getContext(), UserDetailInfoActivity.class));
        }
    }

    @Override
    protected String getPageName() {
        return "MenuAccountInformation";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
