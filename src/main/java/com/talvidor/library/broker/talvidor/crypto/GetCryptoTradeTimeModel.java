/*
 * Loads the crypto trade suspend-time configuration and works out whether the current moment falls
 * inside the suspend window. When a load succeeds, onDataLoaded stores the config and calls
 * calculateSuspendTime, which turns the config's time-of-day strings into today's times in the
 * config's time zone, builds display texts and sets the flag that isSuspended returns.
 * getSuspendTimeText reads texts that are only set by that calculation, so it should follow a
 * successful load. The gtc start and end texts go into static fields shared by every instance.
 */
package com.talvidor.library.broker.talvidor.crypto;

import android.content.Context;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TradeTimeInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GetCryptoTradeTimeModel extends TradeSinglePageModel<USTradeApiInterface, TradeTimeInfo> {
    private boolean inSuspendTime;
    private String startTimeText;
    private String endTimeText;
    public static String gtcStartTimeText;
    public static String gtcEndTimeText;
    private TradeTimeInfo tradeTimeConfig;

    @Override
    protected void onDataLoaded(int code, String msg, TradeTimeInfo tradeTimeInfo) {
        // Only code 1 with a non-null body replaces the stored config; the UI is told of the
        // result in every case.
        if (code == 1) {
            if (tradeTimeInfo != null) {
                tradeTimeConfig = tradeTimeInfo;
                calculateSuspendTime();
            }
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }


    @Override
    protected void requestData() {
        apiService.queryCryptoTradeSuspendTime();
    }

    public void calculateSuspendTime() {
        // With no config yet, the window is treated as not suspended.
        if (tradeTimeConfig == null) {
            inSuspendTime = false;
            return;
        }
        try {
            TimeZone timeZone = TimeZone.getTimeZone(tradeTimeConfig.timeZone);
            Calendar now = Calendar.getInstance(timeZone);
            // 停止下单时间
            Calendar startTime = Calendar.getInstance(timeZone);
            // The parsed time carries a placeholder date; the set call below keeps its hour,
            // minute and second and moves it to today's year, month and day in the same zone.
            Date date = DateUtils2.parseDate(tradeTimeConfig.startTime, "HH:mm:ss", tradeTimeConfig.timeZone);
            startTime.setTime(date);
            startTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            Calendar endTime = Calendar.getInstance(timeZone);
            Date endDate = DateUtils2.parseDate(tradeTimeConfig.endTime, "HH:mm:ss", tradeTimeConfig.timeZone);
            endTime.setTime(endDate);
            endTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            Calendar gtcStartTime = Calendar.getInstance(timeZone);
            Date startDate = DateUtils2.parseDate(tradeTimeConfig.gtcStartTime, "HH:mm:ss", tradeTimeConfig.timeZone);
            gtcStartTime.setTime(startDate);
            gtcStartTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            Calendar gtcEndTime = Calendar.getInstance(timeZone);
            Date gtcEndDate = DateUtils2.parseDate(tradeTimeConfig.gtcEndTime, "HH:mm:ss", tradeTimeConfig.timeZone);
            gtcEndTime.setTime(gtcEndDate);
            gtcEndTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            // Chinese devices get 24-hour text such as 21:30; others get 12-hour text with a
            // day-half marker, lowercased, such as 09:30 pm.
            boolean is24HourMode = DeviceUtils.isChinese();
            startTimeText = DateUtils2.formatDate(startTime.getTime(), is24HourMode ? "HH:mm" : "hh:mm a",timeZone).toLowerCase(Locale.ROOT);
            endTimeText = DateUtils2.formatDate(endTime.getTime(), is24HourMode ? "HH:mm" : "hh:mm a",timeZone).toLowerCase(Locale.ROOT);
            gtcStartTimeText = DateUtils2.formatDate(gtcStartTime.getTime(), is24HourMode ? "HH:mm" : "hh:mm a",timeZone).toLowerCase(Locale.ROOT);
            gtcEndTimeText = DateUtils2.formatDate(gtcEndTime.getTime(), is24HourMode ? "HH:mm" : "hh:mm a",timeZone).toLowerCase(Locale.ROOT);

            // Both ends are exclusive: with a window of 09:00:00 to 10:00:00, a now of 09:30 gives
            // true, while exactly 09:00:00.000 or 10:00:00.000 gives false.
            inSuspendTime = now.after(startTime) && now.before(endTime);
        } catch (Exception e) {
            // A parse or format failure is only logged, so the flag and the texts keep whatever
            // values they held before.
            Logger2.error("GetCryptoTradeTimeModel", "calcul suspend time error:" + e);
        }
    }

    public boolean isSuspended() {
        return inSuspendTime;
    }

    public String getSuspendTimeText(Context context) {
        return context.getString(R.string.JY_Crypto_Trade_1011, startTimeText, endTimeText);
    }

    @Override
    protected String getCacheFileName() {
        return "crypto_suspend_trade_time_cache";
    }
}
