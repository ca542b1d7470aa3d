/*
 * Standalone view that inflates the bank account row layout into itself and fills it from one
 * AchAccount through setData. Its binding matches PendingAccountHolder's: the image through
 * BankCardUtils with true, the name falling back to the bank name, then the number and the status
 * text. The layout's change-account link is left as the layout defines it.
 */
package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.tradenetwork.bean.AchAccount;

/**
 * One bank card shown as on the bank account list: its image in the card colour, name, number
 * and status (a pending card is drawn grey).
 */
public class BankCardInfoView extends FrameLayout {

    private final ImageView cardImage;
    private final TextView nameText;
    private final TextView numberText;
    private final TextView stateText;

    public BankCardInfoView(Context context) {
        this(context, null);
    }

    public BankCardInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true this FrameLayout becomes the parent and the call returns it, so
        // the lookups below search the inflated row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_account_row, this, true);
        cardImage = view.findViewById(R.id.ivBankCard);
        nameText = view.findViewById(R.id.tvBankCardName);
        numberText = view.findViewById(R.id.tvBankCardNumber);
        stateText = view.findViewById(R.id.tvBankCardState);
    }

    public void setData(AchAccount account) {
        // A null account leaves whatever was shown before.
        if (account == null) {
            return;
        }
        BankCardUtils.loadBankCardImage(getContext(), cardImage, account, true);
        nameText.setText(TextUtils.isEmpty(account.name) ? account.bankName : account.name);
        numberText.setText(account.accountNum);
        stateText.setText(account.status);
    }
}
