/*
 * Coordinates the home screen. initialize builds the invite-status model, starts the upgrade
 * check, shows the privacy and invite dialogs when needed, registers with the event bus and builds
 * the HomeTabController. It then triggers strategy, Lv2 and timeline loading and a scan for su
 * tools. The host later calls startNetworkListening and stopNetworkListening as a pair, and calls
 * release to undo the listeners and event-bus registration made here. Login-gated jumps park their
 * URL in a LoginJumpListener until login or registration completes. Tab calls delegate to
 * tabPresenter, which exists only after initialize, so the ones without a null check need
 * initialize to have run first.
 */
package org.quadarix.stocks.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.event.SerializableMarker;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.event.CounterHolder;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.networkinterface.actapi.beans.QueryInviteInfo;
import com.talvidor.commonmodule.option.strategy.selecter.StrategyListHelper;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.OrientationUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.library.trade.api.TradeTabManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.dialog.TimeLineShareController;

import java.io.File;

import org.quadarix.stocks.R;
import org.quadarix.stocks.home.model.GetInviteStatusModel;
import org.quadarix.stocks.invite.InvitedDialog;
import org.quadarix.stocks.utils.DialogCallbacks;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主流程控制器
 * 负责管理主界面生命周期、标签切换、登录状态响应及各类业务逻辑处理
 * 作为MVP架构中的Presenter层，连接数据层与视图层
 */
public class MainPresenter extends BasePresenter<MainPresenter.MainView> implements TradeStateListener, BaseModel.ModelListener {

    /**
     * Minimum gap between handled configuration changes; handleConfigChange drops any change that
     * arrives less than this many milliseconds after the last one it accepted.
     */
    private static final long REFRESH_DEBOUNCE_MS = 200;

    // 业务模型
    protected GetInviteStatusModel inviteStatusModel;

    // 服务访问器
    protected LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
    /**
     * Looked up once when the presenter is created and may be null, so each use is null-checked;
     * isLocked gates the invite request and setSound receives the invite flag.
     */
    protected PreferenceService accountService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    /**
     * Used by release to request positions and trade mode for a logged-in user, and by
     * showInviteDialogIfNeeded to skip the dialog while a trade session is active.
     */
    protected TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);

    // 标签页控制器
    protected HomeTabController tabPresenter;

    // 子功能控制器
    private PrivacyPresenter privacyPresenter;
    /**
     * Holds the UpgradePresenter created in initStatusBar, whose upgrade check starts as soon as
     * it is built.
     */
    private UpgradePresenter statusBarPresenter;

    // 内部状态
    private boolean strategyInitialized;
    /**
     * Created by handleJump on the first login-gated jump and reused afterwards, so at most one
     * listener is registered at a time; release removes it and resets the field to null.
     */
    private LoginJumpListener loginListener;
    /**
     * Time in milliseconds of the last accepted configuration change; starting at 0 means the
     * first change always passes the debounce.
     */
    private long lastRotationTime = 0;

    /**
     * 视图接口定义
     * 规范Presenter与视图层的交互契约
     */
    public interface MainView {
        ViewGroup getContentContainer();

        Context getContext();

        LinearLayout getTabContainer();

        FragmentManager getSupportFragmentManager();

        /**
         * Checked by requestOrientationIfAllowed; when it returns false, rotation is considered
         * only if the caller forces it.
         */
        boolean isLandscapeAllowed();

        /**
         * Receives the raw status value, both the starting value from startNetworkListening and
         * each later change.
         */
        void onNetworkStatusChange(int state);

        /**
         * Asked to show the invite dialog; the listener passed in selects the "trade" tab when the
         * dialog's action fires.
         */
        void onHotTopicClick(InvitedDialog.OnActionListener listener);

        void playAccountAnimation();

        void stopAccountAnimation();
    }

    /**
     * 登录状态监听器
     * 处理登录/注册后的页面跳转逻辑
     */
    public class LoginJumpListener extends LoginListener {
        /**
         * URL to open once the user logs in or registers; each new login-gated jump replaces it,
         * so only the latest request survives.
         */
        String pendingUrl;

        public void setPendingUrl(String url) {
            pendingUrl = url;
        }

        public void clearPendingUrl() {
            pendingUrl = null;
        }

        @Override
        public void onLogin() {
            jumpToPendingUrl();
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onRegister() {
            jumpToPendingUrl();
        }

        /**
         * Cancelling login drops the pending URL, so a later, unrelated login does not open it.
         */
        @Override
        public void onCancel() {
            clearPendingUrl();
        }

        /**
         * Runs after login or registration: opens the pending URL if one is set and clears it in
         * every case, so a second login event does not repeat the jump.
         */
        public void jumpToPendingUrl() {
            if (!TextUtils.isEmpty(this.pendingUrl)) {
                JumpRouter.jump(getView().getContext(), this.pendingUrl);
            }

            clearPendingUrl();
        }
    }

    /**
     * 网络状态监听器
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChange(int networkStatus) {
            dispatchNetworkState(networkStatus);
            // Every change is forwarded to the view; the status value 1 also tears down the tabs,
            // which needs tabPresenter to exist.
            if (networkStatus == 1) {
                tabPresenter.destroyTabs();
            }
        }
    };

    /**
     * 初始化主界面各模块
     */
    public void initialize(String defaultTabId) {
        // 初始化业务模型
        inviteStatusModel = new GetInviteStatusModel();
        // Registering before requestInviteStatus is called lets onLoadFinish receive that
        // response.
        inviteStatusModel.register(this);

        // 配置Activity基本参数
        ActivityUtils.fixActivityLayout((Activity) getView().getContext());

        // 启动子功能模块
        initStatusBar();
        // These steps run before tabPresenter is created; the invite dialog's action callback uses
        // tabPresenter, which is assigned further down in this method.
        showPrivacyIfNeeded();
        checkAppConfig();
        showInviteDialogIfNeeded();

        // 请求邀请状态
        if (accountService != null && !accountService.isLocked()) {
            // Skipped when no PreferenceService is registered or it reports locked; otherwise the
            // result arrives in onLoadFinish.
            requestInviteStatus();
        }

        // 注册事件总线
        EventBus.getDefault().register(this);

        // 初始化标签控制器
        tabPresenter = new HomeTabController(
                getView().getContext(),
                getView().getSupportFragmentManager(),
                getView().getContentContainer(),
                getView().getTabContainer()
        );

        tabPresenter.setDefaultTab(defaultTabId);

        // 处理交易tab初始化
        if (TradeTabManager.getInstance().isTradeVisible()) {
            // With the trade tab already visible, strategies are refreshed now and the flag is
            // set, so onFinished will not refresh them again; otherwise the presenter registers
            // for trade-account callbacks and refreshes on the first onFinished.
            strategyInitialized = true;
            StrategyListHelper.refreshStrategies("");
            StrategyListHelper.refreshIndexStrategies("");
        } else {
            TradeAccountDataManager.getInstance().addListener(this);
        }

        // 加载用户特定数据
        if (AccountUtils.checkLoggedIn(false)) {
            // Lv2 free status is loaded only for logged-in users, with no listener from this
            // presenter.
            Lv2FreeDialog.loadStatus((BaseModel.ModelListener) null);
        }

        TimeLineShareController.Companion.getInstance().loadTimeLine();
        // Runs last, after the tabs exist; it may show a dialog whose confirm button exits the
        // process.
        checkRootAccess();
    }

    /**
     * 请求邀请状态
     */
    protected void requestInviteStatus() {
        inviteStatusModel.sendNetworkRequest();
    }

    /**
     * 开始网络状态监听
     */
    public void startNetworkListening() {
        // The value returned when the listener is added is dispatched at once as the starting
        // state, before any change event.
        int currentState = NetStatusManager.getInstance().addListener(networkListener);
        dispatchNetworkState(currentState);

        // Fetches LoginService again instead of using the field, and calls onLoginSuccess each
        // time listening starts, if the service is registered.
        LoginService loginSvc = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginSvc != null) {
            loginSvc.onLoginSuccess();
        }
    }

    /**
     * 停止网络状态监听
     */
    public void stopNetworkListening() {
        // Undoes the registration made in startNetworkListening.
        NetStatusManager.getInstance().removeListener(networkListener);
    }

    /**
     * 应用退出时资源释放
     */
    public void release() {
        // Before teardown, a logged-in user's position list and trade mode are requested; both
        // services must be registered.
        if (loginService != null && tradeService != null && loginService.isLoggedIn()) {
            tradeService.getPositionList();
            tradeService.getTradeMode();
        }

        DialogCallbacks.getInstance().dismiss();
        // Removing the TradeAccountDataManager listener is called whether or not initialize added
        // it.
        EventBus.getDefault().unregister(this);
        TradeAccountDataManager.getInstance().removeListener(this);
        if (loginService != null && loginListener != null) {
            loginService.removeLoginListener(loginListener);
            loginListener = null;
        }
        // tabPresenter is still null if initialize never ran.
        if (tabPresenter != null) {
            tabPresenter.release();
        }
    }

    /**
     * 处理二级跳转
     */
    public void forwardToTab(String targetId, Bundle extras) {
        // No null check: initialize must have created tabPresenter first.
        tabPresenter.handleSecondJump(targetId, extras);
    }

    /**
     * 初始化状态栏相关功能
     */
    protected void initStatusBar() {
        statusBarPresenter = new UpgradePresenter(getView().getContext());
        statusBarPresenter.startUpgradeCheck();
    }

    /**
     * 显示隐私协议对话框（如果需要）
     */
    protected void showPrivacyIfNeeded() {
        // PrivacyPresenter sets this flag to true on agreement, so the dialog keeps appearing in
        // the CN region until the user agrees.
        boolean privacyShown = AppSettings.getInstance().getBoolean("app_first_show_privacy", false);
        if (BaseApplication.instance.isCnRegion() && !privacyShown) {
            privacyPresenter = new PrivacyPresenter(getView().getContext());
            privacyPresenter.showPrivacyDialog();
        }
    }

    /**
     * 处理页面跳转（可能需要登录）
     */
    public void handleJump(boolean requireLogin, String targetUrl) {
        // Empty or null URLs are ignored.
        if (CollectionUtils.isEmpty(targetUrl)) {
            return;
        }

        // Login-gated path: a logged-out user gets the URL parked on the listener plus an account
        // refresh, a logged-in user jumps at once, and nothing happens if LoginService is missing.
        if (requireLogin) {
            if (loginService != null) {
                if (!loginService.isLoggedIn()) {
                    if (loginListener == null) {
                        loginListener = new LoginJumpListener();
                        loginService.addLoginListener(loginListener);
                    }
                    // Overwrites any earlier pending URL; two gated taps before login leave only
                    // the second URL to open.
                    loginListener.setPendingUrl(targetUrl);
                    loginService.refreshAccount();
                } else {
                    JumpRouter.jump(getView().getContext(), targetUrl);
                }
            }
        } else {
            // Ungated path: WebViewActionHandler gets the first chance, and JumpRouter handles the
            // URL only when that returns false.
            if (this.getView() != null) {
                if (!WebViewActionHandler.handleJumpUrl(targetUrl)) {
                    JumpRouter.jump(getView().getContext(), targetUrl);
                }
            }
        }
    }

    @Override
    public void onFeatureChanged2(String featureKey) {
        // 无需处理
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msgInfo, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The result is always read from inviteStatusModel, whichever model or code is reported;
        // null invite info is ignored.
        QueryInviteInfo info = inviteStatusModel.getInviteInfo();
        if (info == null) {
            return;
        }

        if (accountService != null) {
            accountService.setSound(info.isInvite());
        }
    }

    @Override
    public void onFinished() {
        // The flag makes the strategy refresh happen once per presenter, either in initialize or
        // on the first trade-state callback.
        if (!strategyInitialized) {
            StrategyListHelper.refreshStrategies("");
            StrategyListHelper.refreshIndexStrategies("");
            strategyInitialized = true;
        }
    }

    /**
     * 分发网络状态变化事件
     */
    private void dispatchNetworkState(int state) {
        MainView view = getView();
        // The view can be gone by the time a network change arrives, so a null view is skipped.
        if (view == null) {
            return;
        }
        view.onNetworkStatusChange(state);
    }

    /**
     * 检查应用配置
     */
    private void checkAppConfig() {
        String configValue = AppConfigManager.getInstance().getConfig("config_check_app");
        if (!TextUtils.isEmpty(configValue)) {
        }
    }

    /**
     * 显示投资邀请对话框（如果需要）
     */
    protected void showInviteDialogIfNeeded() {
        // No dialog when TradeService is missing or a trade session is active.
        if (tradeService == null || tradeService.isTradeSessionActive()) {
            return;
        }

        // The flag is reset right after the dialog is shown, so it appears once each time
        // something sets the flag to true.
        boolean showDialog = AppSettings.getInstance().getBoolean("first_show_invite_dialog", false);
        if (showDialog) {
            getView().onHotTopicClick(new InvitedDialog.OnActionListener() {
                @Override
                public void onAction() {
                    tabPresenter.selectTabById("trade");
                }
            });
            AppSettings.getInstance().setBoolean("first_show_invite_dialog", false);
        }
    }

    /**
     * 处理屏幕旋转事件
     */
    public void handleConfigChange(Configuration newConfig) {
        long currentTime = System.currentTimeMillis();
        // Debounce example: with lastRotationTime at 1000, a change at 1150 is dropped (150 < 200)
        // while one at 1200 is handled and becomes the new reference.
        if (currentTime - lastRotationTime < REFRESH_DEBOUNCE_MS) {
            return;
        }
        lastRotationTime = currentTime;

        // Only a change to landscape leads to an orientation request, and it is not forced.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestOrientationIfAllowed(false);
        }
    }

    /**
     * 如果允许，请求屏幕方向
     */
    public void requestOrientationIfAllowed(boolean forcePortfolioTab) {
        // Guards run in order: view present, orientation not locked, landscape allowed or forced,
        // portfolio tab selected and system auto-rotate on; only then is the Activity attached to
        // AlertService.
        if (getView() == null) {
            return;
        }

        if (OrientationUtils.isLockedOrientation(getView().getContext())) {
            return;
        }

        boolean isLandscapeAllowed = getView().isLandscapeAllowed();
        if (!(isLandscapeAllowed || forcePortfolioTab)) {
            return;
        }

        if (!tabPresenter.isPortfolioSelected()) {
            return;
        }

        // A missing setting reads as 0 and counts as auto-rotate off.
        int systemAutoRotateState = Settings.System.getInt(
                getView().getContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                0
        );
        if (systemAutoRotateState <= 0) {
            return;
        }

        AlertService alertService = ServiceRegistry.getInstance().getService(AlertService.class);
        if (alertService != null) {
            alertService.attachActivity((Activity) getView().getContext());
        }
    }

    /**
     * 显示应用评分对话框
     */
    private void showRateAppDialog() {
        if (BaseApplication.instance.isEmulator()) {
            return;
        }

        if (getView() == null) {
            return;
        }
        // Assumes the view object is itself an Activity.
        Activity context = (Activity) getView();
        DialogHelper.showOptionDialog(context, "",
                context.getResources().getString(R.string.Android_check_app_string),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String packageName = context.getPackageName();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + packageName));
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true);
    }

    /**
     * 刷新交易标签页
     */
    public void refreshTradeTab() {
        // These tab delegates do nothing until initialize has created tabPresenter.
        if (tabPresenter != null) {
            tabPresenter.refreshTradeTab();
        }
    }

    /**
     * 设置交易标签页可见性
     */
    public void setTabVisibility(boolean visible, boolean showMarket) {
        if (tabPresenter != null) {
            tabPresenter.updateTradeTab(visible, showMarket);
        }
    }

    public void pauseTabs() {
        if (tabPresenter != null) {
            tabPresenter.resumeTradeTab();
        }
    }

    /**
     * 获取标签页透明度
     */
    public float getTabAlpha() {
        // Before initialize this returns 0; afterwards the tab controller's menu offset serves as
        // the alpha value.
        if (tabPresenter != null) {
            return tabPresenter.getMenuOffset();
        }
        return 0.0f;
    }

    /**
     * 处理加载状态事件
     */
    @Subscribe
    public void onEvent(CounterHolder counterHolder) {
        // No thread mode is given, so EventBus delivers this on the posting thread. A value of
        // exactly 1 starts the account animation; any other value, such as 0 or 2, stops it.
        if (this.getView() != null) {
            if (counterHolder.value == 1) {
                this.getView().playAccountAnimation();
            } else {
                this.getView().stopAccountAnimation();
            }
        }
    }

    /**
     * 处理标记事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SerializableMarker serializableMarker) {
        // Delivered on the main thread, where reloading tabs can touch views.
        tabPresenter.reloadTabs();
    }

    /**
     * 检查Root权限
     */
    private void checkRootAccess() {
        // 检查是否需要进行Root检测
        boolean checkRootEnabled = ABTestManager.getInstance().isRootCheckNeeded();
        // The scan runs only when the A/B switch asks for it and isRootCheckEnabled returns true.
        if (!checkRootEnabled) {
            return;
        }

        // 检查用户是否拒绝过提示
        boolean alreadyShown = AppSettings.getInstance().isRootCheckEnabled();
        if (!alreadyShown) {
            return;
        }

        String pathEnv = System.getenv("PATH");
        if (CollectionUtils.isEmpty(pathEnv)) {
            return;
        }

        // 检查PATH中的各目录下是否存在su工具
        String[] binPaths = pathEnv.split(":");
        for (String binPath : binPaths) {
            File suFile = new File(binPath, "su");
            if (suFile.exists()) {
                showRootWarning();
                break;
            }
        }
    }

    /**
     * 显示Root警告
     */
    private void showRootWarning() {
        MainView mainView = this.getView();
        // The dialog is shown only when the view itself is a Context; otherwise the warning is
        // skipped without notice.
        if (!(mainView instanceof Context)) {
            return;
        }

        Context context = (Context)mainView;
        DialogHelper.showDialogWithResult(
                context,
                "",
                context.getString(R.string.Device_Riskrmd_Android_1001),
                context.getString(R.string.Device_Riskrmd_Btn_1002),
                context.getString(R.string.Device_Riskrmd_Btn_1001),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming ends the process at once; cancelling stores false through
                        // setRootWarningShown.
                        System.exit(0);
                    }

                    @Override
                    public void onCancel() {
                        AppSettings.getInstance().setRootWarningShown(false);
                    }
                });
    }
}
