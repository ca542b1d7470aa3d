/*
 * Renders one purchase-history entry: initViews inflates the row layout once and caches its child
 * views, and setData recolours and fills them from a HistoryItem each time the row is bound.
 * Active orders (orderStatus 1) get one set of theme colours and every other status a muted set.
 * Trial entries hide the price and period blocks, and the region tag shows only for known areas
 * other than "all". In the isCnLegacy case onMeasure first measures the three tags and caps the
 * title width so they fit beside it.
 */
package com.talvidor.subscription.list.adapter.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.subscription.list.item.HistoryItem;
import com.talvidor.subscriptionmodule.R;

import java.util.Date;

public class SubscriptionHistoryItemView extends LinearLayout implements ItemView<HistoryItem> {
    private Context context;
    private TextView exchangeView;
    private TextView levelView;
    private IconFontTextView priceIcon;
    private IconFontTextView periodIcon;
    private IconFontTextView timeIcon;
    private TextView priceView;
    private TextView periodView;
    private TextView timeView;
    private TextView getWayView;
    private TextView limitAreaView;
    private RelativeLayout periodLayout;
    private RelativeLayout priceLayout;

    public SubscriptionHistoryItemView(Context context) {
        super(context);
        this.initViews(context);
    }

    public SubscriptionHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public SubscriptionHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * Shared by all three constructors; the inflated layout must supply every id below, and the
     * cached fields let setData rebind without further lookups.
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.item_subscription_history, this);
        this.exchangeView = (TextView)this.findViewById(R.id.tv_history_item_exchange);
        this.levelView = (TextView)this.findViewById(R.id.tv_history_item_level);
        this.periodLayout = (RelativeLayout)this.findViewById(R.id.rl_period);
        this.priceLayout = (RelativeLayout)this.findViewById(R.id.rl_price);
        this.priceIcon = (IconFontTextView)this.findViewById(R.id.iv_purchase_history_price);
        this.periodIcon = (IconFontTextView)this.findViewById(R.id.iv_purchase_history_period);
        this.timeIcon = (IconFontTextView)this.findViewById(R.id.iv_purchase_history_time);
        this.getWayView = (TextView)this.findViewById(R.id.tv_history_item_get_way);
        this.limitAreaView = (TextView)this.findViewById(R.id.tv_history_item_limit_area);
        this.priceView = (TextView)this.findViewById(R.id.tv_purchase_history_price);
        this.periodView = (TextView)this.findViewById(R.id.tv_purchase_history_period);
        this.timeView = (TextView)this.findViewById(R.id.tv_purchase_history_time);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Limit the exchange title so the level and tag views next to it stay visible
        if (BaseApplication.instance.isCnLegacy()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 0x80000000 is MeasureSpec.AT_MOST, so each tag may use up to the full row width and
            // reports its natural width.
            int unspecifiedWidthSpec = MeasureSpec.makeMeasureSpec(width, 0x80000000);
            int unspecifiedHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), 0x80000000);
            this.levelView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
            this.limitAreaView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
            this.getWayView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
            // Title cap = row width minus the three tag widths minus the dd28 spacing; e.g. a 1080
            // px row with tags of 120, 90 and 100 px and a 56 px spacing leaves 714 px for the
            // title.
            int excluded = width - this.levelView.getMeasuredWidth() - this.limitAreaView.getMeasuredWidth() - this.getWayView.getMeasuredWidth() - this.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd28);
            this.exchangeView.setMaxWidth(excluded);
        }

        // Runs after the cap is set, so the normal measure pass already uses the reduced title
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(HistoryItem data) {
        // Every status-dependent colour goes through isOrderActive, so an active order and any
        // other status differ only in which theme attributes are resolved.
        int trialColor = ThemeUtils.resolveThemeColor(this.context, this.isOrderActive(data.orderStatus) ? com.talvidor.resource.R.attr.zx001 : com.talvidor.resource.R.attr.zx003);
        int textColor = ThemeUtils.resolveThemeColor(this.context, this.isOrderActive(data.orderStatus) ? com.talvidor.resource.R.attr.zx001 : com.talvidor.resource.R.attr.zx003);
        int getColor = ThemeUtils.resolveThemeColor(this.context, this.isOrderActive(data.orderStatus) ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx003);
        int getWayBgColor = ThemeUtils.resolveThemeColor(this.context, this.isOrderActive(data.orderStatus) ? com.talvidor.resource.R.attr.fz008 : com.talvidor.resource.R.attr.zx004);
        int limitAreaBgColor = ThemeUtils.resolveThemeColor(this.context, this.isOrderActive(data.orderStatus) ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx004);
        int tagTextColor = ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc306);
        // 8 is View.GONE and 0 is View.VISIBLE; a trial row shows only the title, tags and date
        // range.
        this.periodLayout.setVisibility(data.isTrial ? 8 : 0);
        this.priceLayout.setVisibility(data.isTrial ? 8 : 0);
        this.getWayView.setText(this.context.getString(data.isTrial ? R.string.GRZX_GJHQ_621_1013 : R.string.GRZX_GJHQ_621_1014));
        this.getWayView.setTextColor(tagTextColor);
        // The tag background follows the order state, while its text keeps the fixed nc306 colour.
        this.getWayView.setBackground(DrawableUtils.createRoundDrawable(getWayBgColor, new float[]{2.0F}));
        // A null area or "all" hides the region tag; "mainland" and "global" set their own text;
        // any other non-null value shows the tag with its text unchanged from the previous bind.
        if (data.limitArea != null) {
            this.limitAreaView.setVisibility(data.limitArea.equals("all") ? 8 : 0);
            if (data.limitArea.equals("mainland")) {
                this.limitAreaView.setText(R.string.Android_purchase_history_hk_mainland);
            } else if (data.limitArea.equals("global")) {
                this.limitAreaView.setText(R.string.Android_purchase_history_hk_global);
            }
        } else {
            this.limitAreaView.setVisibility(8);
        }

        this.limitAreaView.setTextColor(tagTextColor);
        this.limitAreaView.setBackground(DrawableUtils.createRoundDrawable(limitAreaBgColor, new float[]{2.0F}));
        this.exchangeView.setText(data.groupTitle);
        this.exchangeView.setTextColor(trialColor);

        // A null dataLevelStr throws here and is caught, leaving the level text from the row's
        // previous binding; dashes become spaces, e.g. "L1-Basic" becomes "L1 Basic".
        try {
            this.levelView.setText(data.dataLevelStr.replace("-", " "));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.levelView.setTextColor(trialColor);
        // Null or empty cost is shown as an empty string, so a recycled row does not keep an
        // earlier price.
        this.priceView.setText(TextUtils.isEmpty(data.cost) ? "" : data.cost);
        this.priceView.setTextColor(textColor);
        this.periodView.setText(data.cycle);
        this.periodView.setTextColor(textColor);
        this.priceIcon.setTextColor(getColor);
        this.periodIcon.setTextColor(getColor);
        this.timeIcon.setTextColor(getColor);
        String createStamp = DateUtils2.formatDate(new Date(data.createStamp));
        // An expiry of -1 or 0 gives an empty end, so such an entry reads as the start date
        // followed by " - " with nothing after it.
        String expireStamp = data.expireStamp != -1L && data.expireStamp != 0L ? DateUtils2.formatDate(new Date(data.expireStamp)) : "";
        this.timeView.setText(createStamp + " - " + expireStamp);
        this.timeView.setTextColor(textColor);
    }

    public void setStyle(int style) {
    }

    /**
     * Only status 1 counts as active; every other value, including 0 and negatives, takes the
     * muted colours.
     */
    private boolean isOrderActive(int orderStatus) {
        return 1 == orderStatus;
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
