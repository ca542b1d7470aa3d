/*
 * Shows the pending-unfreeze screen, whose close button finishes it with RESULT_OK. newIntent
 * builds an intent for start-for-result use, and start launches it directly. Both add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;

/**
 * 待解冻页面
 */
public class SelfHelpPendingActivity extends TradeBaseActivity {
    private TextView closeButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_self_help_pending;
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SelfHelpPendingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelfHelpPendingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.JY_ZHZB_YHK_Unfrozon_1003);
        closeButton = findViewById(R.id.tv_close);
    }

    @Override
    protected void initObservers() {
        // closeButton is assigned in initListeners, so this relies on the base activity calling
        // initListeners before initObservers.
        closeButton.setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

    private void onCloseClicked(View v) {
        // When the page was opened through BankSelfHelpRouter.startForResult, RESULT_OK reaches
        // the callback registered there.
        setResult(RESULT_OK);
        finish();
    }
}
