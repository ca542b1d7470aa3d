/*
 * Single-select list of expiry offsets +1 to +N, where N comes from the view model's
 * getLastExpireIndex. setup reads the view model, builds the offsets and preselects the one
 * matching the current strategy type value. bindItemText labels each row, and getDialogHeight
 * sizes the dialog from the row count.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.content.Context;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel;

import java.util.ArrayList;
import java.util.List;

public class TickerOptionExpireIntervalDialogFragment extends TalvidorBaseSimpleSelectDialog<Integer> {
    private int selectedValue;
    private int maxCount;

    public TickerOptionExpireIntervalDialogFragment setup(Context context, PhoneOptionViewModel viewModel) {
        // The value is treated as a 1-based offset; setData gets selectedValue - 1 as a list
        // index, so a value of 2 selects index 1, the "+2" row.
        selectedValue = (Integer) viewModel.getStrategyType().getValue();
        maxCount = viewModel.getLastExpireIndex();
        List<Integer> dataSet = new ArrayList<>();
        // Produces 1 to maxCount; a maxCount of 0 or less gives an empty list.
        for (int i = 0; i < maxCount; i++) {
            dataSet.add(i + 1);
        }
        setData(dataSet, selectedValue - 1, context.getString(R.string.Options_Clnd_Str_1002));
        return this;
    }

    @Override
    public void bindItemText(CommonViewHolder viewHolder, int viewId, Integer data) {
        // The value 1 uses one label and larger values use the other, so 1 shows "+1 " plus the
        // first and 3 shows "+3 " plus the second.
        if (data > 1) {
            viewHolder.setText(viewId, String.format("+%s %s", data, context.getString(R.string.Options_Clnd_Str_1004)));
        } else {
            viewHolder.setText(viewId, String.format("+%s %s", data, context.getString(R.string.Options_Clnd_Str_1003)));
        }
    }

    @Override
    public int getDialogHeight() {
        // Row count times the row height, capped at the screen height and raised to at least a
        // third of it. Example: a 2400 px screen with 5 rows of 100 px gives 500, raised to 800.
        return Math.max(Math.min(items.size() * context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116),
                ScreenUtils.getScreenHeight(context)), ScreenUtils.getScreenHeight(context) / 3);
    }
}
