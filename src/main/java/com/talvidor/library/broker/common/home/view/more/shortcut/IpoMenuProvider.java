/*
 * Shortcut menu for the accounts the factory sends here. It has a trading group with trade search
 * and the IPO list, and a transfer group with transfer and pay/receive. onItemClick maps each item
 * key to a screen or to a URL opened through JumpRouter. getNotices returns null and refresh does
 * nothing, so the class keeps no state beyond the account.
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
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageActivity;
import com.talvidor.library.broker.common.home.view.upcomming.UpComingLayoutActivity;
import com.talvidor.library.trade.taskbill.TaskBillKeys;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class IpoMenuProvider extends MoreMenuProvider {


    public IpoMenuProvider(AccountInfo account) {
        super(account);
    }


    @Override
    public List<MenuGroup> getMenuItems(Context context) {
        // The stored flag is read but not used here
        KeyValueCache.getInstance(context).getBoolean(TaskBillKeys.getShowTaskBillKey(brokerAccount), true).booleanValue();
        // Two trading items: trade search first, IPO list second.
        MenuGroup.Builder tradeGroupBuilder = new MenuGroup.Builder(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1078),
                Color.parseColor("#02B982"))

                .addItem(
                        new MenuItem2.Builder("trade_search")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1079))
                                .setIcon(com.talvidor.core.R.string.icon_trade).build())

                .addItem(
                        new MenuItem2.Builder("ipo_list")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.HK_IPO_Order_1106))
                                .setIcon(com.talvidor.core.R.string.icon_ipo_calendar).build());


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

        // Trading group is added before the transfer group, which fixes their display order.
        menuItems.add(tradeGroupBuilder.build());
        menuItems.add(transferGroupBuilder.build());
        return menuItems;
    }

    @Override
    public void onItemClick(View view, MenuItem2 item, AccountInfo brokerAccount) {
        // A null item or a null or empty key ends the call with no navigation.
        if (item == null || TextUtils.isEmpty(item.getKey())) return;
        switch (item.getKey()) {
            case "ipo_list":
                // Same call as the full menu's IPO entry, but with the literal 2 passed as "2".
                JumpRouter.jump(view.getContext(), ActionCollection.getIpoListUrl(String.valueOf(2), item.getText(), false));
                break;
            case "trade_search":
                // openTradeSearch asks TradeTokenGuard to verify the trading token first, and
                // launches the search only on success.
                openTradeSearch(view.getContext(), brokerAccount);
                break;
            case "paper_pay_receive":
                UpComingLayoutActivity.start(view.getContext(), brokerAccount);
                break;
            case "paper_transfer":
                BankingTradePageActivity.start(view.getContext(), brokerAccount);
                break;
            case "paper_trading":
                JumpRouter.jump(view.getContext(), ActionCollection.getPaperTradingUrl());
                break;
        }
    }

    @Override
    public List<OpenAccountItem> getNotices() {
        // Returns null instead of an empty list, so callers of getNotices must handle null.
        return null;
    }

    /**
     * Nothing to reset for this menu.
     */
    @Override
    public void refresh() {

    }

}
