/*
 * Footer row of the search history list that offers to clear all saved history. Tapping the clear
 * control opens a confirmation dialog, and only confirming clears SearchHistoryManager's history
 * and shows a success toast. The click listener is attached in setData rather than at inflation,
 * so the control reacts only after the row has been bound.
 */
package com.talvidor.commonmodule.globalsearch.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.list.BottomItem;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;

public class BottomItemView extends RelativeLayout implements View.OnClickListener, ItemView<BottomItem> {
    public BottomItemView(Context context) {
        super(context);
        initView(context);
    }

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(BottomItem data) {
        // The BottomItem contents are unused; binding only wires the clear control to this view's
        // onClick.
        findViewById(R.id.ll_clear_history).setOnClickListener(this);
    }

    @Override
    public void setStyle(int style) {

    }

    public void initView(Context context) {
        inflate(context, R.layout.recyc_item_clear_button, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_clear_history) {
            // The dialog needs an Activity, which is resolved from the view's context.
            DialogHelper.showOptionDialog(ContextUtils.getActivity(getContext()), getResources().getString(R.string.Android_dialog_delete_str),
                    getResources().getString(R.string.Android_alert_info), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SearchHistoryManager.getInstance().clearHistory();
                            ToastHelper.showToast(getResources().getString(R.string.Android_clear_success));
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true);
        }
    }
}
