/*
 * Smallest shortcut menu: one trading group with trade search and one transfer group with transfer
 * only. onItemClick handles exactly those two keys and ignores any other. There are no notices and
 * no refresh work, and unlike the other providers it reads nothing from KeyValueCache.
 */
package com.talvidor.library.broker.common.home.view.more.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class MinimalMenuProvider extends MoreMenuProvider {

    public MinimalMenuProvider(AccountInfo account) {
        super(account);
    }

    @Override
    public List<MenuGroup> getMenuItems(Context context) {
        // The list is created first and filled once both builders are set up, trading then
        // transfer.
        List<MenuGroup> menuItems = new ArrayList<>();
        MenuGroup.Builder tradeGroupBuilder = new MenuGroup.Builder(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1078),
                Color.parseColor("#02B982"))

                .addItem(
                        new MenuItem2.Builder("trade_search")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1079))
                                .setIcon(com.talvidor.core.R.string.icon_trade).build());

        // The transfer group has a single item, without the pay/receive entry that the other
        // providers add.
        MenuGroup.Builder transferGroupBuilder = new MenuGroup.Builder(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1014),
                Color.parseColor("#02B982"))
                .addItem(
                        new MenuItem2.Builder("paper_transfer")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.Transfer_1001))
                                .setIcon(com.talvidor.core.R.string.icon_transfer).build());

        menuItems.add(tradeGroupBuilder.build());
        menuItems.add(transferGroupBuilder.build());


        return menuItems;
    }

    @Override
    public List<OpenAccountItem> getNotices() {
        // Empty, never null, so callers can iterate it directly.
        return new ArrayList<>();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onItemClick(View view, MenuItem2 item, AccountInfo brokerAccount) {
        // A null item or a null or empty key is ignored.
        if (item == null || TextUtils.isEmpty(item.getKey())) return;
        switch (item.getKey()) {
            case "trade_search":
                openTradeSearch(view.getContext(), brokerAccount);
                break;
            case "paper_transfer":
                // Opens the banking screen for the passed account, not for the stored field.
                BankingTradePageActivity.start(view.getContext(), brokerAccount);
                break;
        }
    }
}
