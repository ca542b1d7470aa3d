/*
 * Shows description rows under an option order form for a simulated account: available funds,
 * buying power and the quantity that can be sold. showOrderPreview refreshes the amount row and
 * shows either the buying-power row or the sellable-quantity row, depending on the order action.
 * setOptionBp and setPositionQuantity format their raw strings and fill those two rows. All of
 * them address rows by the keys defined in getKeyNameMap.
 */
package com.talvidor.trade.simulated.option.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewCallback;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;

import java.util.LinkedHashMap;

public class SimulateDescLayout extends BaseChildDescLayoutV2 implements OptionPreviewCallback {
    public SimulateDescLayout(Context context) {
        super(context);
    }

    public SimulateDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimulateDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // LinkedHashMap keeps these rows in insertion order. The keys must match the ones used by
        // setValue, show and hide below.
        LinkedHashMap<String, CharSequence> map = new LinkedHashMap<>();

        map.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        map.put("option_buying_power", context.getString(com.talvidor.trademodule.R.string.JY_Paper_Trade_1007));
        map.put("option_max_sell_qty", context.getString(R.string.HK_Trade_116));
        return map;
    }

    @Override
    public void loadDesc(boolean updateOthers, int amountType) {
        super.loadDesc(updateOthers, amountType);
    }

    @Override
    public void showOrderTip(String tipTitle, Boolean show) {

    }

    @Override
    public void setBuyingPowerData(OptionPreviewResult orderBp) {

    }

    @Override
    public void setOptionTickerConstraintData(DayTradeLimitInfo dayTradeLimitInfo) {

    }

    /**
     * Holds the action seen by the last showOrderPreview call, so the rows are toggled only when
     * the action changes. It starts as null.
     */
    private String lastOptionAction;

    @Override
    public void showOrderPreview(OptionOrderData data) {
        updateAmount((OrderFields) data);
        // The amount row is refreshed on every preview, but the show/hide below runs only when the
        // action changes. For example, the sequence BUY, BUY, SELL toggles rows on the first and
        // third calls. A null action on the first call matches the initial null, so it changes
        // nothing.
        if (TextUtils.equals(data.mOptionAction, lastOptionAction)) return;

        lastOptionAction = data.mOptionAction;
        // Buy orders show buying power, sell orders show the sellable quantity
        if ("BUY".equals(lastOptionAction)) {
            show("option_buying_power");
            hide("option_max_sell_qty");
        } else {
            // Any action other than exactly "BUY" lands here, because the comparison is
            // case-sensitive.
            show("option_max_sell_qty");
            hide("option_buying_power");
        }
    }

    public void setPositionQuantity(String quantity) {
        setValue("option_max_sell_qty", (CharSequence) NumberUtils.formatQuantity((Object) quantity));
    }

    public void setOptionBp(String optionBp) {
        // Formats the raw value as an amount with the default currency id before it fills the
        // buying-power row.
        setValue("option_buying_power", (CharSequence) NumberUtils.formatCurrency((Object) optionBp, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
    }
}
