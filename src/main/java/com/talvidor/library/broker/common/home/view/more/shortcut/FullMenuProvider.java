/*
 * Supplies the largest shortcut menu: a trading group with trade search, IPO list and paper
 * trading, and a transfer group with transfer and pay/receive. Taps are routed by item key either
 * to an in-app screen or to a URL opened through JumpRouter. getNotices and refresh both go
 * through RedPointManager: getNotices reads whether the tip for the inactive broker 11 account
 * should show, and refresh dismisses the tip for the current account's broker id.
 * PaperMenuProvider extends this class and reuses its onItemClick and refresh.
 */
package com.talvidor.library.broker.common.home.view.more.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.broker.common.home.redpoint.RedPointManager;
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageActivity;
import com.talvidor.library.broker.common.home.view.upcomming.UpComingLayoutActivity;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.taskbill.TaskBillKeys;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class FullMenuProvider extends MoreMenuProvider {

    public FullMenuProvider(AccountInfo account) {
        super(account);
    }

    @Override
    public List<MenuGroup> getMenuItems(Context context) {
        // The stored flag is read but not used here
        KeyValueCache.getInstance(context).getBoolean(TaskBillKeys.getShowTaskBillKey(brokerAccount), true).booleanValue();
        // Three trading items in display order; each key here has a matching case in onItemClick.
        MenuGroup.Builder tradeGroupBuilder = new MenuGroup.Builder(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1078),
                Color.parseColor("#02B982"))

                .addItem(
                        new MenuItem2.Builder("trade_search")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1079))
                                .setIcon(com.talvidor.core.R.string.icon_trade).build())

                .addItem(
                        new MenuItem2.Builder("ipo_list")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.HK_IPO_Order_1106))
                                .setIcon(com.talvidor.core.R.string.icon_ipo_calendar).build())

                .addItem(
                        new MenuItem2.Builder("paper_trading")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1095))
                                .setIcon(com.talvidor.core.R.string.icon_simulation_holding).build());

        List<MenuGroup> menuItems = new ArrayList<>();
        MenuGroup.Builder transferGroupBuilder = new MenuGroup.Builder(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1014),
                Color.parseColor("#02B982"))
                .addItem(
                        new MenuItem2.Builder("paper_transfer")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.Transfer_1001))
                                .setIcon(com.talvidor.core.R.string.icon_transfer).build())
                .addItem(
                        new MenuItem2.Builder("paper_pay_receive")
                                .setText(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1223))
                                .setIcon(com.talvidor.core.R.string.icon_payable_receivables).build());

        // Trading group first, transfer group second.
        menuItems.add(tradeGroupBuilder.build());
        menuItems.add(transferGroupBuilder.build());

        return menuItems;
    }

    @Override
    public List<OpenAccountItem> getNotices() {
        // Starts empty, so with no broker 11 account, or with an active one, the result is an
        // empty list rather than null.
        List<OpenAccountItem> items = new ArrayList<>();
        // Offer the broker 11 account while it is not active yet
        AccountInfo iraAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(11);
        // A missing account yields no notice, and an already active account needs no opening
        // offer, so only an existing inactive one adds an item.
        if (iraAccount != null && !iraAccount.isActive()) {
            // The flag is read from RedPointManager on each call, keyed by that account's broker
            // id, so a dismissal done through refresh shows up on the next getNotices call when
            // the ids match.
            boolean isShow = RedPointManager.getInstance(iraAccount.brokerId).shouldShowIraTips();
            items.add(new OpenAccountItem(iraAccount, isShow));
        }
        return items;
    }

    @Override
    public void refresh() {
        // Without an account there is no broker id to key the RedPointManager lookup, so nothing
        // is dismissed.
        if (brokerAccount == null) return;
        // Keys by the constructor's account, not the broker 11 account looked up in getNotices;
        // the two refer to the same tip only when their broker ids are equal.
        RedPointManager.getInstance(brokerAccount.brokerId).dismissIraTips();
    }

    @Override
    public void onItemClick(View view, MenuItem2 item, AccountInfo brokerAccount) {
        if (item == null || TextUtils.isEmpty(item.getKey())) return;
        switch (item.getKey()) {
            case "ipo_list":
                // Passes the literal 6 as the string "6", plus the item's display text and false;
                // ActionCollection builds the URL and JumpRouter opens it.
                JumpRouter.jump(view.getContext(), ActionCollection.getIpoListUrl(String.valueOf(6), item.getText(), false));
                break;
            case "trade_search":
                openTradeSearch(view.getContext(), brokerAccount);
                break;
            case "paper_pay_receive":
                UpComingLayoutActivity.start(view.getContext(), brokerAccount);
                break;
            case "paper_transfer":
                BankingTradePageActivity.start(view.getContext(), brokerAccount);
                break;
            case "paper_trading":
                // The paper trading entry opens a fixed URL that does not depend on the account.
                JumpRouter.jump(view.getContext(), ActionCollection.getPaperTradingUrl());
                break;
        }
    }
}
