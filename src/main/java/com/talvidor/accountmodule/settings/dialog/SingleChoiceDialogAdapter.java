/*
 * Renders a list of text choices, one row per array entry, each with a marker image that shows
 * whether that row is the chosen one. The selected position is held in one field. It is set at
 * construction or through setSelectedIndex, and bindView compares it with each row's position as
 * it fills the row.
 */
package com.talvidor.accountmodule.settings.dialog;

import android.content.Context;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.adapter.BaseArrayAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.ViewHolderHelper;

import java.util.Arrays;

public class SingleChoiceDialogAdapter extends BaseArrayAdapter<CharSequence> {

    private int selectedIndex = -1;

    public SingleChoiceDialogAdapter(Context context, CharSequence[] values, int selectedIndex) {
        super(context, Arrays.asList(values), R.layout.item_single_choice_dialog_layout);
        this.selectedIndex = selectedIndex;
    }

    /**
     * Only stores the index, so rows show the change the next time they are bound. A value that
     * matches no position leaves every row unmarked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void bindView(ViewHolderHelper viewHolderHelper, CharSequence bean, int position) {
        TextView view = (TextView) viewHolderHelper.findView(R.id.text);
        view.setText(bean);
        if (selectedIndex == position) {
            viewHolderHelper.setImageResource(R.id.imageview, R.drawable.ic_single_chioce_selected);
        } else {
            viewHolderHelper.setImageResource(R.id.imageview, R.drawable.ic_single_chioce_normal);
        }
    }
}
