/*
 * Shows a horizontal strip of period labels on a MagicIndicator and reports taps to a listener.
 * setPeriodDataList stores the labels and installs a new navigator bound to the shared adapter.
 * The adapter builds one title view per label through PeriodTitleFactory, plus a line indicator
 * outside the legacy mode. A tap first moves the selection with onPageSelected, then calls the
 * registered PeriodChangeListener. The zoom and portrait flags are read only when title views are
 * built, so set them before the list.
 */
package com.talvidor.library.base.views.indicator.period;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PeriodIndicator extends MagicIndicator {

    private List<String> periodDataList;

    private Context context;

    private boolean needZoom = false;

    private boolean isPortrait = false;

    public PeriodIndicator(Context context) {
        super(context);
        initView(context);
    }

    public PeriodIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Kept for building the navigator later in setPeriodDataList.
        this.context = context;
        // The background drawable is set only outside the legacy mode; the skin tag below is set
        // in both cases.
        if (!BaseApplication.instance.isCnLegacy()) {
            setBackgroundResource(R.drawable.bg_order_day_trade_item);
        }
        setTag("skin:bg_order_day_trade_item:background_shape");
    }

    public void setNeedZoom(boolean needZoom) {
        this.needZoom = needZoom;
    }

    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setPeriodDataList(List<String> periodDataList) {
        // Input that CollectionUtils.isEmpty rejects throws before any field changes, so the
        // previous labels and navigator stay.
        if (CollectionUtils.isEmpty(periodDataList)) {
            throw new NullPointerException("data must not be null");
        }
        this.periodDataList = periodDataList;
        // Each call creates a new navigator, replacing the one from any earlier call.
        CommonNavigator commonNavigator = new CommonNavigator(context) {
            @Override
            public int getAdjustModeWithParams() {
                return -2;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }

    /**
     * Reads periodDataList on every call; it is attached only after setPeriodDataList assigns the
     * list, so getCount does not see null.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return periodDataList.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            if(BaseApplication.instance.isCnLegacy()) {
                return null;
            }
            return PeriodTitleFactory.createIndicator(context);
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int pos) {
            return PeriodTitleFactory.createPeriodTitleView(context, pos, periodDataList.get(pos), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPeriodClick(view, pos);
                }
            }, needZoom, isPortrait);
        }
    };

    public void setPeriodIndicatorSelectCallback(PeriodChangeListener callback) {
        this.periodSelectCallback = callback;
    }

    /**
     * The selection is updated before the callback fires, so the strip already shows the new
     * position when the listener runs.
     */
    private void onPeriodClick(View view, int pos) {
        onPageSelected(pos);
        if (periodSelectCallback != null) {
            periodSelectCallback.onPeriodChange(view, pos);
        }
    }

    private PeriodChangeListener periodSelectCallback;
}
