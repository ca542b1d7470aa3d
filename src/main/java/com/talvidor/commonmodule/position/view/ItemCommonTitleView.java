/*
 * A section title row. setData writes the title and, when hasMore is true, shows the more icon and
 * attaches this view as the click listener; otherwise the icon is made invisible and the listener
 * is removed. A tap opens the data's jumpUrl through JumpRouter when it is not empty.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.position.model.TitleData;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.logging.CollectionUtils;

public class ItemCommonTitleView extends LinearLayout implements ItemView<TitleData>, View.OnClickListener {

    private TextView titleText;
    private TitleData data;
    private ActionListener actionListener;
    private AppCompatImageView moreIcon;
    private Context context;

    public ItemCommonTitleView(Context context) {
        super(context);
        init(context);

    }

    public ItemCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemCommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_market_card_title, this);

        titleText = this.findViewById(R.id.market_card_title);
        moreIcon = this.findViewById(R.id.market_card_more);
    }


    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(TitleData data) {
        this.data = data;
        titleText.setText(data.title);
        // INVISIBLE rather than GONE, so the icon keeps its space and the title's position does
        // not shift between rows.
        moreIcon.setVisibility(data.hasMore ? View.VISIBLE : View.INVISIBLE);
        if (data.hasMore) {
            setOnClickListener(ItemCommonTitleView.this);
        } else {
            // Removing the listener matters for recycled rows: a row that earlier had hasMore
            // would otherwise keep running onClick for an item without more.
            setOnClickListener(null);
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Reached only while a listener is attached, which setData does after storing data, so
        // data is set here.
        if (!CollectionUtils.isEmpty(data.jumpUrl)) {
            JumpRouter.jump(context, data.jumpUrl);
        }
    }
}
