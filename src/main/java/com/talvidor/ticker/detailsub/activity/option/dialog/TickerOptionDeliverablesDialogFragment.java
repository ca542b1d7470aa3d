/*
 * Multi-select dialog over two deliverable codes, 1 and 2, whose choice is stored in
 * OptionSettingManager as a single int. setup supplies the items and maps the stored value to a
 * selection, with 0 selecting both. onDismiss collapses the selection back into one int.
 * canDeselect keeps at least one item selected. asFragment switches to a bottom-end, half-width
 * layout.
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

public class TickerOptionDeliverablesDialogFragment extends TalvidorBaseMultiSelectDialog<Integer> {
    boolean asFragment = false;

    public TickerOptionDeliverablesDialogFragment setup(Context context, boolean asFragment) {
        this.asFragment = asFragment;
        List<Integer> dataSet = new ArrayList<>();
        dataSet.add(1);
        dataSet.add(2);

        List<Integer> selectedDataSet = new ArrayList<>();
        int deliverableType = OptionSettingManager.getInstance().getDeliverableType();
        // 0 means all deliverable types are selected
        if (deliverableType == 0) {
            selectedDataSet.add(1);
            selectedDataSet.add(2);
        } else {
            // A stored 1 or 2 preselects just that code.
            selectedDataSet.add(deliverableType);
        }

        setData(dataSet, selectedDataSet, context.getResources().getString(R.string.OT_BDSX_4_1006));
        return this;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Saving happens in onDismiss rather than through a button, so closing the dialog stores
        // the choice.
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public String getItemText(Integer item) {
        // Labels exist for 0, 1 and 2; any other code shows an empty string.
        if (item == 0) {
            return getString(R.string.OT_HQLB_1_1004);
        } else if (item == 2) {
            return getString(R.string.OT_BDSX_4_1007);
        } else if (item == 1) {
            return getString(R.string.OT_LBSZ_1_1008);
        }
        return "";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The current selection is written on every dismiss, before the base class handles the
        // dismissal.
        saveSelection(selectedItems);
        super.onDismiss(dialog);
    }

    /**
     * Example: [1, 2] stores 0, [2] stores 2, and an empty or null list leaves the stored type
     * unchanged.
     */
    private void saveSelection(List<Integer> selectedItems) {
        OptionSettingManager setting = OptionSettingManager.getInstance();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            if (selectedItems.size() > 1) {
                setting.setDeliverableType(0);
            } else {
                setting.setDeliverableType(selectedItems.get(0));
            }
        }
    }

    @Override
    protected boolean canDeselect(List<Integer> toDeselect, Integer item) {
        // Refuses whenever the given list holds one or fewer entries, so the last selected code
        // cannot be cleared.
        return !CollectionUtils.isEmpty(toDeselect) && toDeselect.size() > 1;
    }

    @Override
    public int getGravity() {
        // Bottom-end placement only in fragment mode; otherwise the base gravity is used.
        return asFragment ? Gravity.END | Gravity.BOTTOM : super.getGravity();
    }

    @Override
    public int getDialogWidth() {
        Context context = getContext();
        // Half the screen width in fragment mode, for example 1080 px gives 540; otherwise the
        // base width is used.
        return asFragment && context != null ? (int) (ScreenUtils.getScreenWidth(context) * 556f / 1112) :
                super.getDialogWidth();
    }
}
