package com.talvidor.accountmodule.component;

import com.talvidor.commonmodule.feedback.FeedBackSubmitActivityV2;
import com.talvidor.commonmodule.feedback.detail.FeedBackDetailActivity;
import com.talvidor.commonmodule.feedback.fragment.FeedBackHistoryFragment;
import com.talvidor.accountmodule.alert.common.AlertGateImpl;
import com.talvidor.accountmodule.alert.common.LoginStateManager;
import com.talvidor.accountmodule.feature.PaperTradingGuideProvider;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.accountmodule.network.AccountApi;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.accountmodule.operation.OperationServiceImpl;
import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.accountmodule.theme.PreferenceServiceImpl;
import com.talvidor.accountmodule.userinfo.AppLockManager;
import com.talvidor.accountmodule.userinfo.LockServiceImpl;
import com.talvidor.accountmodule.userinfo.detail.UserDetailInfoActivity;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.component.BaseComponent;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.alert.AlertGate;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.paper.LockService;
import com.talvidor.core.framework.service.services.paper.PaperTradingGuide2;
import com.talvidor.networkapi.logging.Logger;

import java.util.HashMap;

/**
 * Entry point of the account module: it serves log-in, app lock, device info, the user's
 * preferences, the paper trading guide, the operation messages and the alert gate, registers the account routes, and hosts the "menu"
 * home tab.
 */
public class UsercenterComponent extends BaseComponent {

    @Override
    public TabComponent createHomeTab() {
        return new UserCenterTab();
    }

    @Override
    protected void initServiceFatory() {
        Logger.info("UsercenterComponent : initServiceFatory");
        ServiceRegistry.getInstance().registerService(new AccountServiceProvider());
    }

    @Override
    public void initJumpRouter() {
        Logger.info("UsercenterComponent : initJumpRouter");
        HashMap<String, String> jumpRoutes = JumpRouteTable.getJumpRoutes();
        jumpRoutes.put("account_detail_info", UserDetailInfoActivity.class.getName());
        // The feedback pages on the phone (the tablet maps its own detail in PadCommonComponent):
        // the form (ActionCollection.feedbackUrl's extras), the user's feedback (the form's history
        // icon) and a feedback shown from its own copy (ActionCollection.feedbackDetailByItemUrl).
        jumpRoutes.put("feedback", FeedBackSubmitActivityV2.class.getName());
        jumpRoutes.put("feedback_history", FeedBackHistoryFragment.class.getName());
        jumpRoutes.put("feedback_detail", FeedBackDetailActivity.class.getName());
        JumpRouter.registerRoutes(jumpRoutes);
    }

    @Override
    protected void doInit() {
        Logger.info("UsercenterComponent : doInit");
        // The account API clients take their hosts from DnsManager, which the app sets up after pre-init.
        AccountApi.initApi();
        AccountSessionApi.initApi();
        // The account store reads the cached session (auto-login) before anything reads or saves it.
        LoginManager.getInstance().init(BaseApplication.instance);
        // Login changes refresh the account and rerun its setup; the app lock follows the
        // foreground.
        LoginStateManager.getInstance().registerLoginListener();
        AppLockManager.getInstance().start();
    }

    @Override
    protected void appOpen() {

    }

    @RegisterService(value = {LoginService.class, LockService.class, AppInfoService.class, PaperTradingGuide2.class, PreferenceService.class, OperationService.class, AlertGate.class})
    public static class AccountServiceProvider implements ServiceFactory {
        @Override
        public BaseService getService(Class<? extends BaseService> serviceClass) {
            if (serviceClass == LoginService.class) {
                return LoginManager.getInstance();
            } else if (serviceClass == LockService.class) {
                return LockServiceImpl.getInstance();
            } else if (serviceClass == AppInfoService.class) {
                return DeviceInfoProvider.getInstance();
            } else if (serviceClass == PaperTradingGuide2.class) {
                return PaperTradingGuideProvider.Companion.getInstance();
            } else if (serviceClass == PreferenceService.class) {
                return PreferenceServiceImpl.getInstance();
            } else if (serviceClass == OperationService.class) {
                return OperationServiceImpl.getInstance();
            } else if (serviceClass == AlertGate.class) {
                return AlertGateImpl.getInstance();
            }
            return null;
        }
    }
}
