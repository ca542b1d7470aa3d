/*
 * Tracks whether the trade tab should be visible and which label it shows. Visibility comes from
 * TradeAccountDataManager.isRefreshable; init seeds it and registers accountListener, and each
 * time account data finishes loading, refreshTradeTab recomputes it. A change updates the LiveData
 * and posts onShowTradeModelChanged to every listener on the main thread. While the tab is
 * visible, the label status is also recomputed, stored in KeyValueCache and posted as a string
 * resource with a changed flag.
 */
package com.talvidor.library.trade.api;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.model.ObservableData;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.HomeAccountManager;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

public class TradeTabManager {
    private static TradeTabManager instance;
    private ObservableData<Boolean> tradeTabLiveData = new ObservableData<>();
    private boolean tradeTabVisible;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs after every finished account load, so tab state follows account data, then reports all
     * accounts through TradeReportManager.
     */
    private TradeStateListener accountListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            refreshTradeTab();
            TradeReportManager.reportToFacebook(TradeAccountDataManager.getInstance().getAllAccounts());
        }

        @Override
        public void onFeatureChanged2(String feature) {

        }
    };

    private CallbackList<TradeTabListener> tabListeners = new CallbackList<>();

    private TradeTabManager() {
    }

    /**
     * Seeds tradeTabVisible before the listener is registered, so a later refresh only notifies
     * listeners if visibility differs from this seed.
     */
    public void init() {
        tradeTabVisible = TradeAccountDataManager.getInstance().isRefreshable();
        tradeTabLiveData.setValue(tradeTabVisible);
        TradeAccountDataManager.getInstance().addListener(accountListener);
    }

    /**
     * Created lazily on the first call; TalvidorTradeApi.initTalvidorTrade calls init on it.
     */
    public static TradeTabManager getInstance(){
        if(instance == null) {
            instance = new TradeTabManager();
        }
        return instance;
    }

    public void refreshTradeTab() {
        boolean isVisible = TradeAccountDataManager.getInstance().isRefreshable();
        updateTradeTabState(isVisible);
        if(isVisible) {
            Logger2.d("TradeTabManager", "hasTradeAccount  show trade tab");
            updateTabText();
        }
    }

    public void addTabListener(TradeTabListener tabListener) {
        tabListeners.add(tabListener);
    }

    private void updateTradeTabState(boolean tabVisible) {
        synchronized (this) {
            // XOR is true only when the values differ, for example stored false and new true.
            // Equal values only log, so listeners hear only of real changes.
            if(tradeTabVisible ^ tabVisible) {
                tradeTabVisible = tabVisible;
                tradeTabLiveData.setValue(tradeTabVisible);
                Logger2.d("TradeTabManager", "notifyTradeTabChange:" + tabVisible);
                tabListeners.notifyListeners(new CallbackList.CallbackListener<TradeTabListener>() {
                    @Override
                    public void onNotify(TradeTabListener s) {
                        dispatch(s);
                    }
                    public void dispatch(TradeTabListener listener) {
                        // Each listener is called later on the main thread with the captured
                        // tabVisible, so refreshTradeTab may be called from any thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null) {
                                    listener.onShowTradeModelChanged(tabVisible);
                                }
                            }
                        });
                    }
                });
            } else {
                Logger2.d("TradeTabManager", "notifyTradeTabChange, not changed");
            }
        }
    }

    private void updateTabText() {
        synchronized (this) {
            // The default of 1 means a first run compares against the plain label status, so a
            // first status of 2 or 3 counts as changed.
            int oldTextStatus = KeyValueCache.getInstance(BaseApplication.instance).getInt("sp_key_trade_tab_text_status", 1);
            boolean textChanged = false;
            int tabTextStatus = getTabTextStatus();
            if(oldTextStatus != tabTextStatus) {
                textChanged = true;
            }
            KeyValueCache.getInstance(BaseApplication.instance).putInt("sp_key_trade_tab_text_status", tabTextStatus);
            int textRes = getTabTextResByStatus(tabTextStatus);
            boolean finalTextChanged = textChanged;
            // Listeners are notified even when the status is unchanged; finalTextChanged tells
            // them whether the label differs from the stored one.
            tabListeners.notifyListeners(new CallbackList.CallbackListener<TradeTabListener>() {
                @Override
                public void onNotify(TradeTabListener s) {
                    dispatch(s);
                }
                public void dispatch(TradeTabListener listener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null) {
                                listener.updateTabText(textRes, finalTextChanged);
                            }
                        }
                    });
                }
            });
        }
    }

    public int getTabTextRes() {
        // Reads the last stored status, so it reflects the most recent updateTabText rather than
        // recomputing.
        return getTabTextResByStatus(KeyValueCache.getInstance(BaseApplication.instance).getInt("sp_key_trade_tab_text_status", 1));
    }

    // 状态: 3 有默认账户, 2 有交易账户, 其他为默认
    private int getTabTextResByStatus(int tradeTabTextStatus) {
        if(tradeTabTextStatus == 2) {
            return R.string.Portfolio_Choice_Scl_1009;
        } else  if(tradeTabTextStatus == 3){
            return R.string.Trade_Alert_Plc_1001;
        }
        // For status 1 or any other value, a logged-out user who has logged in before sees the
        // sign-up label; everyone else sees the default one.
        if(!AccountUtils.checkLoggedIn(false) && TradeSpConfig.isUserLoggedInOnce()) {
            //已经登录过, 显示注册
            return R.string.Account_Sign_up_1033;
        }
        return R.string.Portfolio_Choice_Scl_1010;
    }

    private int getTabTextStatus() {
        // Default accounts take priority: if any exist, the status is 3 even when tradable
        // accounts exist too.
        List<AccountInfo> defaultAccounts = HomeAccountManager.getDefaultAccounts();
        if(!CollectionUtils.isEmpty(defaultAccounts)) {
            //有默认账户, 进入交易
            return 3;
        }
        List<AccountInfo> accounts = TradeAccountDataManager.getInstance().getTradableAccounts();
        if(!CollectionUtils.isEmpty(accounts)) {
            return 2;
        }
        return 1;
    }

    public boolean isTradeVisible() {
        return tradeTabVisible;
    }

    public LiveData<Boolean> getTradeTabLiveData() {
        return tradeTabLiveData;
    }

}
