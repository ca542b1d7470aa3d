/*
 * Shows the amounts available to withdraw in USD and JPY, and opens the broker's withdrawal flow
 * when the withdraw row is tapped. The row does nothing until setAccountInfo supplies an account.
 * The flow starts only after TradeTokenGuard verifies the trade token. setData accepts a partial
 * or null currency map, and each currency row is shown only when its entry is present.
 */
package com.talvidor.library.broker.wbjp.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.databinding.LayoutWbJpAccountDetailsWithdrawV7Binding;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;

public class WBJPWithdrawViewV7 extends LinearLayout {
    private LayoutWbJpAccountDetailsWithdrawV7Binding binding;
    protected AccountInfo accountInfo;

    public WBJPWithdrawViewV7(Context context) {
        this(context, null);
    }

    public WBJPWithdrawViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBJPWithdrawViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
        // Orientation is set before inflating, so the binding's rows stack vertically inside this
        // view.
        binding = LayoutWbJpAccountDetailsWithdrawV7Binding.inflate(LayoutInflater.from(context), this);

        binding.usdLayout.setStartImage(R.drawable.ic_meiguo);
        binding.jpyLayout.setStartImage(R.drawable.ic_jp);

        binding.withdrawLayout.setOnClickListener(this::onWithdrawClick);
    }
    private void onWithdrawClick(View view) {
        // Taps are ignored until an account is set, since the success path reads the broker id
        // from it.
        if (accountInfo == null) return;

        TradeTokenGuard.verifyToken(view.getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                TalvidorTradeApi.tryOpenWidthdrawActivity(WBJPWithdrawViewV7.this.getContext(), accountInfo.brokerId);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setData(CurrencyCapitalMap map) {
        // A null map is treated like a map with no USD entry, which hides the row.
        CurrencyCapital usdCapital = (map != null) ? map.USD : null;
        binding.usdLayout.setVisibility(usdCapital != null ? View.VISIBLE : View.GONE);
        if (usdCapital != null) {
            // The formatting currency comes from the entry's own currency field, not from the row
            // it is shown in.
            binding.usdLayout.setExtraText(NumberUtils.formatNumber(usdCapital.atw, CurrencyUtils.getCurrencyId(usdCapital.currency), false));
        }

        // Same rule as USD: a missing entry or a null map hides the JPY row and leaves its old
        // text in place.
        CurrencyCapital jpyCapital = (map != null) ? map.JPY : null;
        binding.jpyLayout.setVisibility(jpyCapital != null ? View.VISIBLE : View.GONE);
        if (jpyCapital != null) {
            binding.jpyLayout.setExtraText(NumberUtils.formatNumber(jpyCapital.atw, CurrencyUtils.getCurrencyId(jpyCapital.currency), false));
        }
    }

}
