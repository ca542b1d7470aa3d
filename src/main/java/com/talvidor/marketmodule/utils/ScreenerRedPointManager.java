/*
 * Tracks the red dot for new stock-screener results. One instance, built when the class loads,
 * listens for login changes and for loads of a StocksScreenerRedPointModel. Login and register
 * trigger a refresh; a load with code 1 stores the model's hasNewly result and tells listeners.
 * Logout and clearRedPoint store false and notify. The flag is kept in preferences under a key
 * that includes the current username, so each account has its own dot.
 */
package com.talvidor.marketmodule.utils;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.marketmodule.utils.model.StocksScreenerRedPointModel;
import com.talvidor.networkapi.logging.PreferenceStore;

public class ScreenerRedPointManager extends LoginListener implements BaseModel.ModelListener {
    private static final ScreenerRedPointManager instance = new ScreenerRedPointManager();
    private CallbackList<RedPointListener> listeners = new CallbackList<>();
    private LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);

    public static ScreenerRedPointManager getInstance() {
        return instance;
    }

    private StocksScreenerRedPointModel screenerModel;

    /**
     * Registers with the login service and the model here, so callbacks start as soon as the
     * instance exists.
     */
    private ScreenerRedPointManager() {
        loginService.addLoginListener(this);
        screenerModel = new StocksScreenerRedPointModel();
        screenerModel.register(this);
    }


    /**
     * Does nothing while logged out, so no load and no listener call follows.
     */
    public void refreshIfLoggedIn() {
        if (loginService.isLoggedIn()) {
            screenerModel.refresh();
        }
    }

    /**
     * Reads the stored flag rather than the model, so it gives the last saved value even before
     * any load has finished in this session.
     */
    public boolean hasRedPoint() {
        return ScreenerRedPointStore.getInstance().hasRedPoint();
    }

    public void clearRedPoint() {
        ScreenerRedPointStore.getInstance().setRedPoint(false);
        // Notifies after storing, so listeners that read hasRedPoint see the new value.
        notifyListeners(false);
    }

    public void addListener(RedPointListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onLogin() {
        screenerModel.refresh();
    }

    @Override
    public void onLogout() {
        // The key uses whatever username the login service reports at this moment.
        ScreenerRedPointStore.getInstance().setRedPoint(false);
        notifyListeners(false);

    }

    @Override
    public void onRegister() {
        screenerModel.refresh();
    }

    private void notifyListeners(boolean hasPoint) {
        listeners.notifyListeners(new CallbackList.CallbackListener<RedPointListener>() {
            @Override
            public void onNotify(RedPointListener callback) {
                callback.onChanged(hasPoint);
            }
        });
    }

    @Override
    public void onLoadFinish(BaseModel dataModel, int code, String msg, boolean isEmpty, boolean isFirstLoad, boolean hasNextPage) {
        // Only a load reported with code 1 updates the stored flag and the listeners. Other
        // loads are ignored.
        if (code == 1) {
            ScreenerRedPointStore.getInstance().setRedPoint(screenerModel.hasNewly());
            notifyListeners(screenerModel.hasNewly());
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Preference-backed store under "Market_RED_POINT"; the absent-key default is false.
     */
    private static class ScreenerRedPointStore extends PreferenceStore {
        private static ScreenerRedPointStore instance = new ScreenerRedPointStore();
        private LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);

        public static ScreenerRedPointStore getInstance() {
            return instance;
        }

        public boolean hasRedPoint() {
            // Key example: username "alice" gives "SCREENER_MESSAGEalice".
            return getBoolean("SCREENER_MESSAGE" + loginService.getUsername(), false);
        }

        public void setRedPoint(boolean hasPoint) {
            putBoolean("SCREENER_MESSAGE" + loginService.getUsername(), hasPoint);
        }

        @Override
        protected String getStoreName() {
            return "Market_RED_POINT";
        }
    }

    public interface RedPointListener {
        void onChanged(boolean hasPoint);
    }
}
