/*
 * A MagicIndicator that shows one period title per string in the list given to setPeriodDataList
 * and reports taps on them. setPeriodDataList stores the list and builds a CommonNavigator around
 * the shared adapter, which reads that list for its count and titles, so it must be called before
 * the indicator can show anything. A title tap marks that tab selected, then forwards the view and
 * index to the optional PeriodChangeListener.
 */
package com.talvidor.library.broker.talvidor.account.detail.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.library.base.views.indicator.period.PeriodChangeListener;
import com.talvidor.library.base.views.indicator.period.PeriodTitleFactory;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PeriodIndicatorV7 extends MagicIndicator {
    /**
     * Kept from construction because setPeriodDataList builds the navigator later and needs a
     * Context for it.
     */
    private Context context;
    private List<String> periodDataList;
    private PeriodChangeListener selectCallback;

    private CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Reads the field at call time, so it depends on setPeriodDataList having stored a
            // list first; until then the field is null.
            return periodDataList.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No selection indicator is drawn; only the title views show.
            return null;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each title's listener captures its own index, so the callback receives the position
            // that was tapped.
            return PeriodTitleFactory.createSimpleTitleView(context, periodDataList.get(index), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPeriodClicked(v, index);
                }
            });
        }
    };

    public PeriodIndicatorV7(Context context) {
        super(context);
        initContext(context);
    }

    public PeriodIndicatorV7(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    public void setPeriodDataList(List<String> periodDataList) {
        // A list that CollectionUtils.isEmpty reports as empty is rejected before any field
        // changes, so the previous list and navigator stay in place.
        if (CollectionUtils.isEmpty(periodDataList)) {
            throw new NullPointerException("data must not be null");
        }
        this.periodDataList = periodDataList;
        // A new navigator is built on every call, with getAdjustModeWithParams overridden to
        // return WRAP_CONTENT for the adjust-mode layout set below.
        CommonNavigator commonNavigator = new CommonNavigator(context) {
            @Override
            public int getAdjustModeWithParams() {
                return LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        };
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }


    /**
     * Marks the tab at position as selected; -1 leaves no tab selected.
     */
    public void setSelectedPosition(int position) {
        onPageSelected(position);
    }

    public void setPeriodIndicatorSelectCallback(PeriodChangeListener callback) {
        // Passing null removes the listener; taps still update the selected tab.
        this.selectCallback = callback;
    }

    /**
     * onPageSelected(index) runs before the listener, and the listener is optional.
     */
    private void onPeriodClicked(View v, int index) {
        onPageSelected(index);
        if (selectCallback != null) {
            selectCallback.onPeriodChange(v, index);
        }
    }
}
