/*
 * Base card view with a title bar, a content frame and a "more" button. The constructor inflates
 * the root layout, then fills the content frame from getContentLayoutId or createContentView,
 * applies getFLContentPaddingLeft, wires listeners and calls onInitialized; subclasses override
 * these hooks. Tapping "more" first reports a click event built from reportHelper's tracker, then
 * jumps to nextJumpUrl. Clicks on the title bar are forwarded to an outside TopClickListener.
 */
package com.talvidor.marketmodule.list.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.Refreshable;
import com.talvidor.marketmodule.list.callback.TopClickListener;
import com.talvidor.marketmodule.list.view.base.MarketCardMoreView;
import com.talvidor.marketmodule.list.view.base.MarketCardTitleView;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;
import com.talvidor.marketmodule.report.MarketReportData;
import com.talvidor.marketmodule.report.MarketReportDataProvider;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * Market item view with title
 */
public class ItemBaseViewWithTitle extends LinearLayout implements MarketReportDataProvider,
        Refreshable, TopClickListener, SkinChangeListener {
    /**
     * Created during field initialization with this view, before the constructor body runs, so it
     * exists when the constructor and its hooks execute.
     */
    protected final TitleCardPresenter reportHelper = new TitleCardPresenter(this);
    protected Context context;
    protected MarketCardTitleView titleView;
    protected FrameLayout contentLayout;
    private MarketCardMoreView moreView;
    private String nextJumpUrl;
    public TopClickListener topClickListener;

    public ItemBaseViewWithTitle(Context context) {
        this(context, null);
    }

    public ItemBaseViewWithTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The overridable hooks are called from this constructor, so in a subclass they run before
     * that subclass's own fields and constructor body are initialized.
     */
    public ItemBaseViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, getRootLayoutId(), this);
        titleView = (MarketCardTitleView) findViewById(R.id.marketCardTitleView);
        titleView.setMarketReportDataProxy(this);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        moreView = (MarketCardMoreView) findViewById(R.id.MarketCardMoreView);

        // A positive layout id takes priority; otherwise createContentView is used, and a null
        // view hides the content frame entirely.
        if (getContentLayoutId() > 0) {
            View contentView = LayoutInflater.from(context).inflate(getContentLayoutId(), contentLayout, false);
            contentLayout.addView(contentView);
        } else {
            View contentView = createContentView(contentLayout);
            if (contentView != null) {
                contentLayout.addView(contentView);
            } else {
                contentLayout.setVisibility(GONE);
            }
        }
        // The left padding value is applied to both the left and right sides.
        contentLayout.setPadding(getFLContentPaddingLeft(), 0, getFLContentPaddingLeft(), 0);
        initListeners();
        onInitialized();
    }

    protected int getRootLayoutId() {
        return R.layout.view_market_item_base_with_title;
    }

    @Override
    public void refresh10() {

    }

    private void initListeners() {
        // Both the top-click and tips-click events of the title view are sent to this view, which
        // forwards top clicks through onTopClick.
        titleView.setOnTopClickListener(this);
        titleView.setOnTipsCLickListener(this);
        // The report is sent before the jump, so it still goes out even when the URL is empty and
        // no jump happens.
        moreView.setOnClickListener(v -> {
            reportMoreClick();
            jumpToNextUrl();
        });
    }

    public void setOnTopClickListener(TopClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    public void setTitle(String titleText) {
        setTitleText(titleText, false);
    }

    public void setTitleText(String titleText, boolean isToolTipIcon) {
        titleView.setTitleWithTopIcon(titleText, isToolTipIcon);
    }

    public void setTitleWithSubtitle(String titleText, String subtitle) {
        titleView.setTitleAndDescription(titleText, subtitle);
    }

    /**
     * "Loading" here means switching the title icon: showTitleLoading shows the next icon and
     * hideTitleLoading shows the tips icon.
     */
    public void showTitleLoading() {
        titleView.showNextIcon();
    }

    public void hideTitleLoading() {
        titleView.showTipsIcon();
    }

    public void resetTitle() {
        titleView.hideTopIcon();
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setEnableMore(boolean enableMore) {
        moreView.setVisibility(enableMore ? VISIBLE : GONE);
    }

    /**
     * The flag only shows or hides the title's divider.
     */
    public void setTitleArrowVisible(boolean isVisible) {
        if (isVisible) {
            titleView.showDivider();
        } else {
            titleView.hideDivider();
        }
    }

    public void setNextJumpUrl(String jumpUrl) {
        this.nextJumpUrl = jumpUrl;
    }

    @Override
    public void onTopClick() {
        // With no listener registered, the click is ignored.
        TopClickListener listener = this.topClickListener;
        if (listener != null) {
            listener.onTopClick();
        }
    }

    public void reportMoreClick() {
        MarketReportData reportData = getMarketReportData();
        // Without report data nothing is sent, which is always the case for
        // ItemBaseViewWithTabTitle.
        if (reportData == null) return;
        TalvidorReportManager.reportPageWithExtra(
                reportData.getTitle(),
                "click_view_icon",
                reportData.getReport());
    }

    public void jumpToNextUrl() {
        // A URL that CollectionUtils.isEmpty reports as empty causes no navigation.
        if (!CollectionUtils.isEmpty(nextJumpUrl)) {
            JumpRouter.jump(context, nextJumpUrl);
        }
    }

    @Override
    public MarketReportData getMarketReportData() {
        // Tab-title subclasses return null here, which turns off more-click reporting for them.
        return this instanceof ItemBaseViewWithTabTitle ? null : reportHelper.getTracker();
    }

    @Override
    public void onSkinChanged(int skinType) {

    }

    public void setReportCardViewData(ListItem model) {
        reportHelper.setModel(model);
    }

    /**
     * The region id is stored as the report label.
     */
    public void setRegionId(String regionId) {
        reportHelper.setLabel(regionId);
    }

    /**
     * The default of -1 makes the constructor fall back to createContentView.
     */
    public int getContentLayoutId() {
        return -1;
    }

    public View createContentView(ViewGroup parent) {
        return null;
    }

    public int getFLContentPaddingLeft() {
        return 0;
    }

    public void onInitialized() {

    }
}
