/*
 * Carries no data; a listener must re-read any changed user details itself.
 */
package com.talvidor.core.framework.service.services.account;

/**
 * 用户信息变更时接收回调。
 */
public interface UserInfoListener {
    void onUserInfoChanged();

}
