/*
 * Self-inflating RelativeLayout that shows a position's lending details: a formatted update time
 * and a formatted quantity. Each constructor inflates the same layout into this view and caches
 * its two text views. setData hides the whole view unless the position is marked as lending.
 */
package com.talvidor.library.broker.common.position;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;

import javax.annotation.Nullable;

public class FullyPaidInfoLayout extends RelativeLayout {
    private TextView updateTimeView;
    private TextView sizeView;

    public FullyPaidInfoLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FullyPaidInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FullyPaidInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this as the root and attaches it, so the returned view is this layout and
        // the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fully_paid_info_view, this);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        sizeView = (TextView) view.findViewById(R.id.tv_size);
    }

    public void setData(Position position) {
        // Shows only when isLending is exactly "Y". A null position, a null flag or any other
        // value, such as "y", hides the view until a later call shows it.
        if (position == null || !"Y".equals(position.isLending)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // lendingVersion is formatted as a date-time and filled into the string resource's
        // placeholder.
        updateTimeView.setText(getContext().getString(R.string.JY_Fully_Paid_Detail_1001,
                NumberUtils.formatDateTime(position.lendingVersion)));
        sizeView.setText(NumberUtils.formatNumber(position.lendingQuantity));
    }
}
