/*
 * Converts a simulated trade account into an AccountInfo with fixed broker fields, one ticker-type
 * filter holding the account's order types, and time-in-force options paired with display labels;
 * build copies the account fields and fills the two lists through the private helpers.
 */
package com.talvidor.trade.simulated.request;

import android.content.Context;

import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderTypeFilter;
import com.talvidor.library.tradenetwork.bean.TimeInForceOption;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;

import java.util.ArrayList;
import java.util.List;

public class OrderRequestBuilder {

    public static AccountInfo build(Context context, SimulatedTradeAccount account){
        AccountInfo acc = new AccountInfo();
        acc.brokerId = 100001;
        acc.paperId = account.paperId;
        acc.brokerName = "WB_SIMULATED";
        acc.secAccountId = account.id;
        // Left as an empty string rather than null.
        acc.brokerAccountId = "";
        acc.supportOutsideRth = account.supportOutsideRth;

        acc.tickerTypes = buildTickerTypes(account.orderTypes);
        acc.timeInForces = buildTimeInForces(context, account);

        return acc;
    }


    /**
     * Always returns exactly one filter, with a fixed region and ticker type, carrying the
     * account's order type list as given.
     */
    private static List<OrderTypeFilter> buildTickerTypes(List<String> orderTypes){
        List<OrderTypeFilter> list = new ArrayList<>();
        OrderTypeFilter item = new OrderTypeFilter();
        item.regionId = 6;
        item.tickerType = 2;
        item.orderTypes = orderTypes;
        list.add(item);
        return list;
    }

    private static ArrayList<TimeInForceOption> buildTimeInForces(Context context, SimulatedTradeAccount account){
        ArrayList<TimeInForceOption> list = new ArrayList<>();
        // Only GTC, DAY and IOC become options, kept in the account's order; other codes are
        // skipped, and an empty list yields no options. IOC shares the DAY label.
        for (String timeInForce : account.timeInForces) {
            if ("GTC".equals(timeInForce)){
                list.add(new TimeInForceOption("GTC", context.getString(R.string.Android_validate_time_forever)));
            }else if ("DAY".equals(timeInForce)){
                list.add(new TimeInForceOption("DAY", context.getString(R.string.Android_validate_time_today)));
            }else if ("IOC".equals(timeInForce)){
                list.add(new TimeInForceOption("IOC", context.getString(R.string.Android_validate_time_today)));
            }
        }
        return list;
    }
}
