/*
 * Turns capital-flow records from the AU trade API into display items. The base model fetches
 * records through requestCapitalDetails and accepts conditions through matchCondition. toViewModel
 * then maps each record into a CapitalDetailItem with formatted amounts, status text and a date
 * and time split from the occurred time.
 */
package com.talvidor.library.broker.wbau.funds;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import okhttp3.RequestBody;

public class AUGetCapitalDetailsModel extends BaseGetCapitalDetailsModel<AuTradeApiInterface> {
    public AUGetCapitalDetailsModel(long tradeToken) {
        super(tradeToken);
    }

    @Override
    public boolean matchCondition(CapitalDetails.Condition condition) {
        // Only a condition whose value is "all", in any letter case, is accepted; a null value is
        // rejected because the literal is the receiver.
        return "all".equalsIgnoreCase(condition.getValue());
    }

    @Override
    public CapitalDetailItem toViewModel(CapitalDetails.Detail data, int currency) {
        CapitalDetailItem item = new CapitalDetailItem();
        // The record's own currency overrides the caller's currency, so both amounts are formatted
        // in it; without one the passed currency is used.
        if (data.getCurrency() != null) {
            currency = CurrencyUtils.getCurrencyId(data.getCurrency());
        }

        item.totalAmount = NumberUtils.formatAmount(data.getTotalAmount(), currency);

        // 金额前面添加加号
        boolean isPositive = NumberUtils.parseDouble(data.getAmount()).doubleValue() > 0;
        // Only strictly positive amounts get a leading plus: "12.5" gets a "+" before its
        // formatted text, while "0" gets none.
        item.amount = (isPositive ? "+" : "") + NumberUtils.formatAmount(data.getAmount(), currency);
        item.changeType = ColorUtils.getChangeType(data.getAmount(), data.getAmount());
        item.description = data.getDescription();
        item.status = data.getStatus();
        item.name = data.getName();
        item.offset = data.getOffset();

        if (data.getCurrency() != null) {
            item.currencyId = CurrencyUtils.getCurrencyId(data.getCurrency());
        }

        String occurTime = data.getOccurredTime();
        // The occurred time is split at its first space, e.g. "d t" gives date "d" and time "t". A
        // trailing space leaves time unset, and with no space the whole string becomes the date.
        if (!CollectionUtils.isEmpty(occurTime)) {
            int index = occurTime.indexOf(" ");
            if (index > -1) {
                item.date = occurTime.substring(0, index);
                if (occurTime.length() > index + 1) {
                    item.time = occurTime.substring(index + 1);
                }
            } else {
                item.date = occurTime;
            }
        }
        return item;
    }

    @Override
    protected void requestCapitalDetails(long tradeToken, RequestBody rb) {
        apiService.getCapitalDetails(tradeToken, rb);
    }

}
