package com.talvidor.library.broker.common.order.view.select;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSwitchItem;

import java.util.List;

/**
 * The on/off choice of trading outside regular hours, in the v7 select style.
 */
public class ExtendedHoursSelectLayoutV7 extends OrderSelectInputLayoutV2<TimeInForceSwitchItem> {

    public ExtendedHoursSelectLayoutV7(Context context) {
        super(context);
    }

    public ExtendedHoursSelectLayoutV7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedHoursSelectLayoutV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the item with the given value, without asking the selected listener; nothing changes
     * while the items are not set.
     */
    public void setChecked(boolean checked) {
        List<TimeInForceSwitchItem> items = getData();
        if (items == null) {
            return;
        }
        int index = items.indexOf(new TimeInForceSwitchItem("", checked));
        if (index >= 0) {
            selectIndexSilently(index);
        }
    }
}
