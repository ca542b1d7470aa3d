/*
 * Picks a default order type for the current Hong Kong time, using server time rules that are
 * fetched only when the cached copy is not stamped with the current Hong Kong day. getInstance
 * builds one instance. That instance restores the rules from CacheManager and subscribes to
 * TradeAccountDataManager. Each onFinished callback calls load, which starts the request model
 * only for an account whose status is active or audit_success. onLoadFinish stamps the rules with
 * today's Hong Kong midnight, keeps them in cachedRules and writes them back to the cache as JSON.
 * getDefaultOrderType then tests the current time against each cached rule.
 */
package com.talvidor.library.broker.wbhk.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Manager for HK order time rules.
 * Loads data once per day, caches result in memory.
 */
public class HKOrderTypeRuleManager implements TradeStateListener, BaseModel.ModelListener {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HKOrderTypeRuleManager instance;

    /**
     * Created and registered on the first fetch, then reused for every later fetch.
     */
    private HKOrderTypeRuleModel ruleModel;
    /**
     * Rules from the last successful fetch or from the disk cache. It is null until either
     * supplies them, and an unreadable cache or a failed fetch leaves it unchanged.
     */
    private HKOrderTypeRules cachedRules;

    /**
     * Set once a request is started and cleared in onLoadFinish. While it is set, load does not
     * start a second request.
     */
    private boolean loading = false;

    /**
     * A fixed eight-hour offset with no daylight saving. Both formatters and every Calendar in
     * this class use it.
     */
    private TimeZone hkTimeZone = TimeZone.getTimeZone("GMT+8");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Rule start and end strings are parsed with this pattern, e.g. "09:30:00".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private HKOrderTypeRuleManager() {
        dateFormat.setTimeZone(hkTimeZone);
        timeFormat.setTimeZone(hkTimeZone);
        // The cache is read before subscribing, so restored rules can be used before any account
        // callback triggers load.
        loadFromCache();
        TradeAccountDataManager.getInstance().addListener(this);
    }

    public synchronized static HKOrderTypeRuleManager getInstance() {
        if (instance == null) {
            instance = new HKOrderTypeRuleManager();
        }
        return instance;
    }

    public void load() {
        // Only the account for broker id 9 is checked. Without it, or with any other status, no
        // request is sent.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (accountInfo == null || (!"active".equals(accountInfo.status) && !"audit_success".equals(accountInfo.status))) {
            return;
        }
        if (loading) {
            return;
        }

        // Check if same day
        long now = System.currentTimeMillis();
        // Compares now with the midnight stamp written in onLoadFinish. Rules fetched at 15:00 HK
        // are stamped 00:00 that day, so every load until the next HK midnight returns here.
        if (cachedRules != null && cachedRules.lastUpdateTime != null && isSameDay(now, cachedRules.lastUpdateTime)) {
            return; // Same day, data already loaded, no need to reload
        }

        if (ruleModel == null) {
            ruleModel = new HKOrderTypeRuleModel();
            ruleModel.register(this);
        }
        ruleModel.load();
        loading = true;
    }

    /**
     * @param timestamp1 timestamp in milliseconds
     * @param timestamp2 timestamp in milliseconds
     * @return true if both timestamps are on the same day in HK timezone
     */
    private boolean isSameDay(long timestamp1, long timestamp2) {
        // Adding the raw offset turns UTC milliseconds into HK local milliseconds before dividing
        // by 86,400,000. For example, 16:00 UTC plus 8 hours becomes 00:00, which is the next day
        // index.
        long day1 = (timestamp1 + hkTimeZone.getRawOffset()) / (1000 * 60 * 60 * 24);
        long day2 = (timestamp2 + hkTimeZone.getRawOffset()) / (1000 * 60 * 60 * 24);
        return day1 == day2;
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int statusCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only status 1 stores rules; any other status leaves cachedRules as it was.
        if (statusCode == 1) {
            HKOrderTypeRules rules = ruleModel.getRules();
            if (rules != null) {
                // The stamp is today's HK midnight rather than the current instant. isSameDay
                // gives the same answer for either within one HK day.
                Calendar cal = Calendar.getInstance(hkTimeZone);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                rules.lastUpdateTime = cal.getTimeInMillis();
                cachedRules = rules;
                // Persisted with its stamp, so loadFromCache on the next start also restores the
                // same-day check.
                CacheManager.getInstance().put(getCacheKey(), JSON.toJSONString(cachedRules));
            }
        }
        // Reset on every outcome, so a later load can retry after a failure.
        loading = false;
    }

    public void loadFromCache() {
        String ruleCache = CacheManager.getInstance().get(getCacheKey());
        if (!TextUtils.isEmpty(ruleCache)) {
            try {
                // Malformed JSON is swallowed and leaves cachedRules unchanged.
                cachedRules = JSON.parseObject(ruleCache, HKOrderTypeRules.class);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Get the default order type for current time
     */
    public String getDefaultOrderType() {
        // The empty string means no rule applies, both when there are no rules and when none
        // matches.
        if (cachedRules == null || CollectionUtils.isEmpty(cachedRules.timeRules)) {
            return "";
        }
        // Rules are tried in list order and the first one containing now wins, so overlapping
        // ranges resolve to the earlier entry.
        for (TimeRule rule : cachedRules.timeRules) {
            if (isInTimeRange(rule)) {
                return rule.defaultOrderType;
            }
        }
        return "";
    }

    /**
     * Check if current time is within the time range
     */
    private boolean isInTimeRange(TimeRule rule) {
        if (rule == null) return false;
        try {
            Calendar nowCal = Calendar.getInstance(hkTimeZone);
            // A time-only string parses to a date on the epoch day. A null or malformed string
            // throws, and the catch returns false.
            Date startTime = timeFormat.parse(rule.startTime);
            Calendar startCal = Calendar.getInstance(hkTimeZone);
            startCal.setTime(startTime);
            // Set the date to today for comparison
            startCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
            startCal.set(Calendar.MILLISECOND, 0);

            Date endTime = timeFormat.parse(rule.endTime);
            Calendar endCal = Calendar.getInstance(hkTimeZone);
            endCal.setTime(endTime);
            // Set the date to today for comparison
            endCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
            endCal.set(Calendar.MILLISECOND, 0);

            // Handle case where end time is before start time (might span midnight)
            if (endCal.before(startCal)) {
                //周期跨天处理
                if (nowCal.before(endCal)) {
                    // Range 22:00:00–02:00:00 at 01:00: now is before the end, so the start moves
                    // back to yesterday 22:00 and the range contains now.
                    startCal.add(Calendar.DATE, -1);
                } else {
                    // At 23:00 the end moves to tomorrow 02:00 and contains now. At 12:00 the
                    // range runs from today 22:00 to tomorrow 02:00 and excludes now.
                    endCal.add(Calendar.DATE, 1);
                }
            }

            // Both bounds are exclusive, so a time exactly equal to the start or end millisecond
            // is outside.
            return nowCal.after(startCal) && nowCal.before(endCal);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onFeatureChanged2(String key) {}

    @Override
    public void onFinished() {
        // Each onFinished callback from TradeAccountDataManager re-runs load; load's checks decide
        // whether a request goes out.
        load();
    }

    /**
     * Shared by the write in onLoadFinish and the read in loadFromCache.
     */
    protected String getCacheKey() {
        return "talvidor_trade_hk_order_type_rule_list";
    }
}
