/*
 * Shows the gesture or biometric unlock screen when the app comes back to the foreground. start
 * clears the saved background time and registers a ForegroundManager listener. onBackground stores
 * the time the app left the foreground, and onForeground calls checkAutoLock. checkAutoLock
 * compares the elapsed time with the configured frequency from LockSettings and asks LockService
 * to show the unlock screen. Both callbacks make sure AccountInitializer has been initialized.
 */
package com.talvidor.accountmodule.userinfo;

import android.text.TextUtils;

import com.talvidor.accountmodule.theme.AccountInitializer;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.paper.LockService;
import com.talvidor.networkapi.logging.CollectionUtils;

public class AppLockManager {
    private static AppLockManager instance = null;
    /**
     * Looked up once, when the singleton is constructed.
     */
    private LockService lockService = ServiceRegistry.getInstance().getService(LockService.class);

    public static AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    private AppLockManager() {
    }

    private ForegroundManager.ForegroundListener lifecycleListener = new ForegroundManager.ForegroundListener() {
        @Override
        public void onForeground() {
            GoogleGuideHelper.getInstance().showGuide();
            if (!AccountInitializer.getInstance().isInitialized()) {
                AccountInitializer.getInstance().init(BaseApplication.instance);
            }
            // On the first launch the lock check is skipped, though the guide and initialization
            // above still run.
            if (BaseApplication.instance.isFirstLaunch()) {
                return;
            }
            checkAutoLock();
        }

        @Override
        public void onBackground() {
            // Records when the app left the foreground, which checkAutoLock uses to measure time
            // away.
            LockSettings.saveFrequencyTime();
            if (!AccountInitializer.getInstance().isInitialized()) {
                AccountInitializer.getInstance().init(BaseApplication.instance);
            }
        }
    };

    public void start() {
        // A stored time of 0 counts as "no time recorded", so the first foreground after start
        // shows the lock at once if a lock is set.
        LockSettings.clearFrequencyTime();
        ForegroundManager.getInstance().addListener(lifecycleListener);
    }

    public void checkAutoLock() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Without a login service there is no way to check the login state, so no lock is shown.
        if (loginService == null) {
            return;
        }
        SuperBaseActivity superBaseActivity = BaseApplication.instance.getTopActivity();
        if (superBaseActivity != null) {
            // Any top activity whose simple class name contains "StocksAppWidget" skips the lock
            // screen.
            String clazzName = superBaseActivity.getClass().getSimpleName();
            // 如果是小组件，则不显示解锁手势界面
            if (!CollectionUtils.isEmpty(clazzName) && clazzName.contains("StocksAppWidget")) {
                return;
            }
        }
        // The lock applies only when a gesture is enabled and saved and the user is logged in.
        boolean needToShowUnLockScreen = LockSettings.isGestureOpen() && !TextUtils.isEmpty(LockSettings.getGestureData()) && loginService.isLoggedIn();
        if (needToShowUnLockScreen) {
            // With no recorded background time, or a frequency of 0, the lock shows on every
            // return.
            if (LockSettings.getFrequencyTime() == 0 || LockSettings.getNeedFrequency() == 0) {
                lockService.showUnlockScreen();
            } else {
                // Times are in milliseconds. Take a frequency of 60000 and a background time t. A
                // return at t+30000 shows no lock, and a return at t+60000 or later shows it.
                if (System.currentTimeMillis() - LockSettings.getFrequencyTime() >= LockSettings.getNeedFrequency()) {
                    lockService.showUnlockScreen();
                }
            }
        }
    }
}
