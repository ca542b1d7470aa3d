/*
 * Binds one linked bank account into the shared bank row layout and routes its taps. bind fills
 * the image, the name (the bank name when the account has none), the number and the type, then
 * sets the change-account link and the row click. The click either passes the account to the
 * listener or opens ACH or wire details, chosen by the account type. Each bind resets the link's
 * visibility and both listeners, because holders are reused across rows.
 */
package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.ach.ACHBankDetailsActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankFirstStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.adapter.BankAccountSelectListener;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankSwitchState;
import com.talvidor.library.trade.funds.talvidor.bank.wire.WireBankDetailsActivity;
import com.talvidor.library.tradenetwork.bean.AchAccount;

/**
 * Row of a linked (NORMAL or PROCESS) bank account. In switch mode a tap hands the account to the
 * listener; otherwise it opens the account's details. The change-account link, shown for the only
 * ACH account, starts linking a replacement.
 */
public class BankAccountItemHolder extends BaseItemViewHolder<BankSwitchState> {

    /**
     * May be null; in switch mode a tap then falls through to opening the account's details
     * instead.
     */
    private final BankAccountSelectListener listener;
    private final ImageView cardImage;
    private final TextView nameText;
    private final TextView numberText;
    private final TextView stateText;
    private final TextView changeAccountText;

    public BankAccountItemHolder(ViewGroup parent, BankAccountSelectListener listener) {
        super(parent, R.layout.item_bank_account_row);
        this.listener = listener;
        cardImage = findView2(R.id.ivBankCard);
        nameText = findView2(R.id.tvBankCardName);
        numberText = findView2(R.id.tvBankCardNumber);
        stateText = findView2(R.id.tvBankCardState);
        changeAccountText = findView2(R.id.tvChangeAccount);
    }

    @Override
    public void bind(final BankSwitchState data) {
        final AchAccount account = data.achAcct;
        if (account == null) {
            return;
        }
        // Passes false here, where PendingAccountHolder and BankCardInfoView pass true to the same
        // loader.
        BankCardUtils.loadBankCardImage(getItemContext(), cardImage, account, false);
        nameText.setText(TextUtils.isEmpty(account.name) ? account.bankName : account.name);
        numberText.setText(account.accountNum);
        stateText.setText(account.type);
        // Visibility is set on every bind so a recycled row never keeps the link of an earlier
        // account; the listener below is attached even when the link is gone.
        changeAccountText.setVisibility(data.showChangeAccount ? View.VISIBLE : View.GONE);
        changeAccountText.setOnClickListener(v ->
                CreateACHBankFirstStepActivity.launchWithAccountCheck(getItemContext(), data.accountInfo, true));
        itemView.setOnClickListener(v -> {
            if (data.isSwitchModel && listener != null) {
                listener.onAccountSelected(account);
            } else if (TextUtils.equals(account.type, AchAccount.TYPE_ACH)) {
                ACHBankDetailsActivity.launch(getItemContext(), data.accountInfo, account);
            } else {
                WireBankDetailsActivity.launch(getItemContext(), data.accountInfo, account.id);
            }
        });
    }
}
