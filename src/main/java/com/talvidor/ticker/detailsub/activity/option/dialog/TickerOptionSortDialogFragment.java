/*
 * Lets the user pick ascending or descending order for the option list, and saves the choice
 * through OptionSettingManager as soon as a row is tapped. setup loads the two choices with the
 * stored order selected and registers the dialog as its own click listener. When asFragment is
 * set, the dialog becomes a half-width panel at the bottom end of the screen.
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

public class TickerOptionSortDialogFragment extends
        TalvidorBaseSimpleSelectDialog<String> implements ItemClickListener {

    @Override
    public void onItemClick(View view, int position, Object item) {
        saveSortOrder(view, position, (String) item);
    }

    boolean asFragment = false;

    /**
     * Call this before showing the dialog. The empty title is replaced in onAttach, and indexOf
     * gives -1 when the stored order is neither "ASC" nor "DESC".
     */
    public TickerOptionSortDialogFragment setup(boolean as2Fragment) {
        asFragment = as2Fragment;
        List<String> types = new ArrayList<>();
        types.add("ASC");
        types.add("DESC");

        setData(types, types.indexOf(OptionSettingManager.getInstance().getSortOrder()), "");
        setItemClickListener(this);
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        title = getResources().getString(R.string.GGXQ_Option_List_1106);
    }

    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, String data) {
        // This is an exact, case-sensitive match, so anything other than "ASC" shows the
        // descending text.
        if ("ASC".equals(data)) {
            holder.setTextResource(viewId, R.string.GGXQ_Option_List_1107);
        } else {
            holder.setTextResource(viewId, R.string.GGXQ_Option_List_1108);
        }
    }

    @Override
    public int getGravity() {
        return asFragment ? Gravity.END | Gravity.BOTTOM : super.getGravity();
    }

    @Override
    public int getDialogWidth() {
        Context context = getContext();
        // 556f / 1112 is half the screen width, so a 1080 px screen gives 540. Without a context,
        // the base width is used.
        return asFragment && context != null ? (int) (ScreenUtils.getScreenWidth(context) * 556f / 1112) :
                super.getDialogWidth();
    }

    public void saveSortOrder(View view, int position, String item) {
        OptionSettingManager.getInstance().setSortOrder(item);
    }
}
