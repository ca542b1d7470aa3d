/*
 * Binds a pending bank account into the shared bank row layout. The constructor hides the row's
 * change-account link once, since nothing here ever shows it. bind fills the image, the name (the
 * bank name when the account has none), the number and the status. It then sets a click that
 * resumes ACH verification at its second step or opens the wire details.
 */
package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankSwitchState;
import com.talvidor.library.trade.funds.talvidor.bank.wire.WireBankDetailsActivity;
import com.talvidor.library.tradenetwork.bean.AchAccount;

/**
 * Row of an account still waiting for verification, drawn grey. A tap on an ACH account continues
 * with its verification step; a wire account opens its details.
 */
public class PendingAccountHolder extends BaseItemViewHolder<BankSwitchState> {

    private final ImageView cardImage;
    private final TextView nameText;
    private final TextView numberText;
    private final TextView stateText;

    public PendingAccountHolder(ViewGroup parent) {
        super(parent, R.layout.item_bank_account_row);
        cardImage = findView2(R.id.ivBankCard);
        nameText = findView2(R.id.tvBankCardName);
        numberText = findView2(R.id.tvBankCardNumber);
        stateText = findView2(R.id.tvBankCardState);
        // Hidden once per holder; bind never touches it, so reused holders keep it gone.
        this.<View>findView2(R.id.tvChangeAccount).setVisibility(View.GONE);
    }

    @Override
    public void bind(final BankSwitchState data) {
        final AchAccount account = data.achAcct;
        if (account == null) {
            return;
        }
        BankCardUtils.loadBankCardImage(getItemContext(), cardImage, account, true);
        nameText.setText(TextUtils.isEmpty(account.name) ? account.bankName : account.name);
        numberText.setText(account.accountNum);
        // Status text, where BankAccountItemHolder shows the type.
        stateText.setText(account.status);
        itemView.setOnClickListener(v -> {
            // Only TYPE_ACH continues verification; any other type, null included, opens wire
            // details by id.
            if (TextUtils.equals(account.type, AchAccount.TYPE_ACH)) {
                CreateACHBankSecondStepActivity.start(getItemContext(), data.accountInfo, account);
            } else {
                WireBankDetailsActivity.launch(getItemContext(), data.accountInfo, account.id);
            }
        });
    }
}
