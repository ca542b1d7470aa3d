package com.talvidor.library.trade.views.tablayout;

import android.content.Context;
import android.view.ViewGroup;

import com.talvidor.core.utils.DensityUtils;

/**
 * The period title of the trade charts: it can grow a little while selected, and in landscape it
 * can keep a gap to the title before it.
 */
public class PadSimplePagerTitleView extends SimplePagerTitleViewV7 {
    private static final float ZOOM_SCALE = 1.1f;

    private boolean needZoom;
    private boolean isPortrait = true;
    private boolean needMarginLeft;

    public PadSimplePagerTitleView(Context context) {
        super(context);
    }

    public void setNeedZoom(boolean needZoom) {
        this.needZoom = needZoom;
    }

    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setNeedMarginLeft(boolean needMarginLeft) {
        this.needMarginLeft = needMarginLeft;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Landscape titles after the first keep a 10dp gap to the one before.
        if (!isPortrait && needMarginLeft && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin = DensityUtils.dpToPx(getContext(), 10f);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (needZoom) {
            setScaleX(ZOOM_SCALE);
            setScaleY(ZOOM_SCALE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }
}
