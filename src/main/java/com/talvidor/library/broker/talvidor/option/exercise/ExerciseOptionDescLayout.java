/*
 * Shows a fixed set of labelled rows for an option exercise order, keyed by string ids.
 * getKeyNameMap supplies the four row keys with their labels, the setters write formatted values
 * into rows by those same keys, and setDirection hides the pair of rows that does not apply to the
 * chosen direction. Any key passed to setValue or hide must match one of the keys returned by
 * getKeyNameMap.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;

import java.util.LinkedHashMap;

public class ExerciseOptionDescLayout extends BaseChildDescLayoutV2 {
    public ExerciseOptionDescLayout(Context context) {
        super(context);
    }

    public ExerciseOptionDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseOptionDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A case-insensitive "call" keeps the amount and buying-power rows and hides both position
     * rows; any other value, including null, hides amount and buying power instead and keeps the
     * two position rows.
     */
    public void setDirection(String direction) {
        if ("call".equalsIgnoreCase(direction)) {
            hide("option_exercise_position");
            hide("common_position_shares");
        } else {
            hide("common_amount_list");
            hide("option_buying_power");
        }
    }

    public void setTickerPosition(String value) {
        setValue("common_position_shares", NumberUtils.formatValue(value));
    }

    /**
     * Amounts get a dollar sign in front of NumberUtils.formatAmount's output, so if formatAmount
     * returns 1,250.00 the row reads $1,250.00; the share setters use formatValue with no prefix.
     */
    public void setOrderAmount(String value) {
        setValue("common_amount_list", String.format("$%s", NumberUtils.formatAmount(value)));
    }

    public void setBuyingPower(String value) {
        setValue("option_buying_power", String.format("$%s", NumberUtils.formatAmount(value)));
    }

    public void setExericePosition(String value) {
        setValue("option_exercise_position", NumberUtils.formatValue(value));
    }

    @Override
    public void updateAmount(OrderFields orderFields) {

    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // A LinkedHashMap keeps insertion order, so the keys come out as amount, buying power,
        // exercise position, then position shares.
        LinkedHashMap<String, CharSequence> keyNameMap = new LinkedHashMap<>();
        keyNameMap.put("common_amount_list", context.getString(R.string.JY_XD_Options_Exercise_1009));
        keyNameMap.put("option_buying_power", context.getString(R.string.JY_XD_Options_Exercise_1010));
        keyNameMap.put("option_exercise_position", context.getString(R.string.JY_XD_Options_Exercise_1079));
        keyNameMap.put("common_position_shares", context.getString(R.string.JY_XD_Options_Exercise_1080));
        return keyNameMap;
    }
}
