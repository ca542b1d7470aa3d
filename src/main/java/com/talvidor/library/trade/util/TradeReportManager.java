/*
 * Sends analytics for trade screens and account progress. Page actions go out as report event 2010
 * with page, action and broker parameters. reportToFacebook logs account-opening and deposit
 * completions for each account through FacebookEventReporter. Both paths take their broker names
 * from getBrokerName.
 */
package com.talvidor.library.trade.util;

import android.text.TextUtils;

import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.statistics.webullreport.ReportEvent;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;

@Deprecated
public class TradeReportManager {

    /**
     * Always reports "talvidor" as the broker, whatever the account. To pass a broker id, use
     * reportPageActionWithBroker.
     */
    public static void reportPageAction(String pageName, String actionName) {
        new ReportEvent(2010)
                .addParm("page", pageName)
                .addParm("action", actionName)
                .addParm("broker", "talvidor")
                .report();
    }

    /**
     * Broker ids outside getBrokerName's list are reported with an empty broker parameter.
     */
    public static void reportPageActionWithBroker(String pageName, String actionName, int brokerId) {
        new ReportEvent(2010)
                .addParm("page", pageName)
                .addParm("action", actionName)
                .addParm("broker", getBrokerName(brokerId))
                .report();
    }

    /**
     * Broker ids 8, 11 and 80 map to "talvidor". Every other id gives an empty name.
     */
    private static String getBrokerName(int brokerId){
        switch (brokerId){
            case 8:
            case 11:
            case 80:
            return "talvidor";
        }
        return "";
    }

    /**
     * A null or empty list reports nothing. Each non-null account can log two events: an
     * account-completion event when its status is audit_success or active, and a deposit event
     * when deposit is true. Both are tagged with the broker name and the user's region id as a
     * string. Any exception is logged, and the remaining accounts are then not reported.
     */
    public static void reportToFacebook(ArrayList<AccountInfo> accountInfos) {
        try {
            if (!CollectionUtils.isEmpty(accountInfos)) {
                for (AccountInfo accountInfo : accountInfos) {
                    if (accountInfo != null && (TextUtils.equals(accountInfo.status, "audit_success")
                            || TextUtils.equals(accountInfo.status, "active"))) {
                        FacebookEventReporter.logEvent(FacebookEventReporter.FacebookEvent.EVENT_FACEBOOK_COMPLETION_ACCOUNT,
                                getBrokerName(accountInfo.brokerId),
                                UserRegionId.getInstance().getRegionId() + "");
                    }
                    if (accountInfo != null && accountInfo.deposit) {
                        FacebookEventReporter.logEvent(FacebookEventReporter.FacebookEvent.EVENT_FACEBOOK_COMPLETION_DEPOSIT,
                                getBrokerName(accountInfo.brokerId),
                                UserRegionId.getInstance().getRegionId() + "");
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("TradeReportManager", "reportToFacebook error:" + e.toString());
        }
    }
}
