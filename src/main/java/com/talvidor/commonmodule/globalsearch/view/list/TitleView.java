/*
 * Renders a section header in the search list: a title plus either a delete button for history
 * sections or an optional right-hand link. setData chooses which of these shows from the
 * HeaderItem. A tap on delete asks for confirmation and then clears all search history.
 */
package com.talvidor.commonmodule.globalsearch.view.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.list.HeaderItem;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;

/**
 * @desc: 标题
 */
public class TitleView extends LinearLayout implements View.OnClickListener, ItemView<HeaderItem> {

    /**
     * Each constructor inflates search_header_item_view, so the title views exist before setData
     * or setTitleMarginStart.
     */
    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Changes the start margin only when the title's layout params support margins; otherwise the
     * call does nothing.
     */
    public void setTitleMarginStart(int marginStart) {
        View title_id = findViewById(R.id.title_id);
        ViewGroup.LayoutParams params = title_id.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginStart(marginStart);
            title_id.setLayoutParams(params);
        }
    }

    @Override
    public void setData(HeaderItem data) {
        // A null item or an empty title leaves the earlier title text in place.
        if (data != null && !TextUtils.isEmpty(data.mTitle)) {
            ((TextView) this.findViewById(R.id.title_id)).setText(data.mTitle);
        }
        // History headers show delete and set the right title to GONE. Other headers hide delete
        // and show the right title only when it has text; otherwise it is INVISIBLE, so it keeps
        // its space in the layout.
        if (data != null && data.isHostory) {
            findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            this.findViewById(R.id.right_title_id).setVisibility(GONE);
        } else {
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
            if (data != null && !TextUtils.isEmpty(data.mRightTitle)) {
                this.findViewById(R.id.right_title_id).setVisibility(VISIBLE);
                ((TextView) this.findViewById(R.id.right_title_id)).setText(data.mRightTitle);
                // The listener captures this item, so each bind with a right title installs one
                // that jumps to the current item's link.
                findViewById(R.id.right_title_id).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpRouter.jump(v.getContext(), data.mRightTitleClickedJumpString);
                    }
                });
            } else {
                this.findViewById(R.id.right_title_id).setVisibility(INVISIBLE);
            }
        }
        // The delete listener is attached on every bind, even while the button is hidden.
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    public void initView(Context context) {
        inflate(context, R.layout.search_header_item_view, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            // History is cleared only in onConfirm, and the toast follows clearHistory; cancelling
            // changes nothing.
            DialogHelper.showOptionDialog(ContextUtils.getActivity(getContext()), getResources().getString(R.string.Android_dialog_delete_str), getResources().getString(R.string.Android_alert_info), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    TalvidorReportManager.reportShareDefault("Search", "", "delete");
                    SearchHistoryManager.getInstance().clearHistory();
                    ToastHelper.showToast(getResources().getString(R.string.Android_clear_success));
                }

                @Override
                public void onCancel() {

                }
            }, true);
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
    }

    @Override
    public void setStyle(int style) {

    }
}
