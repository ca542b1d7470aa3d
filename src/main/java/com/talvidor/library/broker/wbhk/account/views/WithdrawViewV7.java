/*
 * Shows the amount available to withdraw for three currency balances, along with a withdraw row.
 * After token verification, that row opens the withdraw flow for the account's broker. The account
 * comes from setAccountInfo, and taps are ignored until it is set. updateBalances can be called
 * repeatedly, and each call overwrites all three values.
 */
package com.talvidor.library.broker.wbhk.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.databinding.LayoutWbHkAccountDetailsWithdrawV7Binding;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital;

public class WithdrawViewV7 extends LinearLayout {
    private LayoutWbHkAccountDetailsWithdrawV7Binding binding;
    protected AccountInfo accountInfo;

    public WithdrawViewV7(Context context) {
        this(context, null);
    }

    public WithdrawViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // The orientation is set before the binding inflates its rows into this layout, so they
        // stack vertically.
        setOrientation(VERTICAL);
        binding = LayoutWbHkAccountDetailsWithdrawV7Binding.inflate(LayoutInflater.from(context), this);
        binding.withdrawLayout.setOnClickListener(this::onWithdrawClick);
    }

    private void onWithdrawClick(View view) {
        // Without an account there is no broker id to open, so the tap is dropped before token
        // verification starts.
        if (this.accountInfo == null) return;
        TradeTokenGuard.verifyToken(view.getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // The broker id is read when verification succeeds, so it reflects the account set
                // at that moment.
                TalvidorTradeApi.tryOpenWidthdrawActivity(getContext(), accountInfo.brokerId);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Each balance is bound independently, so one missing currency shows "--" without affecting
     * the others.
     */
    public void updateBalances(CurrencyCapital hkBalance, CurrencyCapital cnBalance, CurrencyCapital usBalance) {
        bindBalance(binding.tvHkValue, hkBalance);
        bindBalance(binding.tvCnValue, cnBalance);
        bindBalance(binding.tvUsValue, usBalance);
    }

    /**
     * Despite its name, the tvHkValue parameter is used for all three currency rows.
     */
    private void bindBalance(MenuItemView tvHkValue, CurrencyCapital item) {
        if (item != null) {
            // The currency code of the balance picks the currency id used for formatting, so each
            // row formats in its own currency.
            tvHkValue.setExtraText(NumberUtils.formatAmount(
                    item.availableToWithdraw,
                    CurrencyUtils.getCurrencyId(item.currency),
                    false)
            );
        } else {
            tvHkValue.setExtraText("--");
        }
    }
}
