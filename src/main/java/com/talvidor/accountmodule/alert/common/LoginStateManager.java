/*
 * Keeps one manager that reacts to login service events once registerLoginListener has been
 * called. On login it refreshes the paper service, initializes account state and checks whether
 * authorization is needed. On register it runs only the authorization check, and on logout it runs
 * the alert gate check. The paper service is looked up once in the constructor and reused by the
 * login callback.
 */
package com.talvidor.accountmodule.alert.common;

import com.talvidor.accountmodule.theme.AccountInitializer;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.alert.AlertGate;
import com.talvidor.core.framework.service.services.paper.PaperService;

public class LoginStateManager {
    private static volatile LoginStateManager instance;
    private PaperService accountService;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    private LoginStateManager() {
        // Looked up once here, so every later login refresh uses this same service reference.
        accountService = ServiceRegistry.getInstance().getService(PaperService.class);
    }

    /**
     * 注册登录状态监听器
     */
    public void registerLoginListener() {
        //注册登录状态监听器
        ServiceRegistry.getInstance().getService(LoginService.class).addLoginListener(loginListener);
    }

    /**
     * 登录状态监听器
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // The refresh runs first, then account initialization with the application instance,
            // then the authorization check with a null argument.
            accountService.refresh();
            AccountInitializer.getInstance().init(BaseApplication.instance);
            //登录后检查是否需要认证
            TreatyAuthManager.getInstance().checkNeedAuth(null);
        }

        @Override
        public void onLogout() {
            ServiceRegistry.getInstance().getService(AlertGate.class).check();
        }

        // A cancel event leaves all state unchanged.
        @Override
        public void onCancel() {
        }

        @Override
        public void onRegister() {
            //注册后检查是否需要认证
            TreatyAuthManager.getInstance().checkNeedAuth(null);
        }
    };
}
