/*
 * Withdrawal card showing the withdrawable amount per currency and a withdraw button. initView
 * inflates a view binding and gives each of five currency rows a flag icon. setData then shows
 * only the USD and AUD rows that have data and always hides the other three. The withdraw tap
 * opens the withdrawal flow for accountInfo's broker after a trade token check.
 */
package com.talvidor.library.broker.wbau.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.databinding.LayoutWbSgAccountDetailsWithdrawV7Binding;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;

public class WBAUWithdrawViewV7 extends LinearLayout {
    /**
     * Created in initView, which the constructor calls, so it is ready before any setter runs.
     */
    private LayoutWbSgAccountDetailsWithdrawV7Binding binding;

    protected AccountInfo accountInfo;

    public WBAUWithdrawViewV7(Context context) {
        this(context, null);
    }

    public WBAUWithdrawViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBAUWithdrawViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // Vertical orientation is set before inflating, so the bound rows stack.
        setOrientation(VERTICAL);
        binding = LayoutWbSgAccountDetailsWithdrawV7Binding.inflate(LayoutInflater.from(context), this);
        binding.tvTitle.setText(R.string.AUapp_Account_Withdrawal_0000);
        binding.usdLayout.setStartImage(R.drawable.ic_meiguo);
        binding.hkdLayout.setStartImage(R.drawable.ic_xianggang);
        binding.sgdLayout.setStartImage(R.drawable.ic_xinjiapo);
        binding.audLayout.setStartImage(R.drawable.ic_australia);
        binding.cnyLayout.setStartImage(R.drawable.ic_zhongguo);
        binding.withdrawLayout.setOnClickListener(this::onWithdrawClick);
    }

    private void onWithdrawClick(View view) {
        // Taps before setAccountInfo are ignored.
        if (accountInfo == null) return;
        TradeTokenGuard.verifyToken(view.getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // Uses the broker id of the account set at tap time, and a failed token check
                // leaves the screen unchanged.
                com.talvidor.library.trade.api.TalvidorTradeApi.tryOpenWidthdrawActivity(getContext(), accountInfo.brokerId);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setData(CurrencyCapitalMap currencyCapitalMap) {
        // A null map hides both the USD and the AUD rows.
        CurrencyCapital usdItem = currencyCapitalMap != null ? currencyCapitalMap.USD : null;
        binding.usdLayout.setVisibility(usdItem != null ? VISIBLE : GONE);
        if (usdItem != null) {
            // The currency id comes from the item's own currency field, which the details model
            // sets from the map key. A USD row therefore formats as USD whatever currency the
            // screen requested.
            int currencyId = CurrencyUtils.getCurrencyId(usdItem.currency).intValue();
            binding.usdLayout.setExtraText(NumberUtils.formatWithCurrency(usdItem.atw, currencyId, false));
        }

        // These three rows are hidden on every call, whatever the data.
        binding.hkdLayout.setVisibility(GONE);
        binding.sgdLayout.setVisibility(GONE);
        binding.cnyLayout.setVisibility(GONE);

        CurrencyCapital audItem = currencyCapitalMap != null ? currencyCapitalMap.AUD : null;
        // Handled like the USD row: the row is visible with its formatted atw only when an AUD
        // entry exists.
        binding.audLayout.setVisibility(audItem != null ? VISIBLE : GONE);
        if(audItem != null){
            int currencyId = CurrencyUtils.getCurrencyId(audItem.currency).intValue();
            binding.audLayout.setExtraText(NumberUtils.formatWithCurrency(audItem.atw, currencyId, false));
        }
    }
}
