/*
 * Gates the IPO purchase flow on the account's status and supplies the two fragments shown for an
 * IPO ticker, building on the shared IPO buying ticker base.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo2;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.ticker.fragment.ipo.PadIPOOrderDetailsFragment;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingTicker;
import com.talvidor.library.broker.talvidor.ipo.USPlaceIPOOrderFragment;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class IpoOrderHandler extends IpoBuyingTicker {

    public IpoOrderHandler(String tickerId, int accountIndex) {
        super(tickerId, accountIndex);
    }

    @Override
    protected void fetchIpoInfo() {
        // Only accounts whose status is exactly "active" or "audit_success" may go on; a missing
        // account or any other status, e.g. "closed", reports failure and skips the base fetch.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountIndex);
        if (accountInfo == null ||
                !"active".equals(accountInfo.status) &&
                        !"audit_success".equals(accountInfo.status)) {
            notifyBuyingFailed();
        } else {
            super.fetchIpoInfo();
        }
    }

    @Override
    public Fragment createTabFragment(TickerBase tickerBase) {
        return USPlaceIPOOrderFragment.newInstance(accountIndex, tickerBase, ipoInfo);
    }

    @Override
    public Fragment getTabFragment() {
        // Before IPO info has arrived, the details fragment gets an empty order id.
        return PadIPOOrderDetailsFragment.newInstance(accountIndex, ipoInfo == null ? "" : ipoInfo.orderId);
    }
}
