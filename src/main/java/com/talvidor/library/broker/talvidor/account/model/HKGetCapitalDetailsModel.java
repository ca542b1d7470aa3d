/*
 * HK variant of the capital-detail loader. It picks a group's default as the condition whose value
 * is null or empty, and formats each record in that record's own currency when one is given. It
 * takes the total from the balance and the name from the category name, and carries offset rather
 * than sortNum for the base cursor. Requests go through getCapitalDetailsHK.
 */
package com.talvidor.library.broker.talvidor.account.model;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import okhttp3.RequestBody;

public class HKGetCapitalDetailsModel extends BaseGetCapitalDetailsModel<WbHkTradeApiInterface> {

    public HKGetCapitalDetailsModel(long accountId) {
        super(accountId);
    }

    @Override
    public boolean matchCondition(CapitalDetails.Condition condition) {
        // A condition with a null or empty value becomes the group's default.
        return CollectionUtils.isEmpty(condition.getValue());
    }

    @Override
    public CapitalDetailItem toViewModel(CapitalDetails.Detail detail, int defaultCurrencyId) {
        CapitalDetailItem item = new CapitalDetailItem();
        // A record's own currency overrides the response-level id for formatting both amounts.
        if (detail.getCurrency() != null) {
            defaultCurrencyId = CurrencyUtils.getCurrencyId(detail.getCurrency());
        }
        item.totalAmount = NumberUtils.formatCurrency(detail.getBalance(), defaultCurrencyId);
        // Same sign rule as the US variant: only values above zero get "+".
        boolean isPositive = NumberUtils.toDouble(detail.getAmount()).doubleValue() > 0.0d;
        item.amount = (isPositive ? "+" : "") + NumberUtils.formatCurrency(detail.getAmount(), defaultCurrencyId);
        item.changeType = ColorUtils.getChangeType(detail.getAmount(), detail.getAmount());
        item.description = detail.getDescription();
        item.status = detail.getStatus();
        item.name = detail.getCategoryName(); //港股使用这个字段名字
        // The base class reads this offset from the last item as the paging cursor.
        item.offset = detail.getOffset();
        // currencyId is set only when the record names a currency; otherwise the item keeps its
        // default.
        if (detail.getCurrency() != null) {
            item.currencyId = CurrencyUtils.getCurrencyId(detail.getCurrency());
        }

        // Same split at the first space as the US variant: the part before it is the date, the
        // part after it the time.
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
        apiService.getCapitalDetailsHK(accountId, body);
    }
}
