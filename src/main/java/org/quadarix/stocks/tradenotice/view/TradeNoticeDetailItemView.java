/*
 * Inflates the reply layout and finds every child view once in the constructor. setData then fills
 * them from a TradeNoticeReplyItem on each bind, and it sets every view on every call, so a reused
 * row keeps nothing from its previous reply. Images go to TradeNoticeImages.bind, which shows or
 * hides the image row.
 */
package org.quadarix.stocks.tradenotice.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ThemeUtils;

import org.quadarix.stocks.R;
import org.quadarix.stocks.tradenotice.viewmodel.TradeNoticeReplyItem;

/**
 * A reply row of the detail list: who replied (avatar and name), when, the text and images; the
 * last reply ends with a split line.
 */
public class TradeNoticeDetailItemView extends LinearLayout implements ItemView<TradeNoticeReplyItem> {
    private ImageView headView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout imageLayout;
    private ImageView[] imageViews;
    private View splitLine;

    public TradeNoticeDetailItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_trade_notice_detail_item_view, this);
        headView = findViewById(R.id.ivHead);
        nameView = findViewById(R.id.tvName);
        timeView = findViewById(R.id.tvTime);
        contentView = findViewById(R.id.tvContent);
        imageLayout = findViewById(R.id.ivImageLayout);
        // Same five-slot order as the notice row, matched to urls by index.
        imageViews = new ImageView[]{findViewById(R.id.ivOne), findViewById(R.id.ivTwo), findViewById(R.id.ivThree),
                findViewById(R.id.ivFour), findViewById(R.id.ivFive)};
        splitLine = findViewById(R.id.splitLine);
    }

    @Override
    public void setData(TradeNoticeReplyItem data) {
        // A reply without an avatar (the system's) shows the default picture.
        if (TextUtils.isEmpty(data.replyHeadUrl)) {
            // The same theme drawable serves here and as placeholder and error image below, so a
            // missing, loading or broken avatar look alike.
            headView.setImageDrawable(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg));
        } else {
            ImageLoader.withContext(getContext())
                    .load(data.replyHeadUrl).placeholder(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .error(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .centerCrop()
                    .into(headView);
        }
        nameView.setText(data.replyName);
        // The name colour comes from the item as a colour int and is set on every bind.
        nameView.setTextColor(data.replyNameColor);
        timeView.setText(data.replyTime);
        // Empty text hides the content line; the text is set anyway.
        contentView.setVisibility(TextUtils.isEmpty(data.replyContent) ? GONE : VISIBLE);
        contentView.setText(data.replyContent);
        TradeNoticeImages.bind(getContext(), imageLayout, imageViews, data.replyImageUrls);
        // Shown only where the item asks for it and hidden otherwise, so a reused row drops an
        // earlier line.
        splitLine.setVisibility(data.showSplitLine ? VISIBLE : GONE);
    }

    /**
     * Style and action listener are not used by this row.
     */
    @Override
    public void setStyle(int mode) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
