/*
 * Adapts the shared pad order list to paper trading. It carries the account across a
 * fragment-argument JSON round trip, builds a SimulatedOrderListPresenter from the account's paper
 * and sec account ids, and opens order details differently for option and non-option rows.
 */
package com.talvidor.trade.simulated;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.fragment.pad.PadBaseOrderListFragment;
import com.talvidor.library.broker.common.order.list.presenter.BaseOrderListPresenter;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsActivity;
import com.talvidor.trade.simulated.order.list.SimulatedOrderListPresenter;

public class PadSimulatedOrderListFragment extends PadBaseOrderListFragment {

    private AccountInfo accountInfo;

    /**
     * The account is stored as a fastjson string under "intent_key_account_info", and
     * initArguments parses it back. Any field fastjson does not serialize will be missing from the
     * restored copy.
     */
    public static PadSimulatedOrderListFragment newInstance(AccountInfo accountInfo) {
        PadSimulatedOrderListFragment fragment = new PadSimulatedOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_account_info", JSON.toJSONString(accountInfo));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // If the arguments or the string are missing or empty, accountInfo stays null. Every later
        // method that reads accountInfo depends on this parse succeeding.
        if (getArguments() == null) return;
        String accountInfoStr = getArguments().getString("intent_key_account_info");
        if (TextUtils.isEmpty(accountInfoStr)) return;
        accountInfo = JSON.parseObject(accountInfoStr, AccountInfo.class);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createOrderListPresenter();
    }

    protected BaseOrderListPresenter createOrderListPresenter() {
        // Both ids are read from accountInfo, so this must run after initArguments has parsed a
        // non-empty account string.
        return new SimulatedOrderListPresenter(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId));
    }

    @Override
    public boolean isShowOrderFilter() {
        return false;
    }

    @Override
    public boolean isPaperTrade() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position, OrderItemModel data) {
        // Clicks are handled only when the parent is a PadBaseFragment; in any other host they are
        // ignored.
        if (getParentFragment() instanceof PadBaseFragment) {
            // Option and option strategy orders open their own detail page; the rest go through the router
            if ("OPTION".equals(data.comboTickerType) || data.isOptionStrategyOrder) {
                // Option rows open the activity with originOrderData's orderId. If that object is
                // null the tap does nothing.
                if (data.originOrderData != null) {
                    SimulatedOptionOrderDetailsActivity.launch(view.getContext(), accountInfo, data.originOrderData.orderId);
                }
            } else {
                // Other orders use data.order.orderId and a router URL built from the paper id and
                // sec account id.
                JumpRouter.jump(view.getContext(), ActionCollection.orderDetailUrl(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId), data.order.orderId));
            }
        }
    }
}
