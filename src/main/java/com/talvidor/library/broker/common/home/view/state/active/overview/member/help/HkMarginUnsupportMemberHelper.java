/*
 * Builds six cells in two rows for this account type. The first is totalMarketValue, which
 * updateItems adjusts by the price difference, and the last is a risk cell colored by level.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class HkMarginUnsupportMemberHelper extends BaseMemberViewHelper {

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        items.add(new MemberItem(0, "totalMarketValue", context.getString(R.string.JY_ZHZB_SY_1004)));
        items.add(new MemberItem(1, "totalCashValueHKD", context.getString(R.string.HK_Accou_Details_1004)));
        items.add(new MemberItem(2, "buyingPowerHKD", context.getString(R.string.HK_Accou_Details_1013)));

        items.add(new MemberItem(3, "availableToWithdrawHKD", context.getString(R.string.HK_Accou_Details_1014)));
        items.add(new MemberItem(4, "frozenFundsHKD", context.getString(R.string.WEBULLHK_1001)));

        // Position 5 puts the risk cell and its arrow icon in the third column of the second row.
        MemberItem riskItem = new MemberItem(5, "riskStatus", context.getString(R.string.JY_ZHZB_SY_1006));
        riskItem.iconStr = context.getString(iconArrowRes);
        items.add(riskItem);
        return items;
    }

}
