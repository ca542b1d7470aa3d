/*
 * Builds the six account figures at the top of a cash account overview and adds a warning path for
 * a negative cash balance. buildItems creates the items. applyExtras later sets the cash balance
 * icon by its sign. The cash balance item's update action calls showCashBalanceTips 200 ms after
 * each update. That method keeps a per-account boolean in KeyValueCache, so the floating tip
 * appears once for each stretch of negative balance. Clicking the tip, or clicking a negative cash
 * balance item, opens the same warning dialog.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberUpdateAction;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.help.popup.CashNegativeTipsPopup;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金账户最顶部的账户属性逻辑
 *
 */
public class CashAccountMemberHelp extends BaseMemberViewHelper {

    /**
     * Created the first time a tip is due and reused afterwards.
     */
    private CashNegativeTipsPopup tipsPopup;

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        // applyExtras and onItemClick match on these string keys, so renaming "cashBalance" here
        // would drop its icon and warning logic.
        items.add(new MemberItem(0, "totalMarketValue", context.getString(R.string.JY_ZHZB_SY_1004)));
        MemberItem cashBalance = new MemberItem(1, "cashBalance", context.getString(R.string.JY_ZHZB_SY_1005));

        cashBalance.updateAction = new MemberUpdateAction() {
            @Override
            public void update(View actionView, View titleView, MemberItem item) {
                // 显示tips
                if (item != null && item.data != null) {
                    // The value is read now, so the delayed check uses this update's figure even
                    // if item.data changes within the 200 ms.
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

        MemberItem riskStatus = new MemberItem(2, "riskStatus", context.getString(R.string.JY_ZHZB_SY_1006));
        riskStatus.iconStr = context.getString(iconArrowRes);
        items.add(riskStatus);
        items.add(new MemberItem(3, "dayBuyingPower", context.getString(R.string.JY_ZHZB_SY_1040)));
        items.add(new MemberItem(4, "settledFunds", context.getString(R.string.JY_ZHZB_ZH_1092)));
        items.add(new MemberItem(5, "unsettledFunds", context.getString(R.string.JY_ZHZB_ZH_1093)));
        return items;
    }

    @Override
    protected void applyExtras(MemberItem item) {
        super.applyExtras(item);
        if ("cashBalance".equals(item.key)) {
            Double val = NumberUtils.toDoubleValue(item.data == null ? "" : item.data.value);
            // A negative balance gets the info icon and zero or more gets none: -12.5 shows it, 0
            // clears it. A missing data object is parsed as an empty string.
            item.iconStr = val >= 0 ? "" : context.getString(iconInfoRes);

            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {}

            }, 200);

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
        // While the inherited needsRefresh is false, neither the popup nor the stored flag
        // changes.
        if (!needsRefresh) {
            return;
        }

        // A non-negative balance re-arms the flag. -1 is the fallback passed in, so a value that
        // fails to parse takes the negative path.
        if (NumberUtils.toDoubleOrDefault(curCashValue, -1) >= 0) {
            KeyValueCache.getInstance(context).put(getTipsKey(), true);
            return;
        }
        // The flag defaults to true, so an account's first negative balance shows the tip. For
        // values 100, -5, -7, 20, -3 it shows at -5, stays hidden at -7, re-arms at 20 and shows
        // again at -3.
        boolean showLevel = KeyValueCache.getInstance(context).getBoolean(getTipsKey(), true);
        if (showLevel) {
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
            // Guards against calling showNearView on a window that is already up.
            if (!tipsPopup.isShowing()) {
                tipsPopup.showNearView(anchorView);
            }
        }
    }

    private String getTipsKey() {
        // The flag is stored per account key.
        return "home_member_cash_balance_tips_" + accountKey;
    }
}
