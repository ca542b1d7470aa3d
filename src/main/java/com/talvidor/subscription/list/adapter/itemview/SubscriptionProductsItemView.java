/*
 * Renders one product in the subscription catalogue and routes taps on it. initViews inflates the
 * row and reads a theme mode once from PreferenceService. setData then picks icons by groupUuid
 * and that theme, builds the title, level and description from dataLevel, and switches between
 * subscribed, buyable and plain states according to data.rights. Tapping the row opens an info web
 * page built in openWebPage, while the subscribe button goes either to a select page or to that
 * same web page, depending on the product kind. Outside the isCnLegacy path, both jumps use
 * request code 256 and work only when the host Context is a SubscriptionProductsActivity or
 * OpenApiProductsActivity.
 */
package com.talvidor.subscription.list.adapter.itemview;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.subscription.hk.OpenApiProductsActivity;
import com.talvidor.subscription.list.activity.NbboSubscriptionHelper;
import com.talvidor.subscription.list.activity.SubscriptionProductsActivity;
import com.talvidor.subscription.list.billing.SubscriptionHelper;
import com.talvidor.subscription.list.billing.SubscriptionTrackHelper;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscription.util.OpraUrlUtils;
import com.talvidor.subscription.util.SubscriptionUrlUtils;
import com.talvidor.subscription.view2.ViewExtensionsKt;
import com.talvidor.subscriptionmodule.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionProductsItemView extends LinearLayout implements ItemView<ProductItem> {
    private Context context;
    private RelativeLayout rootLayout;
    private ImageView nationIcon;
    private ImageView productIcon;
    private TextView exchangeView;
    private TextView levelView;
    private TextView descView;
    private TextView monthPriceView;
    private LinearLayout subscribedLayout;
    private TextView subscribeButton;
    private TextView subscribedView;
    private TextView expireDateView;
    /**
     * -1 means not loaded yet; initViews fills it once and setData only reads it, so a theme
     * change after construction does not reach this view.
     */
    private int themeMode = -1;
    /**
     * Serialized to JSON into the select page's parameters; read at tap time, not at bind time.
     */
    private List<String> skus;
    private NbboSubscriptionHelper pendingRequest;
    private String pageName;

    public SubscriptionProductsItemView(Context context) {
        super(context);
        this.initViews(context);
    }

    public SubscriptionProductsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public SubscriptionProductsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * The value from getCount is stored as the theme mode that setData later passes to
     * ThemeUtils.isLightTheme.
     */
    private void initViews(Context context) {
        this.context = context;
        if (this.themeMode == -1) {
            this.themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        }

        inflate(context, R.layout.item_subscription_products, this);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.root_layout);
        this.nationIcon = (ImageView)this.findViewById(R.id.iv_purchase_nation);
        this.productIcon = (ImageView)this.findViewById(R.id.iv_purchase_icon);
        this.exchangeView = (TextView)this.findViewById(R.id.tv_purchase_item_exchange);
        this.levelView = (TextView)this.findViewById(R.id.tv_purchase_item_level);
        this.descView = (TextView)this.findViewById(R.id.tv_purchase_detail_desc);
        // When OrientationKt.isAppReady is true, the description may wrap to any number of lines.
        if (OrientationKt.isAppReady()) {
            this.descView.setMaxLines(Integer.MAX_VALUE);
        }

        this.subscribedLayout = (LinearLayout)this.findViewById(R.id.ll_subscribed);
        this.subscribeButton = (TextView)this.findViewById(R.id.tv_to_subscription);
        this.subscribedView = (TextView)this.findViewById(R.id.subscription_has_subscribed);
        this.expireDateView = (TextView)this.findViewById(R.id.subscriptionExpireDate);
        this.monthPriceView = (TextView)this.findViewById(R.id.tv_month_price);
        View tipsIcon = this.findViewById(R.id.ll_purchase_icon);
        // The icon container gets a transparent fill, a 0.5 stroke in the c628 theme colour and
        // dd16 corner radii.
        tipsIcon.setBackground(DrawableUtils.createStrokeDrawable(this.getResources().getColor(com.talvidor.resource.R.color.transparent), ThemeUtils.resolveThemeColor(this.getContext(), com.talvidor.resource.R.attr.c628), 0.5F, new float[]{this.getResources().getDimension(com.talvidor.resource.R.dimen.dd16)}));
    }

    public void setData(ProductItem data) {
        // Resolved before the null check; a null item returns at once and leaves every child view
        // as it was after the previous bind.
        boolean isLightTheme = ThemeUtils.isLightTheme(this.themeMode);
        if (data == null) {
            return;
        }
        // Listed exchange groups use bundled icons, with light and dark variants where they exist;
        // unlisted groups fall back to the icon URLs carried on the item.
        if ("tse-stocks".equals(data.groupUuid)) {
            this.nationIcon.setVisibility(0);
            ImageLoader.withView(this).loadInto(R.mipmap.subscription_nation_can, this.nationIcon);
            ImageLoader.withView(this).loadInto(isLightTheme ? R.mipmap.subscription_tse_light : R.mipmap.subscription_tse_dark, this.productIcon);
        } else if ("ses-stocks".equals(data.groupUuid)) {
            this.nationIcon.setVisibility(0);
            ImageLoader.withView(this).loadInto(R.mipmap.subscription_nation_sgp, this.nationIcon);
            ImageLoader.withView(this).loadInto(isLightTheme ? R.mipmap.subscription_ses_light : R.mipmap.subscription_ses_dark, this.productIcon);
        } else if ("tw-stocks".equals(data.groupUuid)) {
            this.nationIcon.setVisibility(8);
            ImageLoader.withView(this).loadInto(isLightTheme ? R.mipmap.subscription_tpe_light : R.mipmap.subscription_tpe_dark, this.productIcon);
        } else if ("london-stocks".equals(data.groupUuid)) {
            this.nationIcon.setVisibility(0);
            ImageLoader.withView(this).loadInto(R.mipmap.subscription_nation_gbr, this.nationIcon);
            ImageLoader.withView(this).loadInto(isLightTheme ? R.mipmap.subscription_lse_light : R.mipmap.subscription_lse_dark, this.productIcon);
        } else if ("euronext-stocks".equals(data.groupUuid)) {
            this.nationIcon.setVisibility(8);
            ImageLoader.withView(this).loadInto(R.mipmap.subscription_euronext_icon, this.productIcon);
        } else if ("ch-stocks".equals(data.groupUuid)) {
            this.nationIcon.setVisibility(0);
            ImageLoader.withView(this).loadInto(R.mipmap.subscription_nation_vtx, this.nationIcon);
            ImageLoader.withView(this).loadInto(R.mipmap.subscription_vtx_icon, this.productIcon);
        } else {
            "hk-stocks".equals(data.groupUuid);
            if ("app.ad.disable".equals(data.groupUuid)) {
                this.nationIcon.setVisibility(8);
                ImageLoader.withView(this).loadInto(R.mipmap.subscription_no_ads, this.productIcon);
            } else {
                if (!TextUtils.isEmpty(data.countryIcon)) {
                    ImageLoader.withView(this).loadInto(data.countryIcon, this.nationIcon);
                } else {
                    this.nationIcon.setVisibility(8);
                }

                if (TextUtils.isEmpty(data.icon)) {
                    this.productIcon.setVisibility(8);
                } else {
                    // "lightIcon,darkIcon"
                    String[] icons = data.icon.split(",");
                    // Light theme loads the first entry and dark theme the second, e.g.
                    // "a.png,b.png" loads a.png or b.png; with a single entry, dark theme loads an
                    // empty string.
                    ImageLoader.withView(this).loadInto(isLightTheme ? icons[0] : icons.length >= 2 ? icons[1] : "", this.productIcon);
                }
            }
        }

        // The nation icon ends up hidden for every product
        this.nationIcon.setVisibility(8);

        // The "app.ad.disable" group and items whose frameUuid is "us" show title and subTitle
        // directly; all others show subTitle as the title, plus a level name and a level-based
        // description.
        if (!"app.ad.disable".equals(data.groupUuid) && !"us".equals(data.frameUuid)) {
            this.exchangeView.setText(data.subTitle);
            this.levelView.setVisibility(0);
            this.levelView.setText(SubscriptionHelper.getDataLevelName(data.dataLevel));
            // dataLevel 10 and 20 select their own description texts, with "kuala-stock-l2"
            // overriding level 20; 0 and every other level share the third text.
            if (10 == data.dataLevel) {
                this.descView.setText(this.context.getString(R.string.Android_purchase_norm_product_list_l1_desc, new Object[]{data.subTitle}));
            } else if (20 == data.dataLevel) {
                if ("kuala-stock-l2".equals(data.groupUuid)) {
                    this.descView.setText(R.string.Quotes_KLSdatas_issues_1021);
                } else {
                    this.descView.setText(this.context.getString(R.string.Android_purchase_norm_product_list_l2_desc, new Object[]{data.subTitle}));
                }
            } else if (data.dataLevel == 0) {
                this.descView.setText(this.context.getString(R.string.Android_purchase_norm_product_list_ls_desc, new Object[]{data.subTitle}));
            } else {
                this.descView.setText(this.context.getString(R.string.Android_purchase_norm_product_list_ls_desc, new Object[]{data.subTitle}));
            }

            // For "hk-stocks" the helper's display title replaces the subTitle and the level label
            // is hidden; if getDisplayTitle throws, the subTitle and the visible level set above
            // remain.
            if ("hk-stocks".equals(data.groupUuid)) {
                try {
                    this.exchangeView.setText(SubscriptionHelper.getDisplayTitle(data));
                    this.levelView.setVisibility(8);
                } catch (Exception ignored) {
                }
            }
        } else {
            this.exchangeView.setText(data.title);
            this.descView.setText(data.subTitle);
            this.levelView.setVisibility(8);
        }

        // Rows without rights bind the root click here before returning early.
        if (data.rights == null) {
            this.subscribedLayout.setVisibility(8);
            ViewExtensionsKt.setActionClick(this.rootLayout, "subscription click item root -> product item : " + data.title, (it) -> this.onRootClick(data, it));
            return;
        } else {
            this.subscribedLayout.setVisibility(0);
            // The button text and click handler are set on every bind, so a recycled row never
            // keeps an earlier item's handler; visibility follows canSubscribe.
            this.subscribeButton.setVisibility(data.rights.canSubscribe ? 0 : 8);
            this.subscribeButton.setText(R.string.GRZX_GJHQ_621_1002);
            ViewExtensionsKt.setActionClick(this.subscribeButton, "subscription click subscription button -> product item : " + data.title, (it) -> this.onSubscribeClick(data, it));
            this.expireDateView.setVisibility(8);
            // With a right, orderType 0 and non-renewing orders show Reminder_1002 with the expiry
            // date, while auto-renewing orders show Reminder_1001; orderType 0 also gets its own
            // status text.
            if (data.rights.hasRight) {
                this.monthPriceView.setVisibility(8);
                if (data.rights.orderType == 0) {
                    this.subscribedView.setText(R.string.GRZX_GJHQ_621_1007);
                    this.expireDateView.setVisibility(0);
                    // expireTime is treated as epoch milliseconds by java.util.Date.
                    this.expireDateView.setText(this.context.getResources().getString(R.string.Quotes_Subscribe_Reminder_1002, new Object[]{DateUtils2.formatDate(new Date(data.rights.expireTime))}));
                } else if (!data.rights.autoRenewal) {
                    this.subscribedView.setText(R.string.Android_subscription_has_subscribed);
                    this.expireDateView.setVisibility(0);
                    this.expireDateView.setText(this.context.getResources().getString(R.string.Quotes_Subscribe_Reminder_1002, new Object[]{DateUtils2.formatDate(new Date(data.rights.expireTime))}));
                } else {
                    this.subscribedView.setText(R.string.Android_subscription_has_subscribed);
                    this.expireDateView.setVisibility(0);
                    this.expireDateView.setText(this.context.getResources().getString(R.string.Quotes_Subscribe_Reminder_1001, new Object[]{DateUtils2.formatDate(new Date(data.rights.expireTime))}));
                }
            } else {
                // Without a right, the subscribed block made visible above is hidden again and the
                // price line shows instead.
                this.subscribedLayout.setVisibility(8);
                this.monthPriceView.setVisibility(0);
                // Buy type 1 shows a fixed label and relabels the button. Text-size unit 0 is
                // TypedValue.COMPLEX_UNIT_PX, so dpToPx(14) gives 14 dp. Otherwise the monthly
                // display price is shown if present, or the text is cleared.
                if (data.getBuyType() == 1) {
                    this.monthPriceView.setText(R.string.Index_Qts_Lup_1007);
                    this.monthPriceView.setTextSize(0, DensityUtils.dpToPx(14.0F));
                    this.subscribeButton.setText(R.string.Index_Qts_Lup_1008);
                } else if (!TextUtils.isEmpty(data.monthDefPriceOnlyShow)) {
                    String priceLabel = data.monthDefPriceOnlyShow + " " + this.context.getString(R.string.Android_per_month);
                    SpannableString span = new SpannableString(priceLabel);
                    // The price part is drawn at 14 dp and the per-month suffix at 10 dp (true
                    // selects dip units); 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. E.g. for
                    // "$4.99", indices 0 to 5 get 14 dp and the rest of the label 10 dp.
                    span.setSpan(new AbsoluteSizeSpan(14, true), 0, data.monthDefPriceOnlyShow.length(), 33);
                    span.setSpan(new AbsoluteSizeSpan(10, true), data.monthDefPriceOnlyShow.length(), priceLabel.length(), 33);
                    this.monthPriceView.setText(span);
                } else {
                    this.monthPriceView.setText("");
                }
            }
        }

        // Reached only when rights are present; both exits of setData bind the same root click.
        ViewExtensionsKt.setActionClick(this.rootLayout, "subscription click item root -> product item : " + data.title, (it) -> this.onRootClick(data, it));
    }

    public void setStyle(int style) {
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    /**
     * Only quick-pay products outside the five listed kinds go to the select page; everything
     * else, including quick-pay products of those kinds, opens the web page.
     */
    private void onSubscribeClick(ProductItem data, View it) {
        if (!data.isNbbo() && !data.isTotalView() && !data.isOption() && !data.isNb() && !data.isEuropeAndAsia() && data.isSupportQuickPay()) {
            this.openSelectPage(data);
        } else {
            this.openProductPage(data);
        }
    }

    private void onRootClick(ProductItem data, View it) {
        SubscriptionTrackHelper.trackEventWithIndex(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT, data.groupUuid, 1, 3);
        this.openWebPage(data);
    }

    /**
     * Does nothing when infoLink is empty or the group is "app.ad.disable", so a row tap on that
     * group records only the tracking event sent by onRootClick.
     */
    private void openWebPage(ProductItem data) {
        if (!TextUtils.isEmpty(data.infoLink)) {
            if (!"app.ad.disable".equals(data.groupUuid)) {
                HashMap<String, String> params = new HashMap<>();
                TalvidorReportManager.reportPageClick(this.getPageName(), "click", ReportParams.from("click_type", data.groupUuid));
                // Query parameters are appended per product kind; a product that matches several
                // kinds gets each matching set, in this order.
                String url = SubscriptionHelper.buildInfoLink(data);
                if (data.isNbbo()) {
                    url = SubscriptionUrlUtils.appendSubscriptionParams(url);
                }

                if (data.isTotalView()) {
                    url = SubscriptionUrlUtils.appendOpraParams(url);
                }

                if (data.isOption()) {
                    url = OpraUrlUtils.appendOpraParams(url);
                }

                if (data.isNb()) {
                    url = SubscriptionUrlUtils.appendProductParams(url, data.groupUuid, "subscription.com.stocks666.purchase.v1.nasdaq.1m");
                }

                if (data.isEuropeAndAsia()) {
                    url = SubscriptionUrlUtils.appendProductParams(url, data.groupUuid, data.monthItemId);
                }

                // A URL that still has no "p=" substring gets the group and monthly item id
                // appended as a fallback.
                if (!url.contains("p=")) {
                    url = SubscriptionUrlUtils.appendProductParams(url, data.groupUuid, data.monthItemId);
                }

                // Prices and ids are passed as given, while trial and activityFlag are passed as
                // their String.valueOf text.
                params.put("intent_key_url", url);
                params.put("intent_key_title", SubscriptionHelper.getDisplayTitle(data));
                params.put("group_uuid", data.groupUuid);
                params.put("month_item_id", data.monthItemId);
                params.put("month_item_def_price", data.monthDefPrice);
                params.put("year_item_id", data.yearItemId);
                params.put("year_item_def_price", data.yearDefPrice);
                params.put("month_item_def_price_onlyshow", data.monthDefPriceOnlyShow);
                params.put("year_item_def_price_onlyshow", data.yearDefPriceOnlyShow);
                params.put("trial", String.valueOf(data.trial));
                params.put("activity_flag", String.valueOf(data.activityFlag));
                params.put("sourcePage", "MenuAdvancedquotes");
                // The legacy path jumps straight from this view. Otherwise the host activity
                // registers itself as result listener before jumpForResult, and with any other
                // host Context the tap does nothing.
                if (BaseApplication.instance.isCnLegacy()) {
                    JumpRouter.jump(this, this.context, ActionCollection.buildAction("subscription.webview", (Map) params), 256, -1, "not_add_page", null);
                } else {
                    Context activity = this.context;
                    if (activity instanceof SubscriptionProductsActivity || activity instanceof OpenApiProductsActivity) {
                        ((SuperBaseActivity)activity).addActivityResultListener((ActivityResultListener)activity);
                        JumpRouter.jumpForResult(this.context, ActionCollection.buildAction("subscription.webview", (Map) params), 256);
                    }
                }

            }
        }
    }

    /**
     * Reaches the same web page as a row tap, but without the tracking event that onRootClick
     * sends first.
     */
    private void openProductPage(ProductItem data) {
        this.openWebPage(data);
    }

    /**
     * Releases pendingRequest, if set, when the row leaves the window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.pendingRequest != null) {
            this.pendingRequest.release();
        }

    }

    /**
     * Compared with the web-page parameters, this adds a title (the raw title for
     * "app.ad.disable", the display title otherwise) and the SKU list as JSON, and leaves out the
     * URL and sourcePage.
     */
    private void openSelectPage(ProductItem data) {
        SubscriptionTrackHelper.trackEventWithIndex(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT, data.groupUuid, 1, 2);
        HashMap<String, String> params = new HashMap<>();
        params.put("group_uuid", data.groupUuid);
        params.put("month_item_id", data.monthItemId);
        params.put("month_item_def_price", data.monthDefPrice);
        params.put("year_item_id", data.yearItemId);
        params.put("year_item_def_price", data.yearDefPrice);
        params.put("month_item_def_price_onlyshow", data.monthDefPriceOnlyShow);
        params.put("year_item_def_price_onlyshow", data.yearDefPriceOnlyShow);
        params.put("title", "app.ad.disable".equals(data.groupUuid) ? data.title : SubscriptionHelper.getDisplayTitle(data));
        params.put("skus", JsonUtils.toJson(this.skus));
        params.put("trial", String.valueOf(data.trial));
        params.put("activity_flag", String.valueOf(data.activityFlag));
        // Same host rule as openWebPage: in the non-legacy path, only the two product activities
        // can start the select page.
        if (BaseApplication.instance.isCnLegacy()) {
            JumpRouter.jumpForResult(this, this.context, ActionCollection.buildAction("subscription.select", (Map) params), 256, "not_add_page");
        } else {
            Context activity = this.context;
            if (activity instanceof SubscriptionProductsActivity || activity instanceof OpenApiProductsActivity) {
                ((SuperBaseActivity)activity).addActivityResultListener((ActivityResultListener)activity);
                JumpRouter.jumpForResult(this.context, ActionCollection.buildAction("subscription.select", (Map) params), 256);
            }
        }

    }

    public void setSkus(List<String> skus) {
        this.skus = skus;
    }

    public String getPageName() {
        return this.pageName;
    }

    /**
     * Read only when the row is tapped, through getPageName in openWebPage's page-click report.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
