/*
 * Builds a single three-cell row keyed totalMarketValue, buyingPowerUSD and dayProfitLoss;
 * applyExtras recolors and reformats the last one by its change type.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class SimulatedMemberHelper extends BaseMemberViewHelper {

    @Override
    public List<MemberItem> buildItems() {
        List<MemberItem> items = new ArrayList<>();
        items.add(new MemberItem(0, "totalMarketValue", context.getString(R.string.JY_ZHZB_SY_1004)));
        items.add(new MemberItem(1, "buyingPowerUSD", context.getString(R.string.JY_XD_Options_Exercise_1023)));
        // In the third column the empty icon stays INVISIBLE, keeping its space.
        items.add(new MemberItem(2, "dayProfitLoss", context.getString(R.string.JY_ZHZB_SY_1048)));
        return items;
    }

}
