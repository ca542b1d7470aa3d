/*
 * A floating, draggable debug panel that lists MQTT topic subscriptions and shows a one-line
 * connection status. init builds the view tree once, and it wires the RecyclerView to the inner
 * adapter. showSubscribe feeds the adapter a list built from the topic map. postStatus hands the
 * status text change to ThreadUtils.post2 instead of setting it at once. The FloatDragView base
 * asks isTouchOnDragItem whether a gesture may drag the panel, and getDragItemView for the view to
 * move; a drag is allowed only when the gesture's touch-down point lies inside the top icon.
 */
package com.talvidor.kit;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.FloatDragView;

import java.util.ArrayList;
import java.util.Map;

public class MqttFloatLayout extends FloatDragView {
    TalvidorTextView connectView;
    RecyclerView recyclerView;
    private MqttDataAdapter mqttDataAdapter;
    private View topIconView;
    private View dragItemView;

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN. Later events in the same gesture
     * reuse this point, so the drag decision depends on where the gesture started, not where the
     * finger is now.
     */
    private Point touchPoint2 = new Point();

    public MqttFloatLayout(Context context) {
        super(context);
        init(context);
    }

    public MqttFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MqttFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this after super. The layout must be inflated before any
     * findViewById call, and the layout manager and adapter are set on the list before
     * DensityUtils.setupRecyclerView sees it.
     */
    private void init(Context context) {
        inflate(context, R.layout.float_mqtt_data_layout, this);
        dragItemView = findViewById(R.id.dragItemView);
        topIconView = findViewById(R.id.topIcon);
        recyclerView = findViewById(R.id.rvSubscribeContent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mqttDataAdapter = new MqttDataAdapter(context);
        recyclerView.setAdapter(mqttDataAdapter);
        DensityUtils.setupRecyclerView(recyclerView);
        connectView = findViewById(R.id.tvConnect);
    }


    /**
     * The adapter gets a new list built from the map's entry set. Row order is the map's iteration
     * order, and adding or removing map keys later does not change the rows until this is called
     * again.
     */
    public void showSubscribe(Map<Integer, MqttTopic> info) {
        mqttDataAdapter.replaceItems(new ArrayList<>(info.entrySet()));
    }

    public void postStatus(boolean isOk, String note) {
        ThreadUtils.post2(() -> updateStatusText(isOk, note));
    }

    /**
     * For example, isOk false with note "timeout" gives the prefix followed by "false   timeout".
     * When CollectionUtils.isEmpty reports the note empty, only the prefix and the boolean are
     * shown.
     */
    private void updateStatusText(boolean isOk, String note) {
        String all = "mqtt \uff1a" + isOk;
        if (!CollectionUtils.isEmpty(note)) {
            all = all + "   " + note;
        }
        connectView.setText(all);
    }

    /**
     * Each row is one map entry: the Integer key is used as the ticker id, and the MqttTopic value
     * supplies the type and optional flag.
     */
    private class MqttDataAdapter extends BaseRecyclerAdapter<Map.Entry<Integer, MqttTopic>> {

        public MqttDataAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.item_float_mqtt_data_layout;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, int position, Map.Entry<Integer, MqttTopic> info) {
            // The label falls back in steps. If TickerManager has a non-option quote, its show
            // name is used. Otherwise the name comes from PortfolioService.getPortfolioTicker with
            // -1 as the first argument. If neither step yields a ticker, the numeric id string
            // stays as the label.
            String tickerId = String.valueOf(info.getKey());
            TickerData tickerData = TickerManager.getInstance().getTickerData(tickerId);
            TickerQuote quotes = tickerData == null ? null : tickerData.getQuote();
            if (quotes != null && !quotes.isOption()) {
                tickerId = quotes.getShowName();
            } else {
                PortfolioService service = ServiceRegistry.getInstance().getService(PortfolioService.class);
                if (service != null) {
                    PortfolioTicker portfolioTicker = service.getPortfolioTicker(-1, tickerId);
                    if (portfolioTicker != null) {
                        tickerId = portfolioTicker.getShowName();
                    }
                }
            }
            // With an empty flag the row reads "name type", and otherwise it reads "name type
            // flag", separated by single spaces.
            if (CollectionUtils.isEmpty(info.getValue().getFlag())) {
                holder.setText(R.id.tvSubscribeContent, String.format("%s %s", tickerId, info.getValue().getType()));
            } else {
                holder.setText(R.id.tvSubscribeContent, String.format("%s %s %s", tickerId, info.getValue().getType(), info.getValue().getFlag()));
            }
        }
    }

    /*** drag mqtt info layout   move **/
    @Override
    public boolean isTouchOnDragItem(MotionEvent event) {
        // Only the down event records the point; move and up events leave it unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint2.set((int) event.getRawX(), (int) event.getRawY());
        }
        // This returns true for every event of a gesture whose down point was inside topIconView,
        // even after the finger has moved outside the icon.
        return isInsideView(topIconView, touchPoint2.x, touchPoint2.y);
    }

    @Override
    public View getDragItemView() {
        return dragItemView;
    }

    /**
     * The check compares raw screen coordinates against the view's on-screen location plus its
     * measured size, and every edge counts as inside. For example, a view at (100,200) measuring
     * 50x40 accepts x from 100 to 150 and y from 200 to 240. A null view always gives false.
     */
    private boolean isInsideView(View changeLanguageLayout, int x, int y) {
        if (changeLanguageLayout == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        changeLanguageLayout.getLocationOnScreen(viewLocation);

        int left = viewLocation[0];
        int top = viewLocation[1];
        int right = left + changeLanguageLayout.getMeasuredWidth();
        int bottom = top + changeLanguageLayout.getMeasuredHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

}
