/*
 * Base for the per-broker shortcut menus. Subclasses build the MenuGroup list, supply open-account
 * notices, reset state in refresh and handle taps by item key. The nested factory picks the
 * subclass from the account's broker type. The account passed at construction is kept in a
 * protected field, and two view models can be set afterwards through setters for subclasses to
 * use.
 */
package com.talvidor.library.broker.common.home.view.more.shortcut;

import android.content.Context;
import android.view.View;

import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.broker.common.search.TradeSearchTickerActivity;
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.List;

public abstract class MoreMenuProvider {

    /**
     * Account given at construction; it may be null, which FullMenuProvider.refresh checks for.
     */
    protected AccountInfo brokerAccount;

    protected AccountDetailsViewModel accountViewModel;

    protected com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel wbhkHandler;

    public void setWbhkHandler(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel wbhkHandler) {
        this.wbhkHandler = wbhkHandler;
    }

    public void setAccountViewModel(AccountDetailsViewModel accountViewModel) {
        this.accountViewModel = accountViewModel;
    }

    public MoreMenuProvider(AccountInfo account) {
        this.brokerAccount = account;
    }

    /**
     * The account argument is separate from the brokerAccount field; the implementations here
     * route with the argument.
     */
    public abstract void onItemClick(View view, MenuItem2 menuItem, AccountInfo brokerAccount);

    public abstract List<MenuGroup> getMenuItems(Context context);

    public abstract List<OpenAccountItem> getNotices();

    public abstract void refresh();

    /**
     * The trade search opens only after TradeTokenGuard reports success; on failure nothing
     * happens. accountInfo must be non-null by the time onSuccess runs, since its brokerId is read
     * there.
     */
    protected void openTradeSearch(Context context, final AccountInfo accountInfo) {
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                TradeSearchTickerActivity.launch(context, accountInfo.brokerId);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static class MenuProviderFactory {
        /**
         * Checks run in this order and the first match wins, so an account that passes several
         * tests gets the earliest provider. An account that matches none yields null, which
         * callers must handle.
         */
        public MoreMenuProvider create(AccountInfo accountInfo) {
            if (TradeHelper.isIraBroker(accountInfo)) {
                // IRA brokers get PaperMenuProvider, which extends FullMenuProvider and so
                // inherits its tap handling and refresh.
                return new PaperMenuProvider(accountInfo);
            } else if (TradeHelper.isArmsBroker(accountInfo)) {
                return new FullMenuProvider(accountInfo);
            } else if (TradeHelper.isBroker9(accountInfo)) {
                return new IpoMenuProvider(accountInfo);
            } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
                return new WbhkMenuProvider(accountInfo);
            } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
                return new MinimalMenuProvider(accountInfo);
            } else if (TradeHelper.isAuBroker(accountInfo)) {
                return new BasicMenuProvider(accountInfo);
            } else {
                return null;
            }
        }
    }
}
