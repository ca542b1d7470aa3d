/*
 * Builds the six account figures at the top of a margin account overview and warns when its cash
 * balance is negative. buildItems returns the items. applyExtras sets the cash balance icon from
 * the value's sign. The update action on the cash balance item defers showCashBalanceTips by 200
 * ms on the title view. The tip is limited by a boolean in KeyValueCache under the same key format
 * the cash account helper uses, so both helpers share one flag for a given accountKey.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberUpdateAction;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.help.popup.CashNegativeTipsPopup;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * margin账户顶部的账户值帮助类.
 *
 */
public class MarginAccountMemberHelp extends BaseMemberViewHelper {

    /**
     * Built lazily on the first tip, then kept for later ones.
     */
    private CashNegativeTipsPopup tipsPopup;

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        items.add(new MemberItem(0, "totalMarketValue", context.getString(R.string.JY_ZHZB_SY_1004)));
        MemberItem cashBalance = new MemberItem(1, "cashBalance", context.getString(R.string.JY_ZHZB_SY_1005));
        // Runs on each update of the cash balance row. Nothing is scheduled when the item or its
        // data is null.
        cashBalance.updateAction = new MemberUpdateAction() {
            @Override
            public void update(View actionView, View titleView, MemberItem item) {
                // 显示tips
                if (item != null && item.data != null) {
                    String curCashValue = item.data.value;
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCashBalanceTips(titleView, curCashValue);
                        }
                    }, 200);
                }
            }
        };

        items.add(cashBalance);
        // riskStatus and remainTradeTimes carry the arrow icon. The buying power rows have none.
        MemberItem riskStatus = new MemberItem(2, "riskStatus", context.getString(R.string.JY_ZHZB_SY_1006));
        riskStatus.iconStr = context.getString(iconArrowRes);
        items.add(riskStatus);
        items.add(new MemberItem(3, "dayBuyingPower", context.getString(R.string.JY_ZHZB_SY_1008)));
        items.add(new MemberItem(4, "overnightBuyingPower", context.getString(R.string.JY_ZHZB_SY_1009)));
        MemberItem remainTradeTimes = new MemberItem(5, "remainTradeTimes", context.getString(R.string.JY_ZHZB_SY_1010));
        remainTradeTimes.iconStr = context.getString(iconArrowRes);
        items.add(remainTradeTimes);
        return items;
    }

    @Override
    protected void applyExtras(MemberItem item) {
        super.applyExtras(item);
        if ("cashBalance".equals(item.key)) {
            Double val = NumberUtils.toDoubleValue(item.data == null ? "" : item.data.value);
            // Only the cash balance row is adjusted. Below zero it gets the info icon, and at zero
            // or above the icon is cleared to an empty string.
            item.iconStr = val >= 0 ? "" : context.getString(iconInfoRes);

        }
    }

    @Override
    public void onItemClick(int position, View anchorView, AccountMember item) {
        // 现金“现结”警告
        if (item != null && "cashBalance".equals(item.key) && NumberUtils.toDoubleValue(item.value) < 0) {
            DialogHelper.showSimpleDialog(context, context.getString(R.string.JY_ZHZB_SY_1060), context.getString(R.string.JY_ZHZB_SY_1061));
            return;
        }
        super.onItemClick(position, anchorView, item);
    }

    private void showCashBalanceTips(View anchorView, String curCashValue) {
        if (!needsRefresh) {
            return;
        }

        // With -1 as the fallback, an unparsable value is treated as negative. Zero or more stores
        // true, so the next negative balance shows the tip again.
        if (NumberUtils.toDoubleOrDefault(curCashValue, -1) >= 0) {
            KeyValueCache.getInstance(context).put(getTipsKey(), true);
            return;
        }
        // True when nothing is stored yet. Sequence 50, -1, -2, 3, -4 shows the tip at -1 and -4
        // only.
        boolean showLevel = KeyValueCache.getInstance(context).getBoolean(getTipsKey(), true);
        if (showLevel) {
            // Written before showing, so the tip counts as used once this branch runs.
            KeyValueCache.getInstance(context).put(getTipsKey(), false);
            // 显示tips
            if (tipsPopup == null) {
                tipsPopup = new CashNegativeTipsPopup(context);
                tipsPopup.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showSimpleDialog(context, context.getString(R.string.JY_ZHZB_SY_1060), context.getString(R.string.JY_ZHZB_SY_1061));
                    }

                });
            }
            if (!tipsPopup.isShowing()) {
                tipsPopup.showNearView(anchorView);
            }
        }
    }

    private String getTipsKey() {
        // One flag is stored per account key.
        return "home_member_cash_balance_tips_" + accountKey;
    }
}
