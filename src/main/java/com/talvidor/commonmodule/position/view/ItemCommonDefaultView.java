/*
 * Inflates a fixed default layout as a list row for PositionItem data. setStyle, setData,
 * setActionListener and onClick take their arguments without changing the view, so what it shows
 * comes only from that layout.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;

public class ItemCommonDefaultView extends LinearLayout implements ItemView<PositionItem> ,View.OnClickListener {

    public ItemCommonDefaultView(Context context) {
        super(context);
        init(context);
    }

    public ItemCommonDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemCommonDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor inflates the same layout into this view.
        LayoutInflater.from(context).inflate(R.layout.view_common_default, this);
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(PositionItem data) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void onClick(View view) {

    }
}
