/*
 * Renders a trading-signal event snapshot for a feed post: ticker name and logo, bullish and
 * bearish counts, event date and price, plus a chart. createView fixes the display mode, and
 * setData only parses and stores the snapshot. Drawing happens in refreshContent, which onDismiss
 * runs at once or, in mode 1, through a 250 ms delayed task on a main-thread handler. onReset
 * clears the attached flag and cancels that task, so a pending refresh does not draw after a
 * reset. Mode 2 draws a combined chart-and-events view; other modes draw a signal chart.
 */
package com.talvidor.postItem.view.post.child;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TCEventSnapshotData;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.ChartAndTcEventView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoLayout;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoLayoutFeed;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FeedTCEventPostChildView extends LinearLayout implements Dismissible, PostChildView {
    private RoundedImageView avatarView;
    private TextView symbolNameView;
    private LinearLayout symbolLayout;
    private LinearLayout datePriceLayout;
    private TextView dateView;
    private TextView priceView;
    private LinearLayout statusLayout;
    private LinearLayout bullLayout;
    private IconFontTextView bullIcon;
    private TextView bullText;
    private LinearLayout bearLayout;
    private IconFontTextView bearIcon;
    private TextView bearText;
    private TcEventChartInfoLayoutFeed chartInfoView;
    private ChartAndTcEventView chartAndEventView;
    private View emptyView;
    private Context context;
    private TCEventSnapshotData data;
    private PostItemViewModel viewModel;
    /**
     * Style from createView. Mode 1 hides content and delays rendering, mode 2 uses the combined
     * chart view without the text rows, and any other value uses the signal chart.
     */
    private int displayMode = 0;
    private View bottomline;
    /**
     * Main-looper handler that runs the delayed refresh in mode 1.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onDismiss and cleared by onReset; refreshTask checks it, so a refresh posted before a
     * reset does nothing.
     */
    private boolean attached;

    public FeedTCEventPostChildView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public View createView(Context context, int style) {
        this.displayMode = style;
        // Mode 2 drops the bottom divider and styles the chart container; other modes get padding
        // instead.
        if (style == 2) {
            if (bottomline != null) {
                bottomline.setVisibility(View.GONE);
            }
            PostChildStyler.INSTANCE.applyGradientStyle(chartAndEventView.getChartContainer(), style);
        } else {
            PostChildStyler.INSTANCE.applyPadding(this, style, false);
            // Negative 12 dp margins extend the signal chart 12 dp beyond its normal bounds on the
            // top, left and right.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chartInfoView.getLayoutParams();
            marginLayoutParams.topMargin = -DisplayKt.dpToPx(12);
            marginLayoutParams.leftMargin = -DisplayKt.dpToPx(12);
            marginLayoutParams.rightMargin = -DisplayKt.dpToPx(12);
            chartInfoView.setLayoutParams(marginLayoutParams);
        }

        return this;
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_feed_tc_event_child_layout, this);
        setOrientation(VERTICAL);
        setClipToPadding(false);

        avatarView = findViewById(R.id.user_avatar);
        symbolNameView = findViewById(com.talvidor.commonmodule.R.id.tv_symbol_name);
        symbolLayout = findViewById(R.id.view_symbol_layout);

        datePriceLayout = findViewById(R.id.datePriceLayout);
        dateView = findViewById(R.id.tvDate);
        priceView = findViewById(R.id.tvPrice);
        statusLayout = findViewById(R.id.layout_status);
        emptyView = findViewById(R.id.tcEmptyView);

        bullLayout = findViewById(R.id.layout_strategy_B);
        bullIcon = findViewById(R.id.icon_strategy_B);
        bullText = findViewById(R.id.tv_strategy_B);

        bearLayout = findViewById(R.id.layout_strategy_BE);
        bearIcon = findViewById(R.id.icon_strategy_BE);
        bearText = findViewById(R.id.tv_strategy_BE);
        chartInfoView = findViewById(R.id.tcEventChartInfoView);
        chartAndEventView = findViewById(R.id.tcEventChartInfoLayout);
        bottomline = findViewById(R.id.bottomline);

    }

    @Override
    public MarginLayoutParams createLayoutParams(int position) {
        // Only position 2 gets custom params, which are the styler's defaults with the right
        // margin removed; any other position returns null.
        if (position == 2) {
            MarginLayoutParams layoutParams = PostChildStyler.INSTANCE.createLayoutParams(position);
            layoutParams.rightMargin = 0;
            return layoutParams;
        }
        return null;
    }

    @Override
    public void setData(PostItemViewModel viewModel) {
        if (viewModel == null || viewModel.componentBean == null || TextUtils.isEmpty(viewModel.componentBean.snapshotData)) {
            return;
        }
        // The view model is kept because the signal listener later reads its post id.
        this.viewModel = viewModel;
        // Parsing can yield null. The ticker linking below is then skipped, and refreshContent
        // later returns early.
        data = GsonKt.fromJson2(viewModel.componentBean.snapshotData, TCEventSnapshotData.class);

        if (data != null && viewModel.componentBean != null && viewModel.componentBean.linkTickers != null) {
            // Every matching linked ticker is attached in turn, so the last match in the list
            // wins.
            for (LinkTickerBean ticker : viewModel.componentBean.linkTickers) {
                if (ticker != null && !TextUtils.isEmpty(ticker.tickerId) && ticker.tickerId.equals(data.getTickerId())) {
                    data.setTicker(ticker);
                }
            }
        }
        // Mode 1 hides the rows with INVISIBLE until the delayed refresh shows them again.
        if (displayMode == 1) {
            hideContent();
        }
    }

    private void refreshContent() {
        if (data == null || chartInfoView == null) return;
        // The rows are reset to visible first, undoing any earlier hideContent or mode-2 hiding,
        // before the branch below decides what stays shown.
        if (symbolLayout != null) symbolLayout.setVisibility(VISIBLE);
        if (datePriceLayout != null) datePriceLayout.setVisibility(VISIBLE);
        if (statusLayout != null) statusLayout.setVisibility(VISIBLE);
        bindSnapshot(data);
        TickerKey key = new TickerKey(data.getTickerId());
        key.setSymbol(data.getSymbol());
        TickerData tickerData = new TickerData(key);
        // In mode 2 the text rows and signal chart are hidden again right after being shown. The
        // combined view loads chart data and hands the result to bindChartEvents.
        if (displayMode == 2) {
            symbolLayout.setVisibility(GONE);
            datePriceLayout.setVisibility(GONE);
            statusLayout.setVisibility(GONE);
            chartInfoView.setVisibility(GONE);
            chartAndEventView.setVisibility(View.VISIBLE);
            chartAndEventView.bindData(tickerData, data, this::bindChartEvents);
        } else {

            chartInfoView.setVisibility(VISIBLE);
            chartAndEventView.setVisibility(GONE);
            // Selecting a signal jumps to the detail page of the post whose view model was stored
            // in setData.
            chartInfoView.loadTickerWithSignals(tickerData, data.getTimestamp(), new TcEventChartInfoLayout.SignalListener() {
                @Override
                public void onSignalSelected() {
                    JumpRouter.jump(FeedTCEventPostChildView.this, getContext(), ActionCollection.postDetailUrl(viewModel.getPostId()), "postId:" + viewModel.getPostId());
                }
            });
        }
    }

    /**
     * Passes at most the first four events to the combined view: with seven events, only indexes 0
     * to 3 go through. Null data or an empty list passes an empty list. The four-item slice is a
     * subList view backed by the chart data's own list.
     */
    private void bindChartEvents(UsChartData chartData) {
        List events = new ArrayList<>();
        if (chartData != null && ListUtils.isNotEmpty(chartData.getEvents())) {
            events = chartData.getEvents().size() > 4 ? chartData.getEvents().subList(0, 4) : chartData.getEvents();
        }

        chartAndEventView.updateEventData(null, events, null);
    }

    private void bindSnapshot(TCEventSnapshotData e) {
        // The name falls back to the snapshot symbol when no linked ticker or show name is
        // present.
        symbolNameView.setText(e.getTicker() != null && !TextUtils.isEmpty(e.getTicker().getShowName()) ? e.getTicker().getShowName() : e.getSymbol());
        // Logo loading depends on a feature flag. The locally built icon serves as both
        // placeholder and error image, and with the flag off the avatar is hidden.
        if (QuotesFeatures.getInstance().isLogoEnabled()) {
            Drawable placeholder = TickerIconLoader.loadIcon(context, e.getTickerId(), e.getSymbol());
            ImageLoader.withView(FeedTCEventPostChildView.this).load(TickerIconLoader.getIconUrl(e.getTickerId())).placeholder(placeholder).error(placeholder).into(avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        // Both the avatar and the name open the ticker detail page for the snapshot's ticker id.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(new TickerKey(e.getTickerId())));
                JumpRouter.jump(v, getContext(), jumpUrl);
            }
        });
        symbolNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(new TickerKey(e.getTickerId())));
                JumpRouter.jump(v, getContext(), jumpUrl);
            }
        });

        // A zero or negative count hides its badge; a non-positive bullish count also hides
        // emptyView.
        if (e.getBullish() <= 0) {
            bullLayout.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        } else {
            bullLayout.setVisibility(VISIBLE);
        }

        if (e.getBearish() <= 0) {
            bearLayout.setVisibility(GONE);
        } else {
            bearLayout.setVisibility(VISIBLE);
        }

        int bullColor = ColorUtils.getColorBySign(getContext(), 1);
        int bearColor = ColorUtils.getColorBySign(getContext(), -1);


        // Badge background alpha depends on the theme: 0.16 for the black theme, 0.12 for the
        // default theme and 0.08 otherwise. It is applied to the sign colour with 6-unit rounded
        // corners.
        float alphaRatio = ThemeUtils.isBlackThemeActive() ? 0.16F : ThemeUtils.isDefaultThemeActive() ? 0.12F : 0.08F;
        bullLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(alphaRatio, bullColor), new float[]{6.0F}));
        bearLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(alphaRatio, bearColor), new float[]{6.0F}));

        // Text and icon colours come from the change-colour helper: the up variant for bullish and
        // the down variant for bearish.
        int bullDownColor = ColorUtils.getChangeColor(this.context, true, false);
        int bearDownColor = ColorUtils.getChangeColor(this.context, false, false);

        bullText.setText(e.getBullish() + " " + getResources().getString(R.string.Community_TC_Indicator_1002));
        bullText.setTextColor(bullDownColor);
        bullIcon.setTextColor(bullDownColor);

        bearText.setText(e.getBearish() + " " + getResources().getString(R.string.Community_TC_Indicator_1003));
        bearText.setTextColor(bearDownColor);
        bearIcon.setTextColor(bearDownColor);

        // An empty time zone falls back to UTC, and an unrecognised id yields GMT, as
        // TimeZone.getTimeZone does. The date is then formatted in that zone.
        TimeZone timeZone = TimeZone.getTimeZone(TextUtils.isEmpty(e.getTimeZone()) ? "UTC" : e.getTimeZone());
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(e.getTimestamp());
        Date date = c.getTime();
        String dateText = DateUtils2.formatDate(date, timeZone);

        dateView.setText(dateText);
        priceView.setText(context.getString(R.string.Community_TC_Indicator_1001) + " " + e.getPrice());

    }

    /**
     * In mode 1 any pending refresh is removed before a new one is posted, so several calls within
     * 250 ms lead to one refresh. Other modes refresh at once.
     */
    @Override
    public void onDismiss() {
        attached = true;
        if (displayMode == 1) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 250);
        } else {
            refreshContent();
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                refreshContent();
            }
        }
    };

    /**
     * INVISIBLE rather than GONE keeps the rows' space in the layout while they are hidden.
     */
    private void hideContent() {
        if (symbolLayout != null) {
            symbolLayout.setVisibility(INVISIBLE);
        }
        if (datePriceLayout != null) {
            datePriceLayout.setVisibility(INVISIBLE);
        }
        if (statusLayout != null) {
            statusLayout.setVisibility(INVISIBLE);
        }

        if (chartInfoView != null) {
            chartInfoView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Cancels any pending refresh and closes chart detail dialogs. In mode 1 it also releases the
     * signal chart, which refreshContent reloads on the next onDismiss.
     */
    @Override
    public void onReset() {
        attached = false;
        handler.removeCallbacks(refreshTask);
        ChartDialogHelper.dismissDetailDialogs();
        if (displayMode == 1) {
            if (chartInfoView != null) {
                chartInfoView.release();
            }
        }
    }

    /**
     * This view supplies no link ticker id or upload map.
     */
    @Override
    public Integer getLinkTickerId() {
        return null;
    }

    @Override
    public Map<String, Object> getUploadMap() {
        return null;
    }
}
