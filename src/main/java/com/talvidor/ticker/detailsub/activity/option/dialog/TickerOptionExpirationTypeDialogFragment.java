/*
 * Multi-select over the expiration codes 3, 2 and 4. The initial selection is the list from
 * getExpirationTypes, and the final selection is written back on dismiss. Unlike the deliverable
 * dialog, the choice is stored as a list rather than collapsed to one int. canDeselect keeps at
 * least one code selected. asFragment switches to a bottom-end, half-width layout.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.talvidor.commonmodule.dialog.TalvidorBaseMultiSelectDialog;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权到期类型过滤
 */
public class TickerOptionExpirationTypeDialogFragment extends TalvidorBaseMultiSelectDialog<Integer> {
    boolean asFragment = false;

    public TickerOptionExpirationTypeDialogFragment setup(Context context, boolean asFragment) {
        this.asFragment = asFragment;
        List<Integer> dataSet = new ArrayList<>();
        // The order added here is the order shown: 3, then 2, then 4.
        dataSet.add(3);
        dataSet.add(2);
        dataSet.add(4);
        setData(dataSet, OptionSettingManager.getInstance().getExpirationTypes(),
                context.getResources().getString(R.string.OT_BDSX_4_1002));
        return this;
    }

    @Override
    public String getItemText(Integer item) {
        if (item == 3) {
            return getString(R.string.OT_BDSX_4_1003);
        } else if (item == 2) {
            return getString(R.string.OT_BDSX_4_1004);
        } else if (item == 4) {
            return getString(R.string.OT_BDSX_4_1005);
        }
        // Codes other than 3, 2 and 4 get an empty label.
        return "";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stored on every dismiss, since the save button is hidden.
        OptionSettingManager.getInstance().saveExpirationTypes(selectedItems);
        super.onDismiss(dialog);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        saveButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean canDeselect(List<Integer> toDeselect, Integer item) {
        // Checks the selectedItems field, not the passed list. With [3, 2] selected, removing 2 is
        // allowed; with only [3], it is refused.
        return !CollectionUtils.isEmpty(selectedItems) && selectedItems.size() > 1;
    }

    @Override
    public int getGravity() {
        // Bottom-end placement only when shown in fragment mode.
        return asFragment ? Gravity.END | Gravity.BOTTOM : super.getGravity();
    }

    @Override
    public int getDialogWidth() {
        Context context = getContext();
        // In fragment mode the width is screen width / 2, truncated.
        return asFragment && context != null ? (int) (ScreenUtils.getScreenWidth(context) * 556f / 1112) :
                super.getDialogWidth();
    }
}
