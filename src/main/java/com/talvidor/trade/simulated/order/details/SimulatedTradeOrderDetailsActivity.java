/*
 * Hosts the paper-trading order details fragment full screen, hiding the action bar and the status
 * bar view. initData reads the order, account and ticker extras and creates, configures and adds
 * the fragment only when none exists yet. onNewIntent stores the new intent and passes it to the
 * existing fragment's handleIntent instead of recreating it.
 */
package com.talvidor.trade.simulated.order.details;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class SimulatedTradeOrderDetailsActivity extends FragmentInnerActivity {

    @Override
    protected void initData() {
        // Both the mOrder_ keys and the plain paper_id, account_id and order_id keys are read, and
        // all seven values go to the fragment unchanged.
        String orderId = getIntent().getStringExtra("mOrder_id");
        String orderAsset = getIntent().getStringExtra("mOrder_asset_type");
        AccountInfo info = (AccountInfo) getIntent().getSerializableExtra("trade_intent_key_account_info");
        TickerBase tickerBase = (TickerBase) getIntent().getSerializableExtra("mOrder_ticker_base");
        String paperId = getIntentExtra("paper_id");
        String accountId = getIntentExtra("account_id");
        String orderIdNew = getIntentExtra("order_id");
        if (fragment == null) {
            fragment = SimulatedTradeOrderDetailsFragment.newInstance();
            ((SimulatedTradeOrderDetailsFragment) fragment).setOrderInfo(orderId, orderAsset, info, tickerBase, paperId, accountId, orderIdNew);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.talvidor.trademodule.R.id.fl_content, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent first makes initData and later getIntent calls read the new
        // extras rather than those of the first launch.
        setIntent(intent);
        initData();
        if (fragment != null) {
            ((SimulatedTradeOrderDetailsFragment) fragment).handleIntent(intent);
        }
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.trademodule.R.layout.activity_simulated_trade_only_fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment's finishWithResult runs before finish(), and the key event still
            // reaches the superclass afterwards.
            if (fragment != null) {
                ((SimulatedTradeOrderDetailsFragment) fragment).finishWithResult();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }


    @Override
    protected String getPageName() {
        return "Menu_papertrading_stocktrade_details";
    }
}
