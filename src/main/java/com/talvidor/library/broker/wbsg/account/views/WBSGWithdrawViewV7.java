/*
 * Lists the withdrawable amount per currency and offers a withdraw entry. initViews inflates the
 * binding, sets each currency row's start image and hides the CNH row, which setData never shows
 * again. setData shows the USD, HKD and SGD rows only when the map holds that currency, formatting
 * its atw value to that currency's decimal places. setAccountInfo supplies the broker id that the
 * withdraw tap needs.
 */
package com.talvidor.library.broker.wbsg.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.databinding.LayoutWbSgAccountDetailsWithdrawV7Binding;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;

public class WBSGWithdrawViewV7 extends LinearLayout {
    private LayoutWbSgAccountDetailsWithdrawV7Binding binding;

    /**
     * Set only through setAccountInfo; while it is null, withdraw taps are ignored.
     */
    protected AccountInfo accountInfo;

    public WBSGWithdrawViewV7(Context context) {
        this(context, null);
    }

    public WBSGWithdrawViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBSGWithdrawViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializers.
     */
    protected void initViews(Context context) {
        // Vertical orientation stacks the inflated rows, which are attached directly to this view.
        setOrientation(VERTICAL);
        binding = LayoutWbSgAccountDetailsWithdrawV7Binding.inflate(LayoutInflater.from(context), this);
        binding.usdLayout.setStartImage(R.drawable.ic_meiguo);
        binding.hkdLayout.setStartImage(R.drawable.ic_xianggang);
        binding.sgdLayout.setStartImage(R.drawable.ic_xinjiapo);
        binding.cnhLayout.setStartImage(R.drawable.ic_zhongguo);
        binding.cnhLayout.setVisibility(View.GONE);
        binding.withdrawLayout.setOnClickListener(this::onWithdrawClick);
    }

    private void onWithdrawClick(View v) {
        if (accountInfo == null) {
            return ;
        }
        // The withdrawal screen opens only after token verification succeeds, and it is opened for
        // the account's broker id.
        TradeTokenGuard.verifyToken(v.getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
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

    public void setData(CurrencyCapitalMap map) {
        // A null map hides all three rows. Each currency follows the same rule: its row is visible
        // only when its entry is non-null.
        CurrencyCapital usdCopy =  map != null ? map.USD : null;
        binding.usdLayout.setVisibility(usdCopy != null ? VISIBLE : GONE);
        if (usdCopy != null) {
            // Decimal places come from the entry's own currency code, looked up with the default
            // format, and atw is then formatted to that many places.
            Integer digit = CurrencyUtils.getDecimalDigits(usdCopy.currency, CurrencyUtils.DEFAULT_FORMAT);
            binding.usdLayout.setExtraText(NumberUtils.formatNumber(usdCopy.atw, digit, false));
        }

        CurrencyCapital hkdCopy = map != null ? map.HKD : null;
        binding.hkdLayout.setVisibility(hkdCopy != null ? VISIBLE : GONE);
        if (hkdCopy != null) {
            Integer digit = CurrencyUtils.getDecimalDigits(hkdCopy.currency, CurrencyUtils.DEFAULT_FORMAT);
            binding.hkdLayout.setExtraText(NumberUtils.formatNumber(hkdCopy.atw, digit, false));
        }

        CurrencyCapital sgdCopy =  map != null ? map.SGD : null;
        binding.sgdLayout.setVisibility(sgdCopy != null ? VISIBLE : GONE);
        if (sgdCopy != null) {
            Integer digit = CurrencyUtils.getDecimalDigits(sgdCopy.currency, CurrencyUtils.DEFAULT_FORMAT);
            binding.sgdLayout.setExtraText(NumberUtils.formatNumber(sgdCopy.atw, digit, false));
        }

    }
}
