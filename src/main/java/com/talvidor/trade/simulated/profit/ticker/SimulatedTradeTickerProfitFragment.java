/*
 * Shows the per-ticker profit list for one simulated-trade account, identified by a paper id and
 * an account id carried in the fragment arguments. createModel picks the rank model when the
 * account manager reports paperType 1, and the plain model otherwise, including when no account is
 * found. The search bar starts hidden in setupViews, and onLoadFinish reveals it once a load
 * leaves the list with data. A tap on a row opens the ticker detail page through JumpRouter,
 * except for paperType 1 accounts, whose taps are ignored.
 */
package com.talvidor.trade.simulated.profit.ticker;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.talvidor.profit.fragment.TickerProfitFragment;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;

/**
 * Description:模拟大赛个股收益
 */
public class SimulatedTradeTickerProfitFragment extends TickerProfitFragment {

    private String paperId;
    private String accountId;

    /**
     * The bundle keys written here must match the keys initArguments reads back, or both ids
     * arrive as null.
     */
    public static Fragment newInstance(String paperId, String accountId) {
        SimulatedTradeTickerProfitFragment fragment = new SimulatedTradeTickerProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paper_id", paperId);
        bundle.putString("account_id", accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        // Without arguments both ids stay null, and createModel then builds its model with null
        // ids.
        if (getArguments() == null) return;
        paperId = getArguments().getString("paper_id");
        accountId = getArguments().getString("account_id");
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        findView(R.id.search_ll).setVisibility(View.GONE);
    }

    @Override
    protected BaseTickerProfitModel createModel() {
        // The account is looked up again on every call instead of being kept, so the model choice
        // follows the manager's data at that moment.
        SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId);
        if (account != null && account.paperType == 1) {
            return new SimulatedTradeRankTickerProfitModel(paperId, accountId);
        }
        return new SimulatedTradeTickerProfitModel(paperId, accountId);
    }

    @Override
    public void onItemClick(int position, TickerProfitLossInfo profitLossInfo, DateTimeBean dateTimeBean) {
        //实赛往期成绩不支持进入个股明细
        SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId);
        if (account != null && account.paperType == 1) {
            return;
        }

        // A detached fragment has no context, so the jump is skipped instead of handing the router
        // a null context.
        if (getContext() == null) return;
        // The detail URL carries the paper and account ids, the tapped row's ticker and the
        // selected date range.
        JumpRouter.jump(jumpSource, this.getContext(), ActionCollection.getSimulatedTickerDetailUrl(paperId, accountId, profitLossInfo.ticker, dateTimeBean), "jump_third_page");
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        super.onLoadFinish(model, code, msg, isEmpty, isFirstPage, hasNextPage);
        // dataList belongs to the base fragment and is read after super has handled the load, so
        // it reflects the page just received.
        if (!CollectionUtils.isEmpty(dataList)) {
            findView(R.id.search_ll).setVisibility(View.VISIBLE);
        }
    }
}
