/*
 * Builds a single-choice dialog of warrant expiry-date options. The static factory loads the
 * options from WarrantOptions and preselects the one equal to the given date, onAttach sets the
 * title from resources, and each row shows WarrantOptions' display text for its option rather than
 * the raw value.
 */
package com.talvidor.ticker.detailsub.activity.warrants.dialog;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.util.WarrantOptions;

import java.util.List;

public class WarrantExpireDateSelectDialog extends TalvidorBaseSimpleSelectDialog<String> implements View.OnClickListener {

    public static WarrantExpireDateSelectDialog createWithDate(String date) {
        return new WarrantExpireDateSelectDialog().selectDate(date);
    }

    private WarrantExpireDateSelectDialog selectDate(String date) {
        List<String> list = WarrantOptions.getExpireDateOptions();
        // indexOf gives -1 when the date is not among the options, and that -1 is passed on
        // unchanged as the selected index.
        this.setData(list, list.indexOf(date), "");
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        title = getResources().getString(R.string.GGXQ_SY_PK_221_1070);
    }
    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, String item) {
        String text = WarrantOptions.getExpireDateText(item);
        holder.setText(viewId, text);
    }
}
