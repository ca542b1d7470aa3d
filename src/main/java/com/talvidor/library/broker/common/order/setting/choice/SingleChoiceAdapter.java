/*
 * Shows a list of strings as single-choice rows. convert sets each row's title, shows the check
 * icon only on rows whose text equals the selected value, and hides the divider on rows whose text
 * equals the last item. setData replaces the list and then calls updateSelected, which stores the
 * chosen string and redraws every row. Row clicks go to the listener with the string's index.
 */
package com.talvidor.library.broker.common.order.setting.choice;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.library.trade.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String value;
    public SingleChoiceAdapter() {
        super(R.layout.item_trade_setting_single_choice);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_item_title, s);
        // Selection is kept by text, not position, so two rows with equal text both show the icon.
        baseViewHolder.setVisible(R.id.iv_item_icon, s.equals(value));

        // The divider test also compares text, so a row equal to the last item loses its divider
        // too.
        baseViewHolder.setVisible(R.id.div, !s.equals(getItem(getItemCount() -1)));
        baseViewHolder.getView(R.id.rl_setting_item).setOnClickListener((view) -> {
            if (clickListener != null) {
                // indexOf returns the first match, so for duplicate strings the position reported
                // is that of the first one.
                clickListener.onItemClick(view, getData().indexOf(s));
            }
        });
    }

    public void setData(int selectIndex, List<String> newData) {
        getData().clear();
        getData().addAll(newData);
        updateSelected(selectIndex);
    }

    public void updateSelected(int newSelectIndex) {
        // An index outside 0 to size-1, such as -1, clears the selection by storing an empty
        // string.
        if (newSelectIndex >= 0 && newSelectIndex < getData().size()) {
            value = getData().get(newSelectIndex);
        } else {
            value = "";
        }
        notifyDataSetChanged();
    }


    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
