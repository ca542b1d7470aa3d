/*
 * Hosts the paper-trading order list in a single fragment. initData parses the account from the
 * "intent_key_account_info" intent extra. onCreate adds a SimulatedOrderListFragment under a fixed
 * tag, or shows one already restored under that tag. The listener, load and observer hooks are
 * empty because the fragment does the loading.
 */
package com.talvidor.trade.simulated.order.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trademodule.R;

public class SimulatedTradeOrderListActivity extends BaseActivity {
    private AccountInfo accountInfo;

    @Override
    protected String getPageName() {
        return "MenuPapertradingOrders";
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_DD_1001);
        getCustomActionBar().refreshTheme();
    }

    @Override
    protected void initData() {
        String accountInfoStr = getIntent().getStringExtra("intent_key_account_info");
        // The extra holds the same JSON the fragment later parses again. A missing extra leaves
        // accountInfo null here, and the fragment then finishes the activity.
        this.accountInfo = JSON.parseObject(accountInfoStr, AccountInfo.class);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simulated_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tag = "tag_order_list_fragment";
        // After recreation, such as a rotation, the fragment manager may already hold the fragment
        // under this tag. Reusing it avoids stacking a second list in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!(fragment instanceof SimulatedOrderListFragment)) {
            // The account is passed on as JSON, so the fragment keeps its own parsed copy.
            transaction.add(R.id.fl_content, SimulatedOrderListFragment.newInstance(accountInfo), tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }
}
