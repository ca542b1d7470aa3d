/*
 * Chart view that shows the micro trend of one bound ticker and manages that ticker's subscription
 * to MicroTrendManager. Binding a new ticker clears the chart and moves the subscription to the
 * new id. Visibility changes and window attach or detach subscribe and unsubscribe, so only shown
 * views are fed. With auto refresh turned off, the view keeps the first non-null trend and stops
 * listening.
 */
package com.talvidor.commonmodule.widget.microtrend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.commonmodule.widget.TickerChartView;
import com.talvidor.core.framework.baseui.views.UserVisibilityAware;
import com.talvidor.core.framework.bean.TickerTrendBean;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

public class TickerMicroTrendView extends TickerChartView implements MicroTrendManager.MicroTrendListener, UserVisibilityAware {
    private String tickerId;
    /**
     * When false, the view unsubscribes after the first non-null trend it receives.
     */
    private boolean cachedDataUpdate = true;
    /**
     * Cleared after that one-shot delivery so visibility and attach events don't subscribe again.
     * Binding a different ticker sets it back to true.
     */
    private boolean hasRegister = true;
    private boolean userVisible;

    public TickerMicroTrendView(Context context) {
        super(context);
    }

    public TickerMicroTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerMicroTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTickerId(String tickerId) {
        // Treats the view as visible, so the new ticker is subscribed at once.
        bindTicker(tickerId, true);
    }

    public void bindTicker(String tickerId, boolean visible) {
        // Rebinding the same id does nothing, and userVisible is not updated either.
        if (!TextUtils.equals(this.tickerId, tickerId)) {
            userVisible = visible;
            if (this.tickerId != null) {
                // Clears the old ticker's chart so it is not shown under the new id while the new
                // trend loads.
                setChartData(null);
                Logger2.debug("CCCCCCCCC", "unRegisterListener  原TickerId :" + this.tickerId);
                MicroTrendManager.getInstance().unregister(this.tickerId, this);
            }

            this.tickerId = tickerId;
            hasRegister = true;
            if (visible) {
                Logger2.debug("CCCCCCCCC", "registerListener  新的TickerId :" + this.tickerId);
                MicroTrendManager.getInstance().register(this.tickerId, this);
            }
        }
    }

    /**
     * Passing false turns on one-shot mode, in which the first non-null trend ends the
     * subscription, whether it comes from the cache or from a fetch.
     */
    public void setAutoRefreshData(boolean autoRefreshData) {
        this.cachedDataUpdate = autoRefreshData;
    }

    @Override
    public void onUserVisible() {
        userVisible = true;
        // When hasRegister is false, a one-shot view already has its data, so becoming visible
        // again does not subscribe.
        if (!CollectionUtils.isEmpty(tickerId) && hasRegister) {
            Logger2.debug("CCCCCCCCC", "onUserVisible registerListener  新的TickerId :" + this.tickerId);
            MicroTrendManager.getInstance().register(this.tickerId, this);
        }
    }

    @Override
    public void onUserInvisible() {
        userVisible = false;
        // Only the subscription is dropped; tickerId and the chart stay, so a later onUserVisible
        // subscribes again.
        if (!CollectionUtils.isEmpty(tickerId)) {
            Logger2.debug("CCCCCCCCC", "onUserInvisible unRegisterListener  新的TickerId :" + this.tickerId);
            unregisterListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!CollectionUtils.isEmpty(tickerId)) {
            Logger2.debug("CCCCCCCCC", "onDetachedFromWindow unRegisterListener  TickerId :" + tickerId);
            unregisterListener();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Also requires userVisible, so a view attached while hidden waits for onUserVisible.
        if (!CollectionUtils.isEmpty(tickerId) && userVisible && hasRegister) {
            Logger2.debug("CCCCCCCCC", "onAttachedToWindow registerListener  TickerId :" + tickerId);
            MicroTrendManager.getInstance().register(tickerId, this);
        }
    }

    private void unregisterListener() {
        MicroTrendManager.getInstance().unregister(tickerId, this);
    }

    @Override
    public void onMicroTrendChanged(String tickerId, TickerTrendBean data) {
        Logger2.debug("CCCCCCCCC", "onMicroTrendChanged  TickerId :" + this.tickerId + "  tickerId :" + tickerId);
        // Deliveries are posted through a handler and can arrive after the view was rebound, so a
        // mismatched id is dropped. A null trend from an empty cache still clears the chart.
        if (!CollectionUtils.isEmpty(tickerId) && tickerId.equals(this.tickerId)) {
            setChartData(data);
            // Only non-null data ends one-shot mode, so an empty cache read keeps the subscription
            // until fetched data arrives.
            if (!cachedDataUpdate && data != null) {
                unregisterListener();
                hasRegister = false;
            }
        }
    }
}
