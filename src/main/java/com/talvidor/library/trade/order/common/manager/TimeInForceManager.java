/*
 * Maps the time-in-force codes DAY, GTC and IOC to localized label, hint, subtitle, detail and
 * note strings, and builds the time-in-force choices offered for a broker account. One lazily
 * created instance owns a NewBrokerRepository cache. updateBrokerCache asks that cache to fetch
 * each account's GTC expiry value asynchronously, and getBrokerCode later reads the value to fill
 * the GTC text templates. Every text method compares the code with a constant-first equals, so a
 * null or unrecognized code reaches the final branch and is returned unchanged.
 * createTimeInForceItem combines a hint and a detail into one display item.
 */
package com.talvidor.library.trade.order.common.manager;

import android.content.Context;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.placeorder.NewBrokerRepository;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TimeInForceOption;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <时效性管理类><br>
 */
public class TimeInForceManager {
    /**
     * Per-broker GTC expiry cache, filled by updateBrokerCache and read by getBrokerCode(int,
     * boolean) when non-US GTC texts are formatted.
     */
    private final NewBrokerRepository brokerCache = new NewBrokerRepository();
    private static TimeInForceManager instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so every caller
     * shares the broker cache.
     */
    public static TimeInForceManager getInstance() {
        if (instance == null) {
            instance = new TimeInForceManager();
        }
        return instance;
    }

    private TimeInForceManager() {

    }

    /**
     * 获取时效性Hint
     *
     * @param timeInForce 时效性
     * @param isCrypto    是否加密货币
     */
    public String getTimeInForceHint(String timeInForce, boolean isCrypto) {
        // Only DAY has its own hint, and it is split by isCrypto. Every other code, null included,
        // goes through getTimeInForceTextByType: GTC gives the forever label, IOC gives
        // JY_Crypto_Trade_1009, and anything else comes back as the raw code.
        String text;
        if ("DAY".equals(timeInForce)) {
            if (isCrypto) {
                text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1108);
            } else {
                text = BaseApplication.getFormattedString(R.string.Android_validate_time_today);
            }
        } else {
            text = getTimeInForceTextByType(-1, timeInForce);
        }
        return text;
    }

    /**
     * 获取时效性Text,订单列表专用
     *
     * @param timeInForce 时效性
     */
    public String getTimeInForceText(String timeInForce) {
        // Differs from getTimeInForceTextByType and getTimeInForceDisplay only for GTC, which here
        // uses Order_Type_Dscpt_1054 instead of Android_validate_time_forever.
        String text;
        if ("DAY".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.Android_validate_time_today);
        } else if ("GTC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.Order_Type_Dscpt_1054);
        } else if ("IOC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1009);
        } else {
            text = timeInForce;
        }
        return text;
    }

    /**
     * 获取时效性Text
     *
     * @param brokerId    券商id
     * @param timeInForce 时效性
     */
    public String getTimeInForceTextByType(int brokerId, String timeInForce) {
        String text;
        if ("DAY".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.Android_validate_time_today);
        } else if ("GTC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.Android_validate_time_forever);
        } else if ("IOC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1009);
        } else {
            text = timeInForce;
        }
        return text;
    }

    /**
     * 构造时效性
     *
     * @param brokerId    券商id
     */
    public ArrayList<TimeInForceOption> buildTimeInForceOptions(Context context, int brokerId) {
        // If TradeHelper.isArmsBroker accepts the account, the choices follow the account's own
        // timeInForces list. Otherwise the fixed pair DAY then GTC is returned.
        ArrayList<TimeInForceOption> timeInForceOptions = new ArrayList<>();
        AccountInfo currentAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (TradeHelper.isArmsBroker(currentAccount)) {
            //返回的时效性
            if (CollectionUtils.isEmpty(currentAccount.timeInForces)) {
                // A null or empty list on the account falls back to DAY alone, so this branch does
                // not start the picker empty.
                timeInForceOptions.add(new TimeInForceOption("DAY", context.getString(R.string.Android_validate_time_today)));
            } else {
                // Entries keep the server's order, and only the names GTC and DAY are kept. A list
                // holding only IOC therefore yields an empty result, and a repeated name adds a
                // repeated option.
                for (int i = 0; i < currentAccount.timeInForces.size(); i++) {
                    if ("GTC".equals(currentAccount.timeInForces.get(i).name)) {
                        //长期有效
                        timeInForceOptions.add(new TimeInForceOption("GTC", context.getString(R.string.Android_validate_time_forever)));
                    } else if ("DAY".equals(currentAccount.timeInForces.get(i).name)) {
                        //当日有效
                        timeInForceOptions.add(new TimeInForceOption("DAY", context.getString(R.string.Android_validate_time_today)));
                    }
                }
            }
        } else {
            //当日有效
            timeInForceOptions.add(new TimeInForceOption("DAY", context.getString(R.string.Android_validate_time_today)));
            //长期有效
            timeInForceOptions.add(new TimeInForceOption("GTC", context.getString(R.string.Android_validate_time_forever)));
        }
        return timeInForceOptions;
    }


    /**
     * 获取时效性数据
     */
    public String getTimeInForceDisplay(String timeInForce) {
        // Same mapping as getTimeInForceTextByType: GTC gives the forever label rather than the
        // order-list text, and unknown codes are returned as given.
        String text;
        if ("DAY".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.Android_validate_time_today);
        } else if ("GTC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.Android_validate_time_forever);
        } else if ("IOC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1009);
        } else {
            text = timeInForce;
        }
        return text;
    }

    public String getTimeInForceSubtitle(String timeInForce, boolean isCrypto, int brokerId, boolean isUS) {
        // isCrypto changes only the DAY text. GTC is a template filled with the broker's expiry
        // code; for example, with isUS true the argument is "60".
        String text;
        if ("DAY".equals(timeInForce)) {
            if (isCrypto) {
                text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1109);
            } else {
                text = BaseApplication.getFormattedString(R.string.JY_XD_Quick_Trade_1135);
            }
        } else if ("GTC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_XD_Quick_Trade_1180, getBrokerCode(brokerId, isUS));
        } else if ("IOC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1010);
        } else {
            text = timeInForce;
        }
        return text;
    }

    /**
     * Matches getTimeInForceSubtitle called with isCrypto false, so DAY always gets the non-crypto
     * text.
     */
    public String getTimeInForceDetail(String timeInForce, int brokerId, boolean isUS) {
        String text;
        if ("DAY".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_XD_Quick_Trade_1135);
        } else if ("GTC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_XD_Quick_Trade_1180, getBrokerCode(brokerId, isUS));
        } else if ("IOC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1010);
        } else {
            text = timeInForce;
        }
        return text;
    }

    /**
     * There is no IOC branch, so IOC is returned as the raw "IOC" instead of a localized note.
     */
    public String getTimeInForceNote(String timeInForce, int brokerId, boolean isUS) {
        String text;
        if ("DAY".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_XD_Quick_Trade_1135);
        } else if ("GTC".equals(timeInForce)) {
            text = BaseApplication.getFormattedString(R.string.JY_XD_Quick_Trade_1180, getBrokerCode(brokerId, isUS));
        } else {
            text = timeInForce;
        }
        return text;
    }

    public TimeInForceTextItem createTimeInForceItem(String timeInForce, boolean isCrypto, int brokerId, boolean isUS) {
        // The hint takes isCrypto into account but the detail does not, so a crypto DAY item pairs
        // the crypto hint with the non-crypto detail. The raw code is kept as the item's value.
        String timeInForceHint = getTimeInForceHint(timeInForce, isCrypto);
        String timeInForceDetail = getTimeInForceDetail(timeInForce, brokerId, isUS);
        return new TimeInForceTextItem(timeInForceHint, timeInForceDetail, timeInForce);
    }

    /**
     * 更新broker的时效性缓存
     */
    public void updateBrokerCache(List<AccountInfo> list, boolean isUS) {
        // The list must not be null. Null entries are skipped, and each remaining account starts
        // its own asynchronous request. This method does not wait for the results, which are read
        // later through getBrokerCode.
        for (AccountInfo info : list) {
            if (info != null) {
                brokerCache.requestGTCExpireDayAsync(Integer.valueOf(info.brokerId), isUS);
            }
        }
    }

    /**
     * 获取券商时效性code
     */
    public String getBrokerCode(int brokerId) {
        // Always takes the non-US path, so the value comes from the broker cache.
        return getBrokerCode(brokerId, false);
    }

    public String getBrokerCode(int brokerId, boolean isUS) {
        // US requests skip the cache and return the fixed "60". All others read whatever the cache
        // holds for the broker at that moment.
        if (isUS) {
            return "60";
        }
        return brokerCache.getGtcExpireDay(brokerId);
    }
}
