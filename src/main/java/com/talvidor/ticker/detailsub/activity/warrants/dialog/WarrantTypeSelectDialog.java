/*
 * Builds a single-choice dialog of warrant types. The factory takes the type list from
 * WarrantOptions and preselects the entry equal to the given type, onAttach sets the title, and
 * each row shows WarrantOptions' text for its type.
 */
package com.talvidor.ticker.detailsub.activity.warrants.dialog;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.util.WarrantOptions;

import java.util.List;

public class WarrantTypeSelectDialog extends TalvidorBaseSimpleSelectDialog<Integer> implements View.OnClickListener {

    public static WarrantTypeSelectDialog createWithType(int type) {
        return new WarrantTypeSelectDialog().selectType(type);
    }

    private WarrantTypeSelectDialog selectType(int type) {
        List<Integer> list = WarrantOptions.getWarrantTypes();
        // The int is boxed, so indexOf matches by Integer.equals and gives -1 when the type is
        // absent.
        this.setData(list, list.indexOf(type), "");
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        title = getString(R.string.GGXQ_SY_PK_221_1068);
    }
    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, Integer item) {
        String text = WarrantOptions.getWarrantTypeText(item);
        holder.setText(viewId, text);
    }
}
