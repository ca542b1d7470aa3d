/*
 * Same date bar as its parent, with another layout and with a string resource instead of an empty
 * string as the start text of the all-time range.
 */
package com.talvidor.library.broker.talvidor.profit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.trade.R;

import java.util.Date;
import java.util.TimeZone;

public class DateSelectLayoutSimulated extends DateSelectLayout {
    private Context context;

    public DateSelectLayoutSimulated(Context context) {
        super(context);
        this.context = context;
    }

    public DateSelectLayoutSimulated(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DateSelectLayoutSimulated(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_date_select_simulated;
    }

    @Override
    protected String formatEstDisplayDate(Date date) {
        // context is assigned only after the parent constructor returns, so this branch would see
        // null during construction; initView only passes real dates, which never reach it.
        if (date == null) return context.getString(R.string.JY_ZHZB_SY_60_1026);
        displayDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
        return displayDateFormat.format(date);
    }
}
