/*
 * Lets the user choose how many strikes the option list shows, from a fixed set of counts plus -1
 * for all. The choice is saved through OptionSettingManager when a row is tapped. setup builds the
 * list with the stored count selected, and asFragment gives the half-width placement at the bottom
 * end of the screen.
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

public class TickerOptionStrikesDialogFragment extends
        TalvidorBaseSimpleSelectDialog<Integer> implements ItemClickListener {

    boolean asFragment = false;

    @Override
    public void onItemClick(View view, int position, Object item) {
        saveStrikeCount(view, position, (Integer) item);
    }

    /**
     * Call this before showing the dialog. The stored count is matched with Integer.equals, so a
     * count outside the six values selects index -1.
     */
    public TickerOptionStrikesDialogFragment setup(Context context, boolean as2Fragment) {
        asFragment = as2Fragment;
        List<Integer> strikes = new ArrayList<>();
        strikes.add(6);
        strikes.add(10);
        strikes.add(20);
        strikes.add(30);
        strikes.add(50);
        // -1 stands for all strikes
        strikes.add(-1);

        setData(strikes, strikes.indexOf(OptionSettingManager.getInstance().getStrikeCount()),
                context.getResources().getString(R.string.GGXQ_Option_List_1005));
        setItemClickListener(this);
        return this;
    }

    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, Integer data) {
        // Unboxes the value. -1 shows the all-strikes text, and every other count shows its
        // number.
        if (data == -1) {
            holder.setTextResource(viewId, R.string.GGXQ_Option_List_1064);
        } else {
            holder.setText(viewId, String.valueOf(data));
        }
    }

    @Override
    public int getGravity() {
        return asFragment ? Gravity.END | Gravity.BOTTOM : super.getGravity();
    }

    @Override
    public int getDialogWidth() {
        Context context = getContext();
        // Uses half the screen width, so a 1440 px screen gives 720. Without a context, it falls
        // back to the base width.
        return asFragment && context != null ? (int) (ScreenUtils.getScreenWidth(context) * 556f / 1112) :
                super.getDialogWidth();
    }

    public void saveStrikeCount(View view, int position, Integer item) {
        OptionSettingManager.getInstance().setStrikeCount(item);
    }
}
