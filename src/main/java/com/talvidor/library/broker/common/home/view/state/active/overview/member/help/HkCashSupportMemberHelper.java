/*
 * Builds the eight cells for this account type with labels from string resources and no icons: HKD
 * figures in the first row, CNY figures in the second, then the two withdrawable amounts. None of
 * the keys is totalMarketValue, so adjustValue never changes these values.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class HkCashSupportMemberHelper extends BaseMemberViewHelper {

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        items.add(new MemberItem(0, "hkMarketValue", context.getString(R.string.HK_Accou_Details_1002)));
        items.add(new MemberItem(1, "totalCashValueHKD", context.getString(R.string.HK_Accou_Details_1004)));
        items.add(new MemberItem(2, "buyingPowerHKD", context.getString(R.string.HK_Accou_Details_1006)));

        items.add(new MemberItem(3, "aMarketValue", context.getString(R.string.HK_Accou_Details_1003)));
        items.add(new MemberItem(4, "totalCashValueCNY", context.getString(R.string.HK_Accou_Details_1005)));
        items.add(new MemberItem(5, "buyingPowerCNY", context.getString(R.string.HK_Accou_Details_1007)));

        // Positions 6 and 7 fill spans 6 and 5 of the last row, leaving five spans empty.
        items.add(new MemberItem(6, "availableToWithdrawHKD", context.getString(R.string.HK_Accou_Details_1008)));
        items.add(new MemberItem(7, "availableToWithdrawCNY", context.getString(R.string.HK_Accou_Details_1009)));
        return items;
    }
}
