/*
 * Variant of the HK IPO tab that fetches listings only when the broker-9 account can trade, and
 * that supplies fragments for placing an IPO order and for that order's details.
 */
package com.talvidor.library.broker.common.ticker.manager.pad;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.ticker.fragment.ipo.PadIPOOrderDetailsFragment;
import com.talvidor.library.broker.common.ticker.fragment.ipo.hk.HKPlaceIPOOrderFragment;
import com.talvidor.library.broker.common.ticker.manager.ipo.hk.BaseHkIpoTicker;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class HkIpoTicker extends BaseHkIpoTicker {
    public HkIpoTicker(String tickerId) {
        super(tickerId);
    }

    @Override
    protected void requestIpoInfo() {
        // Without an account in active or audit_success status, no request is made, listeners are
        // told buying is unavailable at once, and the base loading flag is left untouched.
        AccountInfo wbHkAccountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (wbHkAccountInfo != null && ("active".equals(wbHkAccountInfo.status)
                || "audit_success".equals(wbHkAccountInfo.status))) {
            // 账户可交易状态为：active, audit_success
            super.requestIpoInfo();
            return;
        }

        notifyNotReady();
    }

    @Override
    public Fragment createTabFragment(TickerBase ticker) {
        return HKPlaceIPOOrderFragment.newInstance(9, tickerId);
    }

    @Override
    public Fragment getTabFragment() {
        // With no listing loaded, the details fragment gets an empty order id.
        return PadIPOOrderDetailsFragment.newInstance(9, ipoInfo == null ? "" : ipoInfo.orderId);
    }
}
