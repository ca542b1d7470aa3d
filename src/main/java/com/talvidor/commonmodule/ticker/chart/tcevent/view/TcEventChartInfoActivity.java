/*
 * Opens a screen hosting TcEventChartInfoFragment for one ticker: start puts the TickerData in the
 * intent under "TickerEntry", and onDeleteSuccess reads it back to build the fragment.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity;

public class TcEventChartInfoActivity extends AppBaseEmptyActivity {
    public static void start(Context context, TickerData entry) {
        Intent intent = new Intent(context, TcEventChartInfoActivity.class);
        intent.putExtra("TickerEntry", entry);
        context.startActivity(intent);
    }

    @Override
    public Fragment onDeleteSuccess() {
        return TcEventChartInfoFragment.newInstance((TickerData) getIntent().getSerializableExtra("TickerEntry"));
    }
}
