/*
 * Monthly-statement variant of the base statement card. It stores the AccountInfo from its
 * arguments, builds a MonthStatementPresenter with it, and opens MonthStatementActivity from the
 * title and the "more" row. It differs from the daily variant only in its title and in showing the
 * statement's filePrepareDate as status text while the statement is PROCESSING.
 */
package com.talvidor.library.broker.talvidor.statement.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.statement.StatementItem;
import com.talvidor.library.broker.talvidor.statement.month.MonthStatementActivity;
import com.talvidor.library.broker.talvidor.statement.month.MonthStatementPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class MonthStatementFragment extends BaseStatementFragment {
    private AccountInfo accountInfo;

    @Override
    protected BasePresenter createPresenter() {
        return createStatementPresenter();
    }

    /**
     * Same argument key as the other period fragments, "account_info", which readArguments reads
     * back.
     */
    public static MonthStatementFragment newInstance(AccountInfo accountInfo) {
        MonthStatementFragment fragment = new MonthStatementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.JY_ZHZB_ZH_1250);
    }

    @Override
    public void openStatementPage() {
        MonthStatementActivity.start(getContext(), accountInfo);
    }

    /**
     * Only PROCESSING is replaced: the text is the item's filePrepareDate, which may be null.
     * Every other status, and a null item, use the base mapping; the string comparison starts from
     * the literal, so a null status is safe here.
     */
    @Override
    protected String getStatusText(StatementItem item) {
        if (item != null && "PROCESSING".equals(item.status)) {
            return item.filePrepareDate;
        }
        return super.getStatusText(item);
    }

    protected MonthStatementPresenter createStatementPresenter() {
        return new MonthStatementPresenter(accountInfo);
    }


}
