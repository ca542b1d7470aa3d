/*
 * US variant of the capital-detail loader. It picks a group's default as the condition whose value
 * is "all" in any case, and converts each record using the response currency. Items get a sortNum
 * and no offset, so the base cursor advances by sortNum. Requests go through getCapitalDetails.
 */
package com.talvidor.library.broker.talvidor.account.model;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import okhttp3.RequestBody;

public class GetCapitalDetailsModel extends BaseGetCapitalDetailsModel<USTradeApiInterface> {

    public GetCapitalDetailsModel(long accountId) {
        super(accountId);
    }

    @Override
    public boolean matchCondition(CapitalDetails.Condition condition) {
        return "all".equalsIgnoreCase(condition.getValue());
    }

    @Override
    public CapitalDetailItem toViewModel(CapitalDetails.Detail detail, int defaultCurrencyId) {
        CapitalDetailItem item = new CapitalDetailItem();
        item.totalAmount = NumberUtils.formatCurrency(detail.getTotalAmount(), defaultCurrencyId);
        // Only strictly positive amounts get a "+" prefix; zero and negative amounts are formatted
        // as they are.
        boolean isPositive = NumberUtils.toDouble(detail.getAmount()).doubleValue() > 0.0d;
        item.amount = (isPositive ? "+" : "") + NumberUtils.formatCurrency(detail.getAmount(), defaultCurrencyId);
        item.changeType = ColorUtils.getChangeType(detail.getAmount(), detail.getAmount());
        item.description = detail.getDescription();
        item.status = detail.getStatus();
        item.name = detail.getName();
        // Every item takes the response-level currency id.
        item.currencyId = defaultCurrencyId;
        item.sortNum = detail.getSortNum();

        // The occurred time is split at its first space: for "x y" the date is "x" and the time is
        // "y"; with no space the whole string is the date, and a trailing space leaves the time
        // unset.
        String fullDate = detail.getOccurredTime();
        if (!CollectionUtils.isEmpty(fullDate)) {
            int firstIndex = fullDate.indexOf(" ");
            if (firstIndex > -1) {
                item.date = fullDate.substring(0, firstIndex);
                if (fullDate.length() > firstIndex + 1) {
                    item.time = fullDate.substring(firstIndex + 1);
                }

            } else {
                item.date = fullDate;
            }
        }
        return item;
    }

    @Override
    protected void requestCapitalDetails(long accountId, RequestBody body) {
        apiService.getCapitalDetails(accountId, body);
    }
}
