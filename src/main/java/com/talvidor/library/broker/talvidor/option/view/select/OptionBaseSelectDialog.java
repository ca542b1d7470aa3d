/*
 * A select dialog for option items: each row shows the item's listDesc when that text is non-empty
 * and falls back to its desc otherwise. Everything else about the dialog comes from the generic
 * simple-select base class.
 */
package com.talvidor.library.broker.talvidor.option.view.select;

import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;

public class OptionBaseSelectDialog<T extends OptionSelectItem> extends TalvidorBaseSimpleSelectDialog<T> implements View.OnClickListener {

    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, T item) {
        holder.setText3(viewId, TextUtils.isEmpty(item.listDesc) ? item.desc : item.listDesc);
    }
}
