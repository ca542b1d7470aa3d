/*
 * Pull-to-refresh layout whose refresh is switched off at construction and cannot be turned back
 * on through setEnabled.
 */
package com.talvidor.commonmodule.ticker;

import android.content.Context;
import android.util.AttributeSet;

public class DisableVpSwipeRefreshLayout extends VpSwipeRefreshLayout {
    public DisableVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The call goes to super directly because this class's own setEnabled override ignores its
        // argument.
        super.setEnabled(false);
    }

    @Override
    public void setEnabled(boolean abled) {
        // refreshing stays disabled
    }

}
