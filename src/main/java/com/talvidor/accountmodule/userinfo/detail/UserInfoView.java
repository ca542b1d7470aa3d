/*
 * Callbacks the presenter uses to push loaded user data, phone-verify switch state and route
 * navigation to the screen, on top of MessageListener.
 */
package com.talvidor.accountmodule.userinfo.detail;

import com.talvidor.core.framework.baseui.views.MessageListener;
import com.talvidor.core.framework.service.services.account.UserInfo;

public interface UserInfoView extends MessageListener {
    void onUserInfoLoaded(UserInfo userInfo);

    void setPhoneVerifyChecked(boolean checked);

    /** Opens the page of a route url. */
    void openRoute(String url);
}
