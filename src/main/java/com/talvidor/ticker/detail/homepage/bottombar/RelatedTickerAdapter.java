package com.talvidor.ticker.detail.homepage.bottombar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.views.rollinglayout.RollingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the bottom bar's related ticker rows to its RollingLayout, rolls them when there is more
 * than one, and keeps their quotes live through a push subscription.
 */
public class RelatedTickerAdapter extends BaseAdapter {

    private final Context context;
    private final RollingLayout rollingLayout;
    private final List<View> views = new ArrayList<>();
    private MqttSubscription pushSubscription;

    public RelatedTickerAdapter(Context context, RollingLayout rollingLayout) {
        this.context = context;
        this.rollingLayout = rollingLayout;
    }

    /**
     * Nothing to show until rows have been added.
     */
    public boolean isHidden() {
        return views.isEmpty();
    }

    public void clear() {
        stop();
        views.clear();
        notifyDataSetChanged();
    }

    public void addView(View view) {
        views.add(view);
    }

    /**
     * Shows the rows, rolls them when there are several, and subscribes the listener to their
     * quotes; a new call replaces the previous subscription.
     */
    public void setData(List<RelatedTicker> tickers, MqttMessageListener listener) {
        rollingLayout.setAdapter(this);
        if (views.size() > 1) {
            rollingLayout.startRolling();
        }
        unsubscribe();
        if (!CollectionUtils.isEmpty(tickers)) {
            List<Integer> tickerIds = new ArrayList<>();
            for (RelatedTicker ticker : tickers) {
                if (NumberUtils.isNumeric(ticker.tickerId)) {
                    tickerIds.add(StringUtils.parseInt(ticker.tickerId));
                }
            }
            pushSubscription = MqttPushManager.subscribeTickers(MqttTopic.QUOTE, "related_ticker", tickerIds, listener);
        }
    }

    /**
     * A pushed quote goes to the row showing the same ticker; others are ignored.
     */
    public void updateTicker(RelatedTicker ticker) {
        if (ticker == null || ticker.tickerId == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof RelatedTickerItemView) {
                RelatedTicker data = ((RelatedTickerItemView) view).getData();
                if (data != null && ticker.tickerId.equals(data.tickerId)) {
                    ((RelatedTickerItemView) view).setData(ticker);
                }
            }
        }
    }

    public void stop() {
        rollingLayout.stopRolling();
        unsubscribe();
    }

    private void unsubscribe() {
        if (pushSubscription != null) {
            MqttPushManager.unsubscribe(pushSubscription);
            pushSubscription = null;
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
