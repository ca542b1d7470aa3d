/*
 * Turns a list of bank accounts into typed rows for a selectable RecyclerView and builds the
 * matching view holders. setBankAccountList groups accounts by status into view types 1 to 6, adds
 * tips, a pending header and an add-bank row when they apply, then sorts the rows by view type.
 * The public setItems is replaced by a log-only stub, so rows can only be supplied through
 * setBankAccountList.
 */
package com.talvidor.library.trade.funds.talvidor.bank.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.state.AddBankState;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankBaseState;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankSimpleState;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankSwitchExtraState;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankSwitchFullState;
import com.talvidor.library.trade.funds.talvidor.bank.view.AddBankHolder;
import com.talvidor.library.trade.funds.talvidor.bank.view.BankAccountItemHolder;
import com.talvidor.library.trade.funds.talvidor.bank.view.BankAccountTipsHolder;
import com.talvidor.library.trade.funds.talvidor.bank.view.PendingAccountHolder;
import com.talvidor.library.trade.funds.talvidor.bank.view.PendingTitleHolder;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BankAccountListAdapter extends SelectableItemAdapter {
    /**
     * Holders capture this reference when they are created, so it should be set before the first
     * rows are bound.
     */
    private BankAccountSelectListener listener;
    private AccountInfo accountInfo;
    /**
     * Compared with 1 together with isSwitchModel to decide whether the add-bank row is shown.
     */
    private int enterType;
    private boolean isSwitchModel = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public BankAccountListAdapter(AccountInfo accountInfo, int enterType, boolean isSwitchModel) {
        this.accountInfo = accountInfo;
        this.enterType = enterType;
        this.isSwitchModel = isSwitchModel;
    }

    public void setListener(BankAccountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseItemViewHolder<ListItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null, and null is what gets returned.
        BaseItemViewHolder mHolder = null;
        switch (viewType) {
            case 1: // ACH account
            case 3: // other account
                mHolder = new BankAccountItemHolder(parent, listener);
                break;
            case 2: // only one ACH tips
                mHolder = new BankAccountTipsHolder(parent, R.layout.item_wb_bank_account_list_one_ach_tips);
                break;
            case 4: // add bank
                mHolder = new AddBankHolder(parent);
                break;
            case 5: // pending title
                mHolder = new PendingTitleHolder(parent, R.layout.item_wb_bank_account_list_pending_title);
                break;
            case 6: // pending account
                mHolder = new PendingAccountHolder(parent);
                break;
            default:
                break;
        }
        return mHolder;
    }

    /**
     * Rows: 1 completed ACH, 2 one-ACH tips, 3 other completed account, 4 add bank, 5 pending
     * title, 6 pending account. Null accounts, empty statuses and statuses other than PENDING,
     * PROCESS and NORMAL are dropped.
     */
    public void setBankAccountList(List<AchAccount> bankAccountList) {
        List<ListItem> items = new ArrayList<>();

        boolean hasPendingAch = false;
        int completeAchNumbers = 0;

        if (!CollectionUtils.isEmpty(bankAccountList)) {
            for (AchAccount account : bankAccountList) {
                if (account == null || TextUtils.isEmpty(account.status)) continue;
                switch (account.status) {
                    case "PENDING": {
                        //Pending State
                        hasPendingAch = true;

                        BankSwitchFullState item = new BankSwitchFullState();
                        item.achAcct = account;
                        item.viewType = 6;
                        item.accountInfo = accountInfo;
                        item.enterType = enterType;
                        item.isSwitchModel = isSwitchModel;
                        items.add(item);
                        break;
                    }
                    case "PROCESS":
                    case "NORMAL": {
                        BankSwitchExtraState item = new BankSwitchExtraState();
                        if (TextUtils.equals(account.type, "ACH")) {
                            completeAchNumbers++;
                            item.viewType = 1;
                        } else {
                            item.viewType = 3;
                        }
                        item.achAcct = account;
                        item.accountInfo = accountInfo;
                        item.enterType = enterType;
                        item.isSwitchModel = isSwitchModel;
                        items.add(item);
                        break;
                    }
                }
            }

            // The tips row is added only when exactly one completed account has type ACH; zero or
            // two or more get no tips.
            if (completeAchNumbers == 1) {
                BankBaseState tips = new BankBaseState();
                tips.viewType = 2;
                items.add(tips);

                if (!hasPendingAch) {
                    // No pending ACH and only one ACH. Should show change account button.
                    for (ListItem item : items) {
                        // Only the first completed ACH row is flagged; with the count at 1 that is
                        // the single one.
                        if (item instanceof BankSwitchExtraState) {
                            BankSwitchExtraState extraInfo = (BankSwitchExtraState) item;
                            if (TextUtils.equals(extraInfo.achAcct.type, "ACH")) {
                                extraInfo.showChangeAccount = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (hasPendingAch) {
                BankSimpleState title = new BankSimpleState();
                title.viewType = 5;
                items.add(title);
            }
        }

        // The add-bank row is left out for IRA brokers, and also in switch mode when enterType is
        // 1.
        if ((!isSwitchModel || 1 != enterType) && !TradeHelper.isIraBroker(accountInfo)) {
            AddBankState action = new AddBankState();
            action.viewType = 4;
            action.hasAchAccount = hasPendingAch || completeAchNumbers > 0;
            action.accountInfo = accountInfo;
            action.enterType = enterType;
            items.add(action);
        }


        // Collections.sort is stable, so rows of the same type keep the input order. For example,
        // input rows of types 6, 1, 2, 5 and 4 come out as 1, 2, 4, 5, 6: ACH account, tips, add
        // bank, pending title, pending account.
        Collections.sort(items, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem o1, ListItem o2) {
                //按类型排序
                return compareAmount(o1, o2);
            }

            public int compareAmount(ListItem o1, ListItem o2) {
                // Plain subtraction cannot overflow, since view types are only 1 to 6.
                return o1.viewType - o2.viewType;
            }
        });

        // Calls the parent directly because this class's own setItems override discards its input.
        super.setItems(items);
    }

    @Override
    public void setItems(List items) {
        Logger2.log("BankAccountListAdapter","Please update the data using the setBankAccountList method");
    }
}
