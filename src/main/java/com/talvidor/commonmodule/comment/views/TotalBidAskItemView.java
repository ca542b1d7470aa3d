package com.talvidor.commonmodule.comment.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.views.depth.DepthItem;

/**
 * The total bid/ask row under the name the full-screen total view and the tablet pages use; it draws
 * as TotalBidAskItemViewV7 does, whose setData and setNewStyle these names stand for.
 */
public class TotalBidAskItemView extends TotalBidAskItemViewV7 {

    public TotalBidAskItemView(Context context) {
        super(context);
    }

    public TotalBidAskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TotalBidAskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(DepthItem item, int highlightIndex, int type, boolean showDetail) {
        setData(item, highlightIndex, type, showDetail);
    }

    /**
     * The tablet pages' style: the narrower side inset of the new style.
     */
    public void setSepcialUi(boolean special) {
        setNewStyle(special);
    }
}
