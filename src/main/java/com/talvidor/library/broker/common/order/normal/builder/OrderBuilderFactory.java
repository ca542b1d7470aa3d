package com.talvidor.library.broker.common.order.normal.builder;

import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class OrderBuilderFactory {

    /**
     * Returns null for a null AccountInfo, or for a broker id that matches no case and fails the
     * group check, so callers must handle null. Only the Talvidor builder receives accountId.
     */
    public static BaseOrderBuilder createOrderBuilder(AccountInfo accountInfo, String accountId) {
        if (accountInfo == null) {
            return null;
        }

        switch (accountInfo.brokerId) {
            case 8:
            case 11:
            case 80:
                return new TalvidorOrderBuilder(accountInfo, accountId);
            case 9:
                return new HkOrderBuilder(accountInfo);
            case 12:
            case 120001:
            case 120002:
                return new JpOrderBuilder(accountInfo);
            case 6:
                return new SgOrderBuilder(accountInfo);
            default:
                if (TradeHelper.isBrokerGroup13Id(accountInfo.brokerId)) {
                    return new AuOrderBuilder(accountInfo);
                }
                return null;
        }
    }
}
