/*
 * Performance row that binds exactly like PerformanceRowHolder, then hides the line under it.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.ticker.R;

public class PerformanceNoDividerHolder extends PerformanceRowHolder {
    public PerformanceNoDividerHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bind(FundsPerformanceResponse.FundPerformanceViewModel model) {
        super.bind(model);
        // Must run after super.bind; the line is never shown again, since holders of this viewType
        // only ever bind rows that want it hidden.
        findView(R.id.view_line).setVisibility(View.GONE);
    }
}
