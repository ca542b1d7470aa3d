/*
 * Shows the global-index card in a tablet layout as a GlobalMarkerView inside a frame. setData
 * hands the model's markers to that view. Pushed quotes arrive through onDataLoaded, are applied
 * to the model, and are passed on again. The card's primary and secondary actions start and stop
 * the view's rotation. When the frame or an ancestor becomes visible under a dark theme, an
 * atmosphere mask drawable is installed on the marker view.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.base.MarketDataCallback;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;

/**
 * 全球指数
 */
public class ItemPadGlobalIndexView extends FrameLayout implements ItemView<GlobalIndexViewModel>, CardActionListener, MarketDataCallback {

    /**
     * Last model passed to setData. Quotes that arrive before the first setData are dropped.
     */
    private GlobalIndexViewModel data;
    private GlobalMarkerView markerView;

    public ItemPadGlobalIndexView(Context context) {
        super(context);
        initView(context);
    }

    public ItemPadGlobalIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemPadGlobalIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Each constructor runs this, so markerView is set before setData or the actions use it.
        inflate(context, R.layout.view_pad_market_global_index_map_layout, this);
        markerView = findViewById(R.id.markerView);
        markerView.setRotationDegreesPerSecond(2);
        markerView.setStarrySkyMaxDistance(10);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(GlobalIndexViewModel data) {
        this.data = data;
        // data must be non-null. An empty marker list clears the view with null instead of passing
        // an empty list.
        if (CollectionUtils.isEmpty(data.dataList)) {
            markerView.setData(null);
            return;
        }
        markerView.setData(data.dataList);
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onPrimaryAction() {
        markerView.startRotation();
    }

    @Override
    public void onSecondaryAction() {
        markerView.stopRotation();
    }

    @Override
    public void onDataLoaded(TickerQuote quoteBean) {
        if (data == null) return;
        // The marker list is handed over again even when update reports no change.
        data.update(quoteBean);
        markerView.setData(data.dataList);
    }

    public GlobalMarkerView getMarkerView() {
        return markerView;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            updateAtmosphereMask();
        }
    }

    private void updateAtmosphereMask() {
        // In a light theme the marker view's mask is left unchanged.
        if (!ThemeUtils.isDarkThemeActive()) return;
        Drawable globalMask = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pad_market_global_mask, null);
        if (globalMask != null) {
            markerView.setGlobalAtmosphereMask(globalMask);
            // Level 1 and, in the black theme, alpha 0x80 (128 of 255, about half opacity) are set
            // on the same instance after it is given to the view. A fresh drawable is loaded on
            // every visible change.
            globalMask.setLevel(1);
            if (ThemeUtils.isBlackThemeActive()) {
                globalMask.setAlpha(0x80);
            }
        }
    }
}
