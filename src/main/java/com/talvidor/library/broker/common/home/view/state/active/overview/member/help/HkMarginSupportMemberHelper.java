/*
 * Builds nine cells in three full rows: HKD and CNY figures, the two withdrawable amounts, and a
 * risk cell. The keys match HkCashSupportMemberHelper's, with riskStatus added; applyExtras colors
 * that value by risk level.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class HkMarginSupportMemberHelper extends BaseMemberViewHelper {

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        items.add(new MemberItem(0, "hkMarketValue", context.getString(R.string.HK_Accou_Details_1002)));
        items.add(new MemberItem(1, "totalCashValueHKD", context.getString(R.string.HK_Accou_Details_1004)));
        items.add(new MemberItem(2, "buyingPowerHKD", context.getString(R.string.HK_Accou_Details_1006)));

        items.add(new MemberItem(3, "aMarketValue", context.getString(R.string.HK_Accou_Details_1003)));
        items.add(new MemberItem(4, "totalCashValueCNY", context.getString(R.string.HK_Accou_Details_1005)));
        items.add(new MemberItem(5, "buyingPowerCNY", context.getString(R.string.HK_Accou_Details_1007)));

        items.add(new MemberItem(6, "availableToWithdrawHKD", context.getString(R.string.HK_Accou_Details_1008)));
        items.add(new MemberItem(7, "availableToWithdrawCNY", context.getString(R.string.HK_Accou_Details_1009)));

        MemberItem riskItem = new MemberItem(8, "riskStatus", context.getString(R.string.JY_ZHZB_SY_1006));
        // The arrow icon makes the risk cell's icon visible; at position 8 (8 % 3 == 2) the cell
        // sits in the right-aligned third column.
        riskItem.iconStr = context.getString(iconArrowRes);
        items.add(riskItem);
        return items;
    }
}
