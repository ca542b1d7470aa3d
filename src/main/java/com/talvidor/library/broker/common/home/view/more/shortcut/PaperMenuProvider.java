/*
 * Variant of FullMenuProvider whose trading group drops the IPO list, leaving trade search and
 * paper trading; the transfer group still has transfer and pay/receive. Taps and refresh are
 * inherited, so the keys here are routed by FullMenuProvider.onItemClick, and refresh still
 * dismisses the tip keyed by this account's broker id. getNotices is overridden to return null,
 * replacing the parent's broker 11 notice logic.
 */
package com.talvidor.library.broker.common.home.view.more.shortcut;

import android.content.Context;
import android.graphics.Color;

import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.trade.taskbill.TaskBillKeys;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperMenuProvider extends FullMenuProvider {

    public PaperMenuProvider(AccountInfo account) {
        super(account);
    }

    @Override
    public List<MenuGroup> getMenuItems(Context context) {
        // The stored flag is read but not used here
        KeyValueCache.getInstance(context).getBoolean(TaskBillKeys.getShowTaskBillKey(brokerAccount), true).booleanValue();
        // Same group title and color as the parent; only the list of items differs.
        MenuGroup.Builder tradeGroupBuilder = new MenuGroup.Builder(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1078),
                Color.parseColor("#02B982"))

                .addItem(
                        new MenuItem2.Builder("trade_search")
                                .setText(context.getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_1079))
                                .setIcon(com.talvidor.core.R.string.icon_trade).build())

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
        // Null, not empty, so callers must check before iterating.
        return null;
    }
}
