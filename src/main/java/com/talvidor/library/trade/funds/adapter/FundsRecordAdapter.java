/*
 * Binds fund transfer records into a load-more list, one row per TransferRecord2. For each row,
 * bindItem sets the creation time formatted for the account's broker, a signed dollar amount and a
 * deposit or withdrawal title whose wording depends on whether the account is IRA. It then has
 * bindStatus map the record's status string to a label and theme color. The account is fixed at
 * construction and used for every row.
 */
package com.talvidor.library.trade.funds.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

public class FundsRecordAdapter extends LoadMoreRecyclerAdapter<TransferRecord2, SimpleViewHolder> {

    /**
     * May be null; the time field is then not set, while the title lookup still receives it.
     */
    private final AccountInfo accountInfo;

    public FundsRecordAdapter(RecyclerView recyclerView, AccountInfo accountInfo, List<TransferRecord2> transferRecord2List) {
        super(recyclerView, transferRecord2List, R.layout.item_talvidor_transfer);
        this.accountInfo = accountInfo;
    }

    @Override
    public void bindItem(SimpleViewHolder holder, TransferRecord2 item, int position) {
        TextView amountTv = (TextView) holder.findView(R.id.amount_tv);
        // A failure while formatting the time is logged and swallowed, so the amount, title and
        // status are still bound.
        try {
            if (accountInfo != null)  {
                holder.setText(R.id.time_tv, DepositRiskFormatter.formatTime(item.createTime, accountInfo.brokerId));
            }
        } catch (Exception e) {
            Logger2.error("TalvidorFundsRecordAdapter", e.toString());
        }
        // Only a direction of exactly "IN" counts as incoming; any other value, including null, is
        // shown as outgoing with a minus sign.
        if (TextUtils.equals(item.direction, "IN")) {
            // For example, an incoming amountStr of "100" becomes "+$" followed by the number as
            // NumberUtils formats it.
            amountTv.setText(String.format("+$%s", NumberUtils.formatNumber((Object) item.amountStr)));
            holder.setText(R.id.date_tv,context.getString(TradeHelper.isIraCustomer(accountInfo) ? R.string.IRA_Deposit_1045  : R.string.Portfolio_Choice_Scl_1009 ));
        }else {
            amountTv.setText(String.format("-$%s", NumberUtils.formatNumber((Object) item.amountStr)));
            holder.setText(R.id.date_tv, context.getString(TradeHelper.isIraCustomer(accountInfo) ? R.string.IRA_Deposit_1027 :R.string.Assets_Order_Trd_1009));
        }

        TextView statusView = (TextView) holder.findView(R.id.status_tv);
        // Only ACH records that are incoming pass true; records of other types or directions pass
        // false.
        bindStatus(statusView, item.status, TextUtils.equals(item.type, "ACH") && TextUtils.equals(item.direction, "IN"));
    }


    // isIn: the record is an ACH deposit, whose completed state gets its own label
    private void bindStatus(TextView statusView, String status, boolean isIn) {
        // An empty or null status returns before touching the view, leaving its text and color as
        // they were and keeping a null out of the switch.
        if (TextUtils.isEmpty(status)) {
            return;
        }
        String contentRecord;
        int color;
        // Matching is exact and case-sensitive, since a switch on a String compares with equals.
        switch (status) {
            case "NEW" :
                contentRecord = context.getString(R.string.IRA_Deposit_210705_1008);
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003);
                break;
            case "PENDING" :
                contentRecord = context.getString(R.string.IRA_Deposit_210705_1009);
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003);
                break;
            // COMPLETED splits on isIn: an ACH deposit gets its own label in the cg003 color,
            // while any other record uses the same label and cg001 color as AVAILABLE.
            case "COMPLETED" :
                if (isIn) {
                    contentRecord = context.getString(R.string.IRA_Deposit_210705_1010);
                    color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003);
                } else {
                    contentRecord = context.getString(R.string.IRA_Deposit_210705_1011);
                    color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
                }
                break;
            // CANCELED, RETURNED and REJECTED each have their own label but share the cg002 color.
            case "CANCELED":
                contentRecord = context.getString(R.string.IRA_Deposit_210705_1012);
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
                break;
            case "RETURNED":
                contentRecord = context.getString(R.string.IRA_Deposit_210705_1013);
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
                break;
            case "REJECTED":
                contentRecord = context.getString(R.string.IRA_Deposit_210705_1014);
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
                break;
            case "AVAILABLE":
                contentRecord = context.getString(R.string.IRA_Deposit_210705_1011);
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
                break;
            // An unknown status clears the text and uses the c301 color.
            default:
                color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301);
                contentRecord = "";
                break;
        }
        statusView.setText(contentRecord);
        statusView.setTextColor(color);
    }
}
