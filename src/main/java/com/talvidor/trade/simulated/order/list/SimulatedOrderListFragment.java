/*
 * Lists paper-trading orders for one account passed in as a JSON string. newInstance writes that
 * string into the arguments, initParameter parses it back, and the host activity is finished when
 * it is empty or parses to nothing. A tap opens option and option-strategy orders in the option
 * details activity and routes every other order through a URL jump. createPresenter builds the
 * list presenter from the account's paper and sub-account ids.
 */
package com.talvidor.trade.simulated.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.fragment.BaseOrderListFragment;
import com.talvidor.library.broker.common.order.list.presenter.BaseOrderListPresenter;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsActivity;

public class SimulatedOrderListFragment extends BaseOrderListFragment {
    private AccountInfo accountInfo;

    @Override
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * The account travels as JSON under "intent_key_account_info", which is the same key the list
     * activity reads from its intent.
     */
    public static SimulatedOrderListFragment newInstance(AccountInfo accountInfo) {
        SimulatedOrderListFragment fragment = new SimulatedOrderListFragment();
        Bundle args = new Bundle();
        args.putString("intent_key_account_info", JSON.toJSONString(accountInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // With no arguments at all the method returns without finishing, so accountInfo stays
        // null.
        if (getArguments() == null) return;
        String accountInfoStr = getArguments().getString("intent_key_account_info");
        // An empty string means no account was passed, so the host activity is closed and parsing
        // is skipped.
        if (TextUtils.isEmpty(accountInfoStr)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        this.accountInfo = JSON.parseObject(accountInfoStr, AccountInfo.class);
        finishIfNoAccount();
    }

    private void finishIfNoAccount() {
        if (accountInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean isShowFoot() {
        return false;
    }

    @Override
    public boolean isPaperTrade() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position, OrderItemModel item) {
        //option
        if ("OPTION".equals(item.comboTickerType) || item.isOptionStrategyOrder) {
            if (item.originOrderData != null) {
                // Without originOrderData there is no order id to open, so the tap does nothing.
                SimulatedOptionOrderDetailsActivity.launch(view.getContext(), accountInfo, item.originOrderData.orderId);
            }
            return;
        }
        // The ids are turned into strings for the URL, so this path reads paperId and secAccountId
        // from a non-null accountInfo.
        JumpRouter.jump(view.getContext(), ActionCollection.getSimulatedOrderDetailsUrl(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId), item.order.orderId));
    }

    /**
     * When no account has been parsed yet, the presenter gets empty ids. finishIfNoAccount has
     * already asked the activity to close in that case.
     */
    protected BaseOrderListPresenter createPresenter() {
        finishIfNoAccount();
        if (accountInfo == null) {
            return new SimulatedOrderListPresenter("", "");
        }
        return new SimulatedOrderListPresenter(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId));
    }
}
