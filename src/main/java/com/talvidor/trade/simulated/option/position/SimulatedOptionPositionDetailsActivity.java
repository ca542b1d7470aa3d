/*
 * Screen that shows one simulated option position. Its two static launch methods check the
 * required inputs and pack them into an Intent. initData unpacks those extras, builds the tab
 * titles and hands everything to a single SimulatedOptionPositionDetailsFragment placed in the
 * fl_content container. The intent keys written by the launch methods must match the keys read in
 * initData.
 */
package com.talvidor.trade.simulated.option.position;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.logging.Logger;

public class SimulatedOptionPositionDetailsActivity extends FragmentInnerActivity {
    /**
     * Requires a non-null account and position id. If either is missing, it logs and returns
     * without starting anything.
     */
    public static void launch(Context context, AccountInfo accountInfo, String positionId, int optionType) {
        if (accountInfo == null || positionId == null) {
            Logger.error("个股持仓记录页  参数为空");
            return;
        }
        Intent intent = new Intent(context, SimulatedOptionPositionDetailsActivity.class);
        // The whole AccountInfo is stored under the "secAccountId" key as a Serializable, and
        // initData reads it back with getSerializableExtra.
        intent.putExtra("secAccountId", accountInfo);
        intent.putExtra("position_id", positionId);
        intent.putExtra("option_type", optionType);

        context.startActivity(intent);
    }

    /**
     * Same as launch, but it also passes the position's ticker id and an OptionPositionDetail
     * under "close_option_position" for the fragment to use.
     */
    public static void launchWithClosePosition(Context context, AccountInfo accountInfo, String positionId, String positionTickerId, int optionType, OptionPositionDetail optionPositionDetail) {
        if (accountInfo == null || positionId == null) {
            Logger.error("个股持仓记录页  参数为空");
            return;
        }
        Intent intent = new Intent(context, SimulatedOptionPositionDetailsActivity.class);
        intent.putExtra("secAccountId", accountInfo);
        intent.putExtra("position_id", positionId);
        intent.putExtra("position_ticker_id", positionTickerId);
        intent.putExtra("option_type", optionType);
        intent.putExtra("close_option_position", optionPositionDetail);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.trademodule.R.layout.activity_simulated_trade_only_fragment;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected String getPageName() {
        return "MenuPapertradingOptionPositiondetail";
    }

    @Override
    protected void initData() {
        // Without an intent there are no arguments, so the screen logs and closes itself.
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("启动个股持仓记录页 没有足够的参数。。。。");
            finish();
            return;
        }
        AccountInfo accountInfo = (AccountInfo) intent.getSerializableExtra("secAccountId");
        String positionId = intent.getStringExtra("position_id");
        String positionTickerId = intent.getStringExtra("position_ticker_id");
        // Neither launch method writes "position_start_time", so this is null when the screen is
        // started through them.
        String startDate = intent.getStringExtra("position_start_time");
        // When the extra is absent, optionType defaults to 1, which keeps the first tab.
        int optionType = intent.getIntExtra("option_type", 1);

        SparseArray<String> tabs = new SparseArray<>(4);
        // Tab 0 is added for every optionType except 2. For optionType 2 the array stays empty.
        if (optionType != 2) {
            tabs.put(0, getString(com.talvidor.library.trade.R.string.GGXQ_Profile_2101_1007));
        }
        OptionPositionDetail optionPositionDetail = (OptionPositionDetail) intent.getSerializableExtra("close_option_position");

        // The inherited fragment field is checked so that the fragment is created and added only
        // once while it is set.
        if (fragment == null) {
            fragment = SimulatedOptionPositionDetailsFragment.newInstance();
            ((SimulatedOptionPositionDetailsFragment) fragment).updateArguments(accountInfo, positionId, positionTickerId, startDate, optionType, tabs, optionPositionDetail);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(com.talvidor.trademodule.R.id.fl_content, fragment);
            ft.commit();
        }
    }

}
