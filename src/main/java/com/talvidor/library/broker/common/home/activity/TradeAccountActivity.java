/*
 * Hosts TradeHomeFragment for one account passed in the intent, with the action bar hidden and a
 * transparent status bar. initData reads the account, two flags and a JSON-encoded string map from
 * the extras, and loadData closes the page when no account arrived. onCreate adds the fragment
 * under tag_trade_home, or just shows the existing one after recreation. With finishAfterOpen set,
 * a TradeAccountDataManager listener closes the page once that broker's account leaves the
 * open_account page type.
 */
package com.talvidor.library.broker.common.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.home.TradeHomeFragment;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TradeAccountActivity extends TradeBaseActivity {

    private boolean allowSwitch = false;
    private boolean finishAfterOpen = false;
    private AccountInfo accountInfo;
    private HashMap<String, String> params;



    /**
     * The params map travels as a JSON string and accountInfo as a serializable extra. The
     * allow-switch and finish-after-open extras are not set here, so they read false. A
     * non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
     * activity from outside an activity.
     */
    public static void start(Context context, AccountInfo accountInfo, HashMap<String, String> params) {
        Intent intent = new Intent(context, TradeAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String strParams = JSON.toJSONString(params);
        intent.putExtra("intent_key_params", strParams);
        intent.putExtra("intent_key_account_info", accountInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("intent_key_account_info");
        allowSwitch = getIntent().getBooleanExtra("intent_key_allow_switch", false);
        finishAfterOpen = getIntent().getBooleanExtra("intent_key_is_finish_after_open", false);
        String strParams = getIntent().getStringExtra("intent_key_params");
        // An empty or absent string leaves params null. So does a string that fastjson fails to
        // parse, since that exception is caught and ignored.
        if (!TextUtils.isEmpty(strParams)) {
            try {
                Type type = new TypeReference<HashMap<String, String>>() {
                }.getType();
                params = JSON.parseObject(strParams, type);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_account_status;
    }

    @Override
    protected void loadData() {
        // Without an account there is nothing to host, so the page closes.
        if (accountInfo == null) {
            finish();
            return;
        }
    }

    @Override
    protected void initListeners() {
        if (getStatusBarView() != null) {
            getStatusBarView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initObservers() {
        // Registered only with finishAfterOpen. onDestroy removes it under the same condition,
        // which keeps add and remove paired.
        if (finishAfterOpen) {
            TradeAccountDataManager.getInstance().addListener(accountListener);
        }
    }

    private TradeStateListener accountListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            // Looks up the manager's current account for this broker and closes the page when its
            // page type is anything other than open_account.
            if (!BaseState.getPageType(TradeAccountDataManager.getInstance()
                    .getAccountByBrokerId(accountInfo.brokerId)).equals("open_account")) {
                if (finishAfterOpen) {
                    finish();
                }
            }
        }

        @Override
        public void onFeatureChanged2(String message) {
        }
    };

    @Override
    public boolean onSucceeded() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored the fragment, so it is shown
        // again instead of a second one being added under the same tag.
        if (savedInstanceState != null) {
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("tag_trade_home");
            if (homeFragment instanceof TradeHomeFragment) {
                Logger.d("tag_trade_home", "has TradeHomeFragment");
                getSupportFragmentManager().beginTransaction()
                        .show(homeFragment)
                        .commitAllowingStateLoss();
                return;
            }
        }

        TradeHomeFragment fragment = TradeHomeFragment.newInstance(accountInfo, allowSwitch,
                false);
        Logger.d("tag_trade_home", "go to new TradeHomeFragment");
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of the change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, fragment, "tag_trade_home")
                .commitAllowingStateLoss();

    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
    }

    @Override
    protected int getDefaultBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishAfterOpen) {
            TradeAccountDataManager.getInstance().removeListener(accountListener);
        }
        // Runs on every destroy, whatever finishAfterOpen is.
        TradeAccountDataManager.getInstance().clearSelectedAccount();
    }
}
