/*
 * Builds one row of three cells keyed totalMarketValue, totalCashValueHKD and buyingPowerHKD;
 * updateItems applies the price-difference adjustment to the first.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class HkCashUnsupportMemberHelper extends BaseMemberViewHelper {

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        items.add(new MemberItem(0, "totalMarketValue", context.getString(R.string.JY_ZHZB_SY_1004)));
        items.add(new MemberItem(1, "totalCashValueHKD", context.getString(R.string.HK_Accou_Details_1004)));
        // Position 2 is the third column, so its value is right-aligned.
        items.add(new MemberItem(2, "buyingPowerHKD", context.getString(R.string.HK_Accou_Details_1013)));
        return items;
    }

}
