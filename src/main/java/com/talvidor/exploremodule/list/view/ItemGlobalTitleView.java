/*
 * Header row that inflates item_gloabl_title_content and shows GlobalTitleItem.title. Actions and
 * style are ignored.
 */
package com.talvidor.exploremodule.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.exploremodule.R;
import com.talvidor.exploremodule.list.item.GlobalTitleItem;

public class ItemGlobalTitleView extends LinearLayout implements ItemView<GlobalTitleItem> {
    private TextView titleView;

    public ItemGlobalTitleView(Context context) {
        this(context, null);
    }

    public ItemGlobalTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGlobalTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because this is passed as root, inflate attaches the layout here and returns this, so
        // the lookup finds tv_title among the inflated children.
        View view = inflate(context, R.layout.item_gloabl_title_content, this);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setStyle(int style) {
    }


    @Override
    public void setData(GlobalTitleItem item) {
        // A null item leaves the previous title in place, which a recycled row would show.
        if (item != null) {
            titleView.setText(item.title);
        }
    }
}
