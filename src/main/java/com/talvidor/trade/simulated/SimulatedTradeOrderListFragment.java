/*
 * Hosts the paper-trading order list in a titled pad page. It parses the account from the
 * arguments, then on view creation adds a PadSimulatedOrderListFragment for that account, or shows
 * the existing one, in the fl_content container.
 */
package com.talvidor.trade.simulated;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trademodule.R;

public class SimulatedTradeOrderListFragment extends PadBaseFragment {
    private AccountInfo accountInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(R.string.JY_ZHZB_DD_1001);
    }

    @Override
    public void parseArguments() {
        // Unlike PadSimulatedOrderListFragment, this does not check getArguments for null. An
        // empty string leaves accountInfo null and passes null to the child's newInstance.
        String accountInfoStr = getArguments().getString("intent_key_account_info");
        if (TextUtils.isEmpty(accountInfoStr)) return;
        accountInfo = JSON.parseObject(accountInfoStr, AccountInfo.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simulated_order_list;
    }

    @Override
    protected void initView() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag lookup finds a child that the child fragment manager already restored, for
        // example after re-creation, so a second copy is not stacked on top.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("tag_order_list_fragment");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fragment instanceof PadSimulatedOrderListFragment) {
            ft.show(fragment);
        } else {
            ft.add(com.talvidor.library.padtrade.R.id.fl_content, PadSimulatedOrderListFragment.newInstance(accountInfo), "tag_order_list_fragment");
        }

        // The commit is asynchronous, so the child is attached on a later main-thread pass, not
        // before this method returns.
        ft.commit();
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "MenuPapertradingOrders";
    }

    protected int getTitleMode() {
        return 0;
    }

    protected int getDividerVisibility() {
        return 8;
    }
}
