package com.talvidor.library.broker.talvidor.option.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.util.Pair;

import com.talvidor.commonmodule.views.text.ValuePair;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Greeks grid (delta, gamma, theta, vega, rho) of the option detail page, laid out like the risk
 * view.
 */
public class OptionDetailGreeksView extends OptionDetailRiskView {

    public OptionDetailGreeksView(Context context) {
        super(context);
    }

    public OptionDetailGreeksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDetailGreeksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The five greeks show "--" until setData supplies real values.
        List<Pair<String, String>> greeks = new ArrayList<>();
        greeks.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1009), "--"));
        greeks.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1010), "--"));
        greeks.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1011), "--"));
        greeks.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1012), "--"));
        greeks.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1013), "--"));
        setGreekData(greeks);
    }

    /**
     * Null or empty data keeps the grid shown so far; null items are skipped.
     */
    public void setData(OptionDetailViewModel.OptionDetailViewList data) {
        if (data == null || data.items.isEmpty()) {
            return;
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (ValuePair item : data.items) {
            if (item == null) {
                continue;
            }
            pairs.add(new Pair<>(item.getPrimary(), item.getSecondary()));
        }
        setGreekData(pairs);
    }
}
