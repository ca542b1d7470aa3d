/*
 * Turns capital-detail records from the SG trade API into display rows. The base model sends
 * requests through requestCapitalDetails and uses matchCondition to pick the filter condition
 * whose value is "all", ignoring case. It maps each detail with toViewModel, which formats amounts
 * in the record's own currency and splits the occurred time into date and time parts.
 */
package com.talvidor.library.broker.wbsg.funds;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import okhttp3.RequestBody;

public class SGGetCapitalDetailsModel extends BaseGetCapitalDetailsModel<SGTradeApiInterface> {

    public SGGetCapitalDetailsModel(long accountId) {
        super(accountId);
    }

    @Override
    public boolean matchCondition(CapitalDetails.Condition condition) {
        return "all".equalsIgnoreCase(condition.getValue());
    }

    @Override
    public CapitalDetailItem toViewModel(CapitalDetails.Detail v,int currencyId) {
        CapitalDetailItem capitalDetailItem = new CapitalDetailItem();

        // The record's currency code wins, and the caller's currencyId is used only when the
        // record carries none.
        int cashCurrencyId = v.getCurrency() != null ? CurrencyUtils.getCurrencyId(v.getCurrency()) : currencyId;
        capitalDetailItem.totalAmount = NumberUtils.formatAmount(v.getTotalAmount(), cashCurrencyId);
        // Only strictly positive amounts get a leading plus, so a zero amount has no prefix.
        boolean positive = NumberUtils.parseNumber(v.getAmount()).doubleValue() > 0;
        capitalDetailItem.amount = (positive ? "+" : "") + NumberUtils.formatAmount(v.getAmount(), cashCurrencyId);
        capitalDetailItem.changeType = ColorUtils.getChangeType(v.getAmount(), v.getAmount());
        capitalDetailItem.description = v.getDescription();
        capitalDetailItem.status = v.getStatus();
        capitalDetailItem.name = v.getName();
        capitalDetailItem.offset = v.getOffset();
        // The item's currencyId is set only when the record names a currency; otherwise the item
        // keeps its default.
        if (v.getCurrency() != null) {
            capitalDetailItem.currencyId = CurrencyUtils.getCurrencyId(v.getCurrency());
        }

        String occurred = v.getOccurredTime();
        if (!CollectionUtils.isEmptyText(occurred)) {
            // For "D T" the text before the first space becomes the date and the rest becomes the
            // time. With a trailing space only the date is set, and with no space the whole text
            // is the date.
            int idx = occurred.indexOf(" ");
            if (idx > -1) {
                capitalDetailItem.date = occurred.substring(0, idx);
                if (occurred.length() > idx + 1) {
                    capitalDetailItem.time = occurred.substring(idx + 1);
                }
            } else {
                capitalDetailItem.date = occurred;
            }
        }
        return capitalDetailItem;
    }

    @Override
    protected void requestCapitalDetails(long accountId, RequestBody body) {
        apiService.getCapitalDetails(accountId,body);
    }
}
