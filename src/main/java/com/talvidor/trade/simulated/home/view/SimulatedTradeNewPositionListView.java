/*
 * Adds tap handling to the simulated positions list. The base view debounces a tap, drops empty
 * groups, resolves an account and then calls openPositionDetails. Option groups open the simulated
 * option position screen, and other groups open position details through the router using their
 * first position. A tracking event fires after each screen that opens.
 */
package com.talvidor.trade.simulated.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.trade.simulated.home.view.base.SimulatedTradePositionBaseListView;
import com.talvidor.trade.simulated.option.position.SimulatedOptionPositionDetailsActivity;

import java.util.List;

public class SimulatedTradeNewPositionListView extends SimulatedTradePositionBaseListView {
    private static final String TAG = "SimulatedTradeNewPositionListView";

    public SimulatedTradeNewPositionListView(Context context) {
        super(context);
    }

    public SimulatedTradeNewPositionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimulatedTradeNewPositionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always passes true for showEmptyState, so an empty list shows the empty placeholder instead
     * of the rows.
     */
    public void setData(List<PositionItem> positionList) {
        super.setPositions(positionList, true);
    }

    @Override
    public void openPositionDetails(AccountInfo brokerInfo, View v, PositionGroup group) {
        if ("OPTION".equals(group.comboTickerType)) {
            // A group with exactly one position opens the close-position variant, keyed by its
            // first-leg ticker id. Larger groups open by combo id alone.
            if (group.positions.size() == 1) {
                SimulatedOptionPositionDetailsActivity.launchWithClosePosition(getContext(), brokerInfo, group.comboId, group.getOptionFirstLegTickerId(), 1, null);
            } else {
                SimulatedOptionPositionDetailsActivity.launch(getContext(), brokerInfo, group.comboId, 2);
            }
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
        } else {
            // Only the first position is read; the base has already rejected empty groups. A
            // missing ticker or empty id logs and returns, and no tracking event is sent.
            if (group.positions.get(0).ticker == null || TextUtils.isEmpty(group.positions.get(0).id)) {
                Logger2.d(TAG, "invalid position item,ticker is null or position id is null ");
                return;
            }
            // Uses the protected context field from the base, while the option branch uses
            // getContext().
            JumpRouter.jump(context, ActionCollection.buildPositionDetailsAction(brokerInfo.paperId + "", brokerInfo.secAccountId + "", group.positions.get(0).id, group.positions.get(0).ticker));
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
        }
    }
}
