/*
 * Inflates the notice layout into this vertical LinearLayout, finds its text, time and five image
 * views once in the constructor, and on each setData fills them from a TradeNoticeHeadItem,
 * handing the images to TradeNoticeImages.bind.
 */
package org.quadarix.stocks.tradenotice.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;

import org.quadarix.stocks.R;
import org.quadarix.stocks.tradenotice.viewmodel.TradeNoticeHeadItem;

/**
 * The notice row of the detail list: its text, time and images.
 */
public class TradeNoticeDetailHeadView extends LinearLayout implements ItemView<TradeNoticeHeadItem> {
    private TextView contentView;
    private TextView timeView;
    private LinearLayout imageLayout;
    private ImageView[] imageViews;

    public TradeNoticeDetailHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_trade_notice_detail_head_view, this);
        contentView = findViewById(R.id.tvContent);
        timeView = findViewById(R.id.tvTime);
        imageLayout = findViewById(R.id.ivImageLayout);
        // Five views in display order; TradeNoticeImages fills them by index, so index 0 shows the
        // first url.
        imageViews = new ImageView[]{findViewById(R.id.ivOne), findViewById(R.id.ivTwo), findViewById(R.id.ivThree),
                findViewById(R.id.ivFour), findViewById(R.id.ivFive)};
    }

    @Override
    public void setData(TradeNoticeHeadItem data) {
        // Empty text hides the line so the time and images move up; setText still runs with the
        // empty value.
        contentView.setVisibility(TextUtils.isEmpty(data.content) ? GONE : VISIBLE);
        contentView.setText(data.content);
        timeView.setText(data.timeStr);
        TradeNoticeImages.bind(getContext(), imageLayout, imageViews, data.imageUrls);
    }

    /**
     * Style and action listener are accepted but do nothing for this row.
     */
    @Override
    public void setStyle(int mode) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
