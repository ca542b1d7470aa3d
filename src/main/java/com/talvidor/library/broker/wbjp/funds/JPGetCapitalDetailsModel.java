/*
 * Turns capital-detail records from the JP trade API into display items for a funds history list.
 * It overrides three hooks of a base capital-details model that holds the account id and the API
 * service. One hook picks which filter condition applies, one converts a single record into a
 * display item, and one sends the request with the prepared body.
 */
package com.talvidor.library.broker.wbjp.funds;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import okhttp3.RequestBody;

public class JPGetCapitalDetailsModel extends BaseGetCapitalDetailsModel<JPTradeApiInterface> {

    public JPGetCapitalDetailsModel(long secAccountId) {
        super(secAccountId);
    }

    @Override
    public boolean matchCondition(CapitalDetails.Condition condition) {
        // Only a condition whose value is "all", in any letter case, matches. A null value gives
        // false, because equalsIgnoreCase on the literal returns false for null.
        return "all".equalsIgnoreCase(condition.getValue());
    }

    @Override
    public CapitalDetailItem toViewModel(CapitalDetails.Detail orderDetail, int currencyId) {
        CapitalDetailItem capitalDetailItem = new CapitalDetailItem();

        // A currency on the record replaces the currencyId passed in, so amounts are formatted in
        // the record's own currency. Without one, the caller's id is used.
        if (orderDetail.getCurrency() != null) {
            currencyId = CurrencyUtils.getCurrencyId(orderDetail.getCurrency());
        }
        capitalDetailItem.totalAmount = NumberUtils.formatValue(orderDetail.getTotalAmount(), currencyId);
        // A plus sign is added only when the amount is above zero, so 12.5 shows as "+" followed
        // by the formatted value. Zero gets no sign.
        boolean isPositive = NumberUtils.toBigDecimal(orderDetail.getAmount()).doubleValue() > 0;
        capitalDetailItem.amount = (isPositive ? "+" : "") + NumberUtils.formatValue(orderDetail.getAmount(), currencyId);
        capitalDetailItem.changeType = ColorUtils.getChangeType(orderDetail.getAmount(), orderDetail.getAmount());
        capitalDetailItem.description = orderDetail.getDescription();
        capitalDetailItem.status = orderDetail.getStatus();
        capitalDetailItem.name = orderDetail.getName();
        capitalDetailItem.offset = orderDetail.getOffset();
        // The item's currencyId is set only when the record names a currency. Otherwise it keeps
        // its default.
        if (orderDetail.getCurrency() != null) {
            capitalDetailItem.currencyId = CurrencyUtils.getCurrencyId(orderDetail.getCurrency());
        }
        // The occurred time is split at the first space. A value like "D T" gives date "D" and
        // time "T". A value that ends in that space leaves time unset, a value with no space
        // becomes the whole date, and an empty value sets neither.
        String dateTime = orderDetail.getOccurredTime();
        if (!CollectionUtils.isEmptyWithStr(dateTime)) {
            int pos = dateTime.indexOf(" ");
            if (pos > -1) {
                capitalDetailItem.date = dateTime.substring(0, pos);
                if (dateTime.length() > (pos + 1)) {
                    capitalDetailItem.time = dateTime.substring(pos + 1);
                }
            } else {
                capitalDetailItem.date = dateTime;
            }
        }
        return capitalDetailItem;
    }

    @Override
    protected void requestCapitalDetails(long secAccountId, RequestBody requestBody) {
        apiService.getCapitalDetails(secAccountId, requestBody);
    }
}
