/*
 * Base for account profit chart models. requestData builds startDate and endDate parameters, a
 * subclass sends the request through queryChartData, and onDataLoaded stores the result in
 * profitList, marks the model loaded and sends a message to listeners. Results can be cached as
 * JSON per account under one shared expiry stamp, and loadFromCache restores them when caching is
 * on and the stamp is still in the future. The list is refilled in place under a class-wide lock,
 * so the object that getProfitList returns stays the same across loads.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public abstract class BaseAccountProfitModel<S> extends TradeSinglePageModel<S, List<AccountDailyProfit>> {

    // 缓存有效期
    private static final String KEY_EFFECTIVE_TIME_STAMP = "sp_key_cache_save_time";
    // 账户信息
    private AccountInfo account;
    // 是否启用缓存
    private boolean cacheEnabled;
    // 表示是否加载完成
    private boolean loaded = false;
    // 图表请求接口参数
    private String startDate;
    private String endDate;
    // 图表数据
    protected List<AccountDailyProfit> profitList = new ArrayList<>();
    // 标识刷新状态
    private boolean refreshing = false;

    public BaseAccountProfitModel(AccountInfo account, String startDate, String endDate, boolean cacheEnabled) {
        this.account = account;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 加载从服务器返回的数据
     *
     * @param resultCode 结果代码
     * @param msg        消息体
     * @param charAsset  图表数据
     */
    @Override
    protected void onDataLoaded(int resultCode, String msg, List<AccountDailyProfit> charAsset) {
        if (resultCode == 1) {
            // Currency IDs are filled in before the list is copied, so both stored and cached
            // points carry them.
            fillCurrencyIds(charAsset);
            synchronized (BaseAccountProfitModel.class) {
                profitList.clear();
                if (!CollectionUtils.isEmpty(charAsset)) {
                    profitList.addAll(charAsset);
                }
            }
            loaded = true;
            // onDataUpdated runs before caching, so any changes a subclass makes to the points are
            // saved too.
            onDataUpdated();
            saveToCache(profitList);
        } else {
            // On any other result code, a valid cache is used instead; loadFromCache has already
            // sent code 1, so returning here avoids a second message.
            if (loadFromCache()) {
                return;
            }
        }
        // 发送加载结束标记
        sendMessage(resultCode, msg, isRemoteEnabled());
    }

    /**
     * 从缓存加载数据
     *
     * @return true 有缓存，false 无缓存
     */
    public boolean loadFromCache() {
        // Needs caching on for this model and an expiry later than now; otherwise the current list
        // is left untouched.
        if (cacheEnabled && isCacheValid()) {
            synchronized (BaseAccountProfitModel.class) {
                // The list is cleared before reading, so an empty cache string or a parse
                // exception leaves it empty and returns false.
                profitList.clear();
                try {
                    String cacheResponse = CacheManager.getInstance().get(getCacheKey());
                    if (!TextUtils.isEmpty(cacheResponse)) {
                        List<AccountDailyProfit> cachedProfitList = JSON.parseArray(cacheResponse, AccountDailyProfit.class);
                        if (!CollectionUtils.isEmpty(cachedProfitList)) {
                            profitList.addAll(cachedProfitList);
                        }
                        // A cache string that parses to no points still counts as a hit: loaded is
                        // set and code 1 is sent.
                        loaded = true;
                        sendMessage(1, "", isRemoteEnabled());
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    public TimeZone getNewYorkTimeZone() {
        return TimeZone.getTimeZone("America/New_York");
    }

    protected void saveToCache(List<AccountDailyProfit> profitList) {
        if (!cacheEnabled) {
            return;
        }
        try {
            CacheManager.getInstance().put(getCacheKey(), JSON.toJSONString(profitList));
            // The expiry is worked out in New York time from today's weekday and set to the last
            // millisecond of that day. Sunday and Monday to Wednesday add 3 days, Saturday adds 4,
            // and Thursday and Friday add 5; for example, a Friday save expires at 23:59:59.999
            // the next Wednesday, and a Monday save expires on that Thursday.
            Calendar calendar = Calendar.getInstance(getNewYorkTimeZone());
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 3);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 4);
            } else if (dayOfWeek > Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 5);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, 3);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            AppSettings.getInstance().putLong(KEY_EFFECTIVE_TIME_STAMP, calendar.getTimeInMillis());
        } catch (Exception e) {
            // If writing fails, both the cached string and the expiry are removed, so a later
            // loadFromCache finds nothing.
            clearCache();
        }
    }

    /**
     * 判断缓存是否有效
     */
    private boolean isCacheValid() {
        long effectiveTimestamp = AppSettings.getInstance().getLong(KEY_EFFECTIVE_TIME_STAMP, -1L);
        // A missing stamp reads as -1, which is always in the past.
        return effectiveTimestamp > System.currentTimeMillis();
    }

    /**
     * 获取缓存key
     *
     * @return 缓存key
     */
    private String getCacheKey() {
        // The key depends only on the account, not on the date range.
        return "account_net_history_chart_model" + account.secAccountId;
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // An empty string is stored instead of removing the entry; loadFromCache treats it as no
        // cache.
        CacheManager.getInstance().put(getCacheKey(), "");
        AppSettings.getInstance().remove(KEY_EFFECTIVE_TIME_STAMP);
    }

    /**
     * 填充图表中的币值ID
     *
     * @param charAsset 图表数据
     */
    protected void fillCurrencyIds(List<AccountDailyProfit> charAsset) {
        if (!CollectionUtils.isEmpty(charAsset)) {
            for (AccountDailyProfit accountDailyProfit : charAsset) {
                // Points with no currency string keep whatever currencyId they already have.
                if (accountDailyProfit != null && !TextUtils.isEmpty(accountDailyProfit.currency)) {
                    accountDailyProfit.currencyId = CurrencyUtils.getCurrencyId(accountDailyProfit.currency);
                }
            }
        }
    }

    /**
     * 刷新模块
     */
    @Override
    public void refresh() {
        refreshing = true;
        super.refresh();
    }

    /**
     * 组装请求参数并请求图表数据
     */
    @Override
    protected void requestData() {
        HashMap<String, String> requestParams = new HashMap<>();
        // Empty or null dates are left out of the request rather than sent as empty values.
        if (!TextUtils.isEmpty(startDate)) {
            requestParams.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            requestParams.put("endDate", endDate);
        }
        queryChartData(account.secAccountId, requestParams);
    }

    /**
     * 请求图表数据
     */
    protected abstract void queryChartData(long accountId, HashMap<String, String> requestParams);

    /**
     * 是否加载完成
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 获取收益列表数据
     */
    public List<AccountDailyProfit> getProfitList() {
        // Returns the live list, not a copy, so callers see later in-place updates and reloads.
        return profitList;
    }

    /**
     * 将最后一点收益替换合并
     */
    public void updateLastPoint(AccountDailyProfit newData) {
        if (CollectionUtils.isEmpty(profitList)) {
            return;
        }
        if (newData == null) {
            return;
        }
        // Only the last point can change, and only when its date string equals newData.date
        // exactly; its three fields are overwritten in place.
        AccountDailyProfit accountDailyProfit = profitList.get(profitList.size() - 1);
        if (accountDailyProfit == null) {
            return;
        }
        if (!TextUtils.equals(accountDailyProfit.date, newData.date)) {
            return;
        }
        accountDailyProfit.profitLoss = newData.profitLoss;
        accountDailyProfit.currencyId = newData.currencyId;
        accountDailyProfit.netLiquidation = newData.netLiquidation;
    }

    /**
     * 数据更新后的处理, 子类可重写
     */
    protected void onDataUpdated() {
    }

}
