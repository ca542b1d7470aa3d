/*
 * Subclasses must implement the four account events; onPreLogout is optional and empty by default.
 */
package com.talvidor.core.framework.service.services.account;

/**
 * 接收账户状态变更（登录/注销）通知的回调。
 */
public abstract class LoginListener {
    public abstract void onLogin();

    public abstract void onCancel();

    public abstract void onLogout();

    public abstract void onRegister();

    public void onPreLogout(){};
}
