/*
 * Hosts SimulatedOptionOrderDetailsFragment for one simulated option order, taking the order id
 * and AccountInfo from the launching Intent. launch writes both extras under fixed keys that
 * initData reads back. The clear-top and single-top flags mean a relaunch while this activity is
 * on top goes to onNewIntent instead of creating a new instance. There the new Intent replaces the
 * old one before initData and the fragment's handleNewIntent run.
 */
package com.talvidor.trade.simulated.option.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trademodule.R;

@ScopedTypeAnnotation(value = TradePage.OptionOrderDetail)
public class SimulatedOptionOrderDetailsActivity extends FragmentInnerActivity {
    public static void launch(Context context, AccountInfo accountInfo, String optionOrderId) {
        Intent intent = new Intent(context, SimulatedOptionOrderDetailsActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);      // 清理当前Activity上的所有的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   // 如果当前的Activity已经在栈顶，就不创建实例了,

        if (!(context instanceof Activity)) {
            //非Activity的context（如application、service）启动时需要添加
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These two extra keys must match the strings initData reads, or the fragment gets a null
        // id and account.
        intent.putExtra("mOrder_id", optionOrderId);
        intent.putExtra("trade_intent_key_account_info", accountInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, which reads getIntent(); without it the previous
        // order's extras would be read.
        setIntent(intent);
        //1. 获得新的数据
        initData();
        //2. 将新的数据传入
        if (fragment != null && fragment instanceof SimulatedOptionOrderDetailsFragment) {
            ((SimulatedOptionOrderDetailsFragment) fragment).handleNewIntent(intent);
        }
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
        // Hides both the action bar and the status bar view after the base refresh, so the page
        // shows neither.
        getStatusBarView().setVisibility(View.GONE);
    }


    @Override
    protected void initData() {
        String orderId = getIntent().getStringExtra("mOrder_id");
        AccountInfo accountInfo = (AccountInfo) getIntent().getSerializableExtra("trade_intent_key_account_info");

        // The fragment is created and added only once. On a later intent it already exists, so
        // nothing is added and the new order reaches it only through handleNewIntent.
        if (fragment == null) {
            fragment = SimulatedOptionOrderDetailsFragment.newInstance();
            ((SimulatedOptionOrderDetailsFragment) fragment).setOrderArgs(accountInfo, orderId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, fragment);
            transaction.commit();
        }
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simulated_trade_only_fragment;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected String getPageName() {
        return "Menu_papertrading_optiontrade_details";
    }

}
