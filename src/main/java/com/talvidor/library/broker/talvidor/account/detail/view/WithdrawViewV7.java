/*
 * Deposit-and-withdraw panel that chooses its title and button text by account kind, shows settled
 * and available amounts formatted for a currency, and opens the withdrawal flow after a token
 * check. Clicks on the withdraw button do nothing until setAccountInfo has stored an account.
 * setAmounts does not depend on the account and can be called in any order.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 出入金页面
 */
public class WithdrawViewV7 extends LinearLayout {

    private TextView titleView;
    private MenuItemView settledItem;
    private TextView withdrawKeyView;
    private MenuItemView availableItem;

    public WithdrawViewV7(Context context) {
        this(context, null);
    }

    public WithdrawViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawViewV7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_details_withdraw_v7, this);
        titleView = view.findViewById(R.id.tv_title);
        availableItem = (MenuItemView) view.findViewById(R.id.tv_withdraw_available);
        settledItem = (MenuItemView) view.findViewById(R.id.rl_settled);
        withdrawKeyView = view.findViewById(R.id.tv_withdraw_key);
        // The withdraw label is the only clickable view wired here.
        withdrawKeyView.setOnClickListener(v -> openWithdraw(v));
    }

    /**
     * 打开取款
     */
    private void openWithdraw(View view) {
        // Clicks before setAccountInfo are dropped, because the withdrawal screen needs the broker
        // id.
        if (accountInfo == null) {
            return;
        }
        // The withdrawal screen opens only on a successful token check; onFailure does nothing.
        TradeTokenGuard.verifyToken(view.getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // brokerId is read from accountInfo when the callback runs, not when the click
                // happened.
                TalvidorTradeApi.tryOpenWidthdrawActivity(getContext(), accountInfo.brokerId);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    private AccountInfo accountInfo;

    public void setAccountInfo(AccountInfo data) {
        accountInfo = data;
        // The settled row is shown when TradeHelper.isCashAccount or TradeHelper.isBroker9 accepts
        // the account, and hidden otherwise.
        settledItem.setVisibility((TradeHelper.isCashAccount(accountInfo) || TradeHelper.isBroker9(accountInfo)) ? VISIBLE : GONE);
        // The IRA check comes first, so an account accepted by both isIraCustomer and isBroker9
        // gets the IRA text, which is used for both the title and the button.
        if (TradeHelper.isIraCustomer(accountInfo)) {
            titleView.setText(R.string.IRA_Deposit_1027);
            withdrawKeyView.setText(R.string.IRA_Deposit_1027);
        } else if (TradeHelper.isBroker9(accountInfo)) {
            titleView.setText(R.string.HK_Accou_Details_1014);
            withdrawKeyView.setText(R.string.HK_Accou_Details_1023);
        } else {
            titleView.setText(R.string.JY_ZHZB_ZH_1194);
            withdrawKeyView.setText(R.string.JY_ZHZB_SY_60_1019);
        }
    }

    public void setAmounts(String settled, String availableValue, String currency) {
        // Both amounts are formatted with the same currency id, derived from the currency string.
        settledItem.setExtraText(NumberUtils.formatNumber(settled, CurrencyUtils.getCurrencyId(currency), false));
        availableItem.setExtraText(NumberUtils.formatNumber(availableValue, CurrencyUtils.getCurrencyId(currency), false));
    }
}
