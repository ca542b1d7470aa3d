/*
 * Declares a single description row for this layout, the available amount under the
 * Position_Account_Avlblt_1009 label. With no other overrides, filling that row and its visibility
 * are left entirely to the base class.
 */
package com.talvidor.library.trade.order.common.views.desc.wb;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;

import java.util.LinkedHashMap;

/**
 * 现金账户，buy sell 状态下都为null的，
 */
public class WBCashNoActionDescLayoutV2 extends BaseChildDescLayoutV2 {

    public WBCashNoActionDescLayoutV2(Context context) {
        super(context);
    }

    public WBCashNoActionDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBCashNoActionDescLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // Same key and label as the first row of the other wb layouts, so any base-class handling
        // of common_amount_list applies unchanged.
        LinkedHashMap<String, CharSequence> keyList = new LinkedHashMap<>();
        keyList.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        return keyList;
    }
}
