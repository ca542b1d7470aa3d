/*
 * Rebuilds an option strategy menu on a background thread and records the parameters of the latest
 * build, so callers can tell whether a new build is needed. startBuild records the stock id,
 * strategy key, expiration dates and strike step. It then detaches the listener from any previous
 * MenuDataBuildThread and starts a new one. The thread looks up the strategy by key and reads the
 * strike price list for the first expiration date from the view model. It then reports the strike
 * texts and the built strategies to the listener. matchesRequest compares a request with the
 * recorded parameters and checks whether the current thread has produced menu data.
 */
package com.talvidor.library.broker.talvidor.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;
import java.util.Objects;

/**
 *  期权菜单数据处理器
 */
public class OptionMenuDataProcessor {
    /**
     * These fields are volatile because startBuild writes the parameters and the thread reference,
     * and matchesRequest may read them from another thread.
     */
    public volatile String stockId;
    public volatile List<OptionExpirationDateSimpleInfo> expireDateList;
    public volatile String strikePriceStep;
    public volatile String strategyKey;

    public volatile MenuDataBuildThread menuDataThread;

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setExpireDateList(List<OptionExpirationDateSimpleInfo> expireDateList) {
        this.expireDateList = expireDateList;
    }

    public void setStrikePriceStep(String strikePriceStep) {
        this.strikePriceStep = strikePriceStep;
    }

    public void setStrategyKey(String strategyKey) {
        this.strategyKey = strategyKey;
    }

    /**
     * Returns true only when all four arguments equal the recorded ones and the latest thread has
     * finished building non-null menu data. A build still running, an unknown strategy, or any
     * early return in run gives false. The date list is compared with List.equals, so element by
     * element.
     */
    public boolean matchesRequest(String stockId, String strategyKey, List<OptionExpirationDateSimpleInfo> expireDateList, String strikePriceStep) {
        if (!TextUtils.equals(stockId, this.stockId)) {
            return false;
        }
        if (!TextUtils.equals(strategyKey, this.strategyKey)) {
            return false;
        }

        if (!Objects.equals(expireDateList, this.expireDateList)) {
            return false;
        }
        if (!TextUtils.equals(strikePriceStep, this.strikePriceStep)) {
            return false;
        }
        // Read once into a local so the null checks and the menuData read see the same thread even
        // if startBuild replaces it at the same moment.
        MenuDataBuildThread thread = menuDataThread;
        if (thread == null || thread.menuData == null) {
            return false;
        }
        return true;
    }

    public String describeParams() {
        return "stockId:" + stockId + "\tstrategyKey:" + strategyKey + "\tstrikePriceStep:" + strikePriceStep + "\texpireDateList:" + expireDateList + "\t";
    }

    public void startBuild(String stockId, String strategyKey, List<OptionExpirationDateSimpleInfo> expireDateList, String strikePriceStep, DateOptionListViewModel viewModel, OnOptionMenuDataBuildListener listener) {

        // The old listener is cleared before interrupting, so a superseded thread that is still
        // running cannot report stale results to the caller.
        if (menuDataThread != null) {
            menuDataThread.setListener(null);
            try {
                menuDataThread.interrupt();
            } catch (Throwable ignored) {
                if (BaseApplication.instance.isEmulator()) {
                    ignored.printStackTrace();
                }
                Logger.error("option_OptionMenuDataProcessor", ignored.getLocalizedMessage());
            }
        }

        // The parameters are recorded before the new thread starts, so matchesRequest returns
        // false for them until that thread sets menuData.
        setStockId(stockId);
        setStrategyKey(strategyKey);
        setExpireDateList(expireDateList);
        setStrikePriceStep(strikePriceStep);

        menuDataThread = new MenuDataBuildThread(stockId, expireDateList, strikePriceStep, strategyKey);
        menuDataThread.setViewModel(viewModel);
        menuDataThread.setListener(listener);
        menuDataThread.start();

    }

    /**
     * Called directly on the build thread, not posted to the main thread, so an implementation has
     * to switch threads before touching views.
     */
    public interface OnOptionMenuDataBuildListener {
        void onOptionMenuDataBuildFinish(List<String> stepListString, List<OptionStrategyBean> menuData);
    }

    /**
     * 菜单数据构造线程，依赖到期日列表和行权价列表构造菜单数据
     */
    public static class MenuDataBuildThread extends Thread {
        public String stockId;
        public List<OptionExpirationDateSimpleInfo> expireDateList;
        public String strikePriceStep;
        public String strategyKey;

        private OnOptionMenuDataBuildListener listener;
        private DateOptionListViewModel viewModel;

        /**
         * Reset to null at the start of run and assigned only after buildStrategies returns.
         * matchesRequest treats a non-null value as a completed build.
         */
        volatile List<OptionStrategyBean> menuData = null;

        public MenuDataBuildThread(String stockId, List<OptionExpirationDateSimpleInfo> expireDateList, String strikePriceStep, String strategyKey
        ) {
            this.stockId = stockId;
            this.expireDateList = expireDateList;
            this.strikePriceStep = strikePriceStep;
            this.strategyKey = strategyKey;
        }


        public void setListener(OnOptionMenuDataBuildListener listener) {
            this.listener = listener;
        }

        public void setViewModel(DateOptionListViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void run() {
            menuData = null;
            if (viewModel == null) {
                return;
            }
            System.currentTimeMillis();

            // A null strategy for the key still lets the checks below run, but it skips building,
            // which leaves menuData null and the listener uncalled.
            OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(this.strategyKey);

            if (expireDateList == null || expireDateList.isEmpty()) {
                return;
            }

            // Only the first expiration date selects the strike price list used for the texts; the
            // whole date list goes to buildStrategies.
            OptionExpirationDateSimpleInfo dateInfo = expireDateList.get(0);
            if (dateInfo == null) {
                return;
            }


            OptionStrikePriceListData strikePriceListData = viewModel.getStrikePriceListData(dateInfo.expireDate);
            if (strikePriceListData == null) {
                return;
            }
            List<String> stepListString = null;

            if (strategyApi != null) {

                Logger.debug("option_OptionMenuDataProcessor", "build stepListString--- ---start");
                stepListString = strategyApi.getStrikePriceTexts(strikePriceListData);
                Logger.debug("option_OptionMenuDataProcessor", "build stepListString--- ---end");

                // menuData is stored even when no listener is attached, so matchesRequest can
                // still report the build as done.
                menuData = strategyApi.buildStrategies(expireDateList, strikePriceStep, viewModel);

                // 读取一次，避免与 setListener(null) 并发
                OnOptionMenuDataBuildListener listener = this.listener;
                if (listener != null) {
                    listener.onOptionMenuDataBuildFinish(stepListString, menuData);
                }
            }

        }
    }

}
