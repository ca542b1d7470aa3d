/*
 * Hosts one IPO order fragment, kept under a fixed tag in fl_content. The fragment is a new-order
 * form or, when the intent carries an order id, a modify form for that order. The launchers pack
 * the account as a Serializable and the ticker and IPO info as fastjson strings. initData unpacks
 * them into fields that createFragment reads. When the user picks another account in the action
 * bar, the listener builds a fresh fragment and swaps it in.
 */
package com.talvidor.library.broker.talvidor.ipo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.order.view.title.IPOOrderActionBar;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class PlaceIPOOrderActivity extends TradeBaseActivity {

    private static final String INTENT_KEY_ACCOUNT = "intent_key_account";
    private static final String INTENT_KEY_TICKER = "intent_key_ticker";
    private static final String INTENT_KEY_ORDER_ID = "intent_key_order_id";
    private static final String INTENT_KEY_ORDER_AMOUNT = "intent_key_order_amount";
    private static final String INTENT_KEY_CUR_AVAILABLE_FUNDS = "intent_key_cur_available_funds";

    private static final String TAG_CHILD_FRAGMENT = "tag_child_fragment";

    private IPOOrderActionBar orderActionBar;

    private AccountInfo account;
    private TickerBase ticker;
    private String orderId;
    private String orderAmount;
    private String availableFunds;
    private boolean isModify;

    private IpoStockInfo ipoData;

    /**
     * Handed to the action bar in bindActionBar. onAccountChanged adds the fragment if none exists
     * under the tag and replaces it otherwise. With a null account the bar is still updated but
     * the current fragment stays in place.
     */
    public IPOOrderActionBar.Listener actionListener = new IPOOrderActionBar.Listener() {
        @Override
        public void onAccountChanged(AccountInfo account) {
            orderActionBar.selectAccount(account);

            Fragment newFragment = createFragment(account);
            if (newFragment == null) return;

            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag(TAG_CHILD_FRAGMENT) != null) {
                trans.replace(R.id.fl_content, newFragment, TAG_CHILD_FRAGMENT).commitAllowingStateLoss();
            } else {
                trans.add(R.id.fl_content, newFragment, TAG_CHILD_FRAGMENT).commitAllowingStateLoss();
            }
        }

        @Override
        public void onBackClicked() {
            finish();
        }
    };

    /**
     * Puts no order id, so initData sets isModify to false and this path always opens the
     * new-order form.
     */
    public static void start(Context context, AccountInfo account, TickerBase ticker, IpoStockInfo distributionsData) {
        Intent t = new Intent(context, PlaceIPOOrderActivity.class);
        t.putExtra(INTENT_KEY_ACCOUNT, account);

        String tickerString = JSON.toJSONString(ticker);
        t.putExtra(INTENT_KEY_TICKER, tickerString);

        String data = JSON.toJSONString(distributionsData);
        t.putExtra("intent_key_data_str", data);

        t.putExtra("intent_key_data_str", data);

        context.startActivity(t);
    }

    /**
     * The order id makes initData set isModify to true. The resultCode argument is passed to
     * startActivityForResult as its request code.
     */
    public static void startForResult(Activity context, AccountInfo account, TickerBase ticker, String orderId, String orderAmount, String availableFunds, int resultCode) {
        Intent t = new Intent(context, PlaceIPOOrderActivity.class);
        t.putExtra(INTENT_KEY_ACCOUNT, account);

        String tickerString = JSON.toJSONString(ticker);
        t.putExtra(INTENT_KEY_TICKER, tickerString);

        t.putExtra(INTENT_KEY_ORDER_ID, orderId);
        t.putExtra(INTENT_KEY_ORDER_AMOUNT, orderAmount);
        t.putExtra(INTENT_KEY_CUR_AVAILABLE_FUNDS, availableFunds);
        context.startActivityForResult(t, resultCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Back handling comes from the layout's IPOOrderActionBar, whose onBackClicked finishes
        // the activity.
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuse the restored child fragment instead of adding a second one
        if (savedInstanceState != null) {
            Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(TAG_CHILD_FRAGMENT);
            if (oldFragment instanceof USPlaceIPOOrderFragment) {
                getSupportFragmentManager().beginTransaction().show(oldFragment).commitAllowingStateLoss();
                return;
            }
        }

        // With no account in the intent createFragment returns null, and nothing is added to
        // fl_content.
        Fragment newFragment = createFragment(account);
        if (newFragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, newFragment, TAG_CHILD_FRAGMENT).commitAllowingStateLoss();
        }
    }

    private Fragment createFragment(AccountInfo account) {
        if (account == null) return null;

        if (isModify) {
            return USPlaceIPOOrderFragment.newInstanceForOrder(account.brokerId, ticker, orderId, orderAmount, availableFunds);
        } else {
            // Example: if launched with broker 3 plus IPO info, switching to broker 5 passes null
            // data, and switching back to 3 passes the original IPO info again.
            boolean isCurrAccount = this.account != null && this.account.brokerId == account.brokerId;
            IpoStockInfo data = isCurrAccount ? ipoData : null;

            return USPlaceIPOOrderFragment.newInstance(account.brokerId, ticker, data);
        }
    }

    @Override
    protected void initData() {
        // 获取账户信息
        account = (AccountInfo) getIntent().getSerializableExtra(INTENT_KEY_ACCOUNT);

        // 获取ticker
        String tickerStr = getIntentExtra(INTENT_KEY_TICKER);
        // A parse failure is swallowed and leaves ticker null, which createFragment then passes on
        // unchanged; the IPO info below is handled the same way.
        if (!TextUtils.isEmpty(tickerStr)) {
            try {
                ticker = JSON.parseObject(tickerStr, TickerBase.class);
            } catch (Exception e) {
            }
        }
        String distributionDataStr = getIntentExtra("intent_key_data_str");
        if (!TextUtils.isEmpty(distributionDataStr)) {
            try {
                ipoData = JSON.parseObject(distributionDataStr, IpoStockInfo.class);
            } catch (Exception e) {
            }
        }

        // 订单id，存在则为改单
        orderId = getIntentExtra(INTENT_KEY_ORDER_ID);
        // 下单时的订单金额
        orderAmount = getIntentExtra(INTENT_KEY_ORDER_AMOUNT);
        availableFunds = getIntentExtra(INTENT_KEY_CUR_AVAILABLE_FUNDS);

        // Modify mode depends only on a non-empty order id; orderAmount and availableFunds do not
        // affect it.
        isModify = !TextUtils.isEmpty(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_place_ipo_order;
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void loadData() {
        super.loadData();

        // bindActionBar dereferences orderActionBar, so it must run after initListeners has
        // assigned it.
        bindActionBar();
    }

    private void bindActionBar() {
        // Depends on orderActionBar, which is assigned in initListeners. It is null until that has
        // run.
        orderActionBar.updateAccount(account, isModify);
        orderActionBar.setListener(actionListener);
    }

    @Override
    protected void initListeners() {
        // 设置键盘宽度和父布局一致
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        // Stores the width at the moment this runs, which is 0 if fl_content has not been laid out
        // yet.
        fl_content.setTag(com.talvidor.resource.R.id.order_keyboard_custom_width, fl_content.getWidth());

        orderActionBar = (IPOOrderActionBar) findViewById(R.id.order_action_bar);
    }
}
