/*
 * Single-select between the "page" and "list" styles, the same strings the column setting dialog
 * reads. setup preselects the stored style and registers the dialog as its own click listener.
 * onItemClick then forwards to onItemSelected, which saves at once. The title is filled in
 * onAttach because setup passes an empty one.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项列表样式选择（表格/列表）
 */
public class TickerOptionListStyleDialogFragment extends TalvidorBaseSimpleSelectDialog<String> implements ItemClickListener {
    boolean asFragment = false;

    @Override
    public void onItemClick(View view, int position, Object data) {
        onItemSelected(view, position, (String) data);
    }

    public TickerOptionListStyleDialogFragment setup(boolean asFragment) {
        this.asFragment = asFragment;
        List<String> dataSet = new ArrayList<>();
        dataSet.add("page");
        dataSet.add("list");
        // indexOf yields 0 for "page", 1 for "list", and -1 for any other stored value.
        setData(dataSet, dataSet.indexOf(OptionSettingManager.getInstance().getPageStyle()), "");
        setItemClickListener(this);
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here because getResources needs an attached fragment, and this replaces the empty
        // title given to setData.
        title = getResources().getString(R.string.GGXQ_Option_List_1105);
    }

    @Override
    public void bindItemText(CommonViewHolder viewHolder, int viewId, String data) {
        // Everything except "page" gets the second label.
        if ("page".equals(data)) {
            viewHolder.setTextResource(viewId, R.string.GGXQ_Option_List_1037);
        } else {
            viewHolder.setTextResource(viewId, R.string.GGXQ_Option_List_1038);
        }
    }

    public void onItemSelected(View view, int position, String data) {
        // Saved on click, not on dismiss, so each tap takes effect immediately.
        OptionSettingManager.getInstance().setPageStyle(data);
    }

    @Override
    public int getGravity() {
        // Bottom-end placement applies only in fragment mode.
        return asFragment ? Gravity.END | Gravity.BOTTOM : super.getGravity();
    }

    @Override
    public int getDialogWidth() {
        Context context = getContext();
        // Half the screen width in fragment mode; 1440 px gives 720.
        return asFragment && context != null ? (int) (ScreenUtils.getScreenWidth(context) * 556f / 1112) :
                super.getDialogWidth();
    }
}
