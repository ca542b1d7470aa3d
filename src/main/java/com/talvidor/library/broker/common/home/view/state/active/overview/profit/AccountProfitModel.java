/*
 * Builds the net asset chart series and fills in each point's profitLoss from a second, daily
 * profit-and-loss request made by a WBDayProfitLossModel that this model owns. load and refresh
 * start both requests, and whichever finishes second does the merge, because onDataUpdated returns
 * early until both lists have data. Both lists are guarded by the class-wide lock that
 * BaseAccountProfitModel also uses.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountProfitModel extends BaseAccountProfitModel<USTradeApiInterface> implements BaseModel.ModelListener {

    // 日盈亏模块
    private WBDayProfitLossModel dayProfitLossModel;
    // 合并的数据
    private List<AccountDailyProfit> mergedProfitList = new ArrayList<>();
    // 是否从网络加载
    private boolean loadedFromNetwork = false;

    public AccountProfitModel(AccountInfo account, String startDate, String endDate, boolean enableCache) {
        super(account, startDate, endDate, enableCache);
        // The day model gets the same account, date range and cache flag, and reports to this
        // model through onLoadFinish.
        dayProfitLossModel = new WBDayProfitLossModel(account, startDate, endDate, enableCache);
        dayProfitLossModel.register(this);
    }

    /**
     * 请求净资产图表数据
     */
    @Override
    protected void queryChartData(long accountId, HashMap<String, String> requestParams) {
        apiService.queryAccountNetAssetChartData(accountId, requestParams);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh() {
        loadedFromNetwork = false;
        dayProfitLossModel.refresh();
        super.refresh();
    }

    /**
     * 加载数据
     */
    @Override
    public void load() {
        loadedFromNetwork = false;
        dayProfitLossModel.load();
        super.load();
    }

    @Override
    protected void onDataUpdated() {
        synchronized (BaseAccountProfitModel.class) {
            // The net asset result can arrive before or after the day result; while either list is
            // empty, nothing is merged.
            if (CollectionUtils.isEmpty(profitList) || CollectionUtils.isEmpty(mergedProfitList)) {
                return;
            }
            int size = profitList.size();
            for (int i = 0; i < size; i++) {
                AccountDailyProfit accountDailyProfit = profitList.get(i);
                if (accountDailyProfit == null) {
                    continue;
                }
                // Points are matched with AccountDailyProfit's equals, and only profitLoss is
                // copied; points with no match keep their own value.
                int index = mergedProfitList.indexOf(accountDailyProfit);
                if (index == -1) {
                    continue;
                }
                AccountDailyProfit netLiquidation = mergedProfitList.get(index);
                if (netLiquidation == null) {
                    continue;
                }
                accountDailyProfit.profitLoss = netLiquidation.profitLoss;
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int resultCode, String msg,
                             boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only result code 1 from the day model is handled; any other result leaves the net asset
        // data and its own message as they are.
        if (resultCode == 1) {
            synchronized (BaseAccountProfitModel.class) {
                mergedProfitList.clear();
                mergedProfitList.addAll(dayProfitLossModel.getProfitList());
            }
            onDataUpdated();
            // When net asset data is already present, the merged list is cached again and a
            // message goes out so listeners redraw with the merged values; otherwise the base
            // result sends its message later.
            if (!CollectionUtils.isEmpty(profitList)) {
                loadedFromNetwork = true;
                saveToCache(profitList);
                sendMessage(resultCode, msg, isRemoteEnabled());
            }
        }
    }

}
