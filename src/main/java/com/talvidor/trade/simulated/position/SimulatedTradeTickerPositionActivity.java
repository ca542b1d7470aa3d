/*
 * Builds the simulated-account ticker position page. It reads the launch intent's extras: account,
 * position id, ticker start time, ticker type (default 1), combo id, ticker JSON, and paper and
 * account ids. It parses the ticker JSON into a TickerBase and passes everything to one
 * SimulatedTradeTickerPositionFragment added into the fl_content container. The fragment is built
 * and added only while the inherited fragment field is still null, and a restored fragment sets
 * that field to itself.
 */
package com.talvidor.trade.simulated.position;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 模拟账户中的个股持仓页
 */
public class SimulatedTradeTickerPositionActivity extends FragmentInnerActivity {
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent there are no arguments to pass on, so the page logs and closes itself.
        if (intent == null) {
            Logger.log("启动个股持仓记录页 没有足够的参数。。。。");
            finish();
            return;
        }
        AccountInfo secAccountId = (AccountInfo) intent.getSerializableExtra("secAccountId");
        String positionId = intent.getStringExtra("position_id");
        String tickerStartTime = intent.getStringExtra("ticker_start_time");
        int tickerType = intent.getIntExtra("ticker_type", 1);
        String comboId = intent.getStringExtra("combo_id");
        TickerBase tickerInfo = null;
        String tickerJson = intent.getStringExtra("ticker_json_info");
        // A bad or missing JSON string is caught here and leaves tickerInfo null; the fragment's
        // loadData then shows its empty state instead of loading.
        try {
            tickerInfo = JSON.parseObject(tickerJson, TickerBase.class);
        } catch (Exception e) {
            Logger2.d(tag, "ticker is null");
            e.printStackTrace();
        }

        String paperId = getIntent().getStringExtra("paper_id");
        String accountId = getIntent().getStringExtra("account_id");
        // The arguments must be handed over before the transaction commits, because the fragment
        // builds its presenter and list adapter from these fields.
        if (fragment == null) {
            fragment = SimulatedTradeTickerPositionFragment.newInstance();
            ((SimulatedTradeTickerPositionFragment) fragment).updateArguments(secAccountId, positionId, tickerStartTime, tickerType, comboId, tickerInfo, paperId, accountId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.talvidor.trademodule.R.id.fl_content, fragment);
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.trademodule.R.layout.activity_simulated_trade_only_fragment;
    }

    @Override
    protected String getPageName() {
        return "MenuPapertradingPositiondetail";
    }
}
