/*
 * A banner card that shows a guide ad image, opens the ad's link when tapped and collapses when
 * its close icon is tapped. The slot code decides where the banner comes from. Code 1100 takes the
 * manager's default banner at once. Any other code hides the card and asks AdGuideManager to load
 * a banner for that code and the current GuideData, with onAdLoaded as the callback. pullRefresh
 * and onGuideChanged both rerun loadAd. The click handlers read adBanner, which only a banner
 * accepted by showAd sets.
 */
package com.talvidor.portfoliosmodule.list.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.statistics.webullreport.ReportEvent;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.formatter.AdGuideManager;
import com.talvidor.portfoliosmodule.report.ReportParams;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class TalvidorTradeAdGuideView extends FrameLayout implements View.OnClickListener, PullRefreshCallback, AdGuideManager.GuideListener, SkinChangeListener {
    /**
     * Built from the TickerKey passed to pullRefresh; until then it is null and is passed to
     * loadBanner as null.
     */
    private GuideData guideData;
    private RoundedImageView imageView;
    private IconFontTextView closeIcon;
    /**
     * Set only when showAd accepts a banner. The close and open paths and the image-loaded report
     * all read it.
     */
    private ADBannerBean adBanner;
    /**
     * Values of 0 or less mean the slot is not chosen yet; init then reads it from the XML
     * attribute.
     */
    private int adCode;

    /**
     * A non-positive code becomes the default slot 1100. Since adCode is already positive before
     * init, the XML attribute is not consulted on this path.
     */
    public TalvidorTradeAdGuideView(Context context, int code) {
        super(context);
        if (code <= 0) {
            adCode = 1100;
        } else {
            adCode = code;
        }
        init(context, null);
    }

    public TalvidorTradeAdGuideView(Context context) {
        super(context);
        init(context, null);
    }

    public TalvidorTradeAdGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TalvidorTradeAdGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 初始化布局
    private void init(Context context, AttributeSet attrs) {
        // The attribute only fills adCode when no positive code was given. The constructors
        // without a code leave it at 0, so it comes from the layout's code attribute, or 1100 if
        // that attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.talvidor.core.R.styleable.TalvidorTradeAdGrideView);
        if (adCode <= 0) {
            adCode = typedArray.getInt(com.talvidor.core.R.styleable.TalvidorTradeAdGrideView_code, 1100);
        }
        // A TypedArray must be recycled once its values are read.
        typedArray.recycle();
        inflate(context, com.talvidor.portfoliosmodule.R.layout.view_portfolio_trade_guide_layout, this);
        imageView = findViewById(com.talvidor.portfoliosmodule.R.id.iv_src);
        closeIcon = findViewById(com.talvidor.portfoliosmodule.R.id.tv_close);
        closeIcon.setTextColor(Color.WHITE);
        // The close icon gets a round background in the theme colour zx010 at 20% alpha, behind
        // white text.
        closeIcon.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx010, 0.2f)));
        setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Registers this view as a GuideListener with the manager, which is how onGuideChanged can
        // reach it.
        AdGuideManager.getInstance().register(this);
    }

    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            // Collapses the card by animating its layout height from the current height to 0,
            // rewriting the layout params each frame. For example, a 300px card passes through
            // values such as 150 before reaching 0.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(getHeight(), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = TalvidorTradeAdGuideView.this.getLayoutParams();
                    layoutParams.height = (int) ((Integer) animation.getAnimatedValue());
                    TalvidorTradeAdGuideView.this.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel both hide the card and report the banner id to closeBanner,
                    // so a cancelled animation still closes the banner.
                    TalvidorTradeAdGuideView.this.setVisibility(View.GONE);
                    AdGuideManager.getInstance().closeBanner(adBanner.getId());
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    TalvidorTradeAdGuideView.this.setVisibility(View.GONE);
                    AdGuideManager.getInstance().closeBanner(adBanner.getId());
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.start();
            // The close event is reported at tap time, before the collapse finishes.
            reportGuideEvent(StatisticsTypes.GuideCardEvent.GUIDE_CARD_CLOSE, adBanner.getId() + "");
        } else if (view == this) {
            openAdLink(adBanner);
        }
    }

    // 引导广告点击
    private void openAdLink(ADBannerBean adBannerBean) {
        // http and https links open in a web view. Any other link string goes to the route
        // registry as an in-app route.
        if (URLUtil.isNetworkUrl(adBannerBean.getLinkUrl())) {
            JumpRouter.jump(getContext(), ActionCollection.getWebViewUrl(adBannerBean.getLinkUrl(), ""));
        } else {
            RouteRegistry.navigate(this, getContext(), adBannerBean.getLinkUrl(), "");
        }
        TalvidorReportManager.reportKeywordSearch(adBannerBean.getSourceInfo());
        reportGuideEvent(StatisticsTypes.GuideCardEvent.GUIDE_CARD_INVATE_FRIEND, adBannerBean.getId() + "");
    }

    // 上报引导点击事件
    private void reportGuideEvent(StatisticsTypes.GuideCardEvent event, String id){
        // Sends report event 2010 with the guide-card scene, the banner id and the action name.
        new ReportEvent(2010)
                .addParm(ReportParams.KEY_SCENE, ReportParams.SCENE_GUIDE_CARD)
                .addParm(ReportParams.KEY_ID, id)
                .addParm(ReportParams.KEY_ACTION, event.toString())
                .report();
    }

    // 加载广告
    public void loadAd() {
        // Slot 1100 needs no network load; its banner is shown immediately.
        if (this.adCode == 1100) {
            // 默认广告位直接展示
            showAd(AdGuideManager.getInstance().getDefaultBanner());
        } else {
            // The card stays hidden while the banner loads; only showAd can make it visible again.
            setVisibility(View.GONE);
            // 其他类别
            AdGuideManager.getInstance().loadBanner(this.adCode, guideData, this::onAdLoaded);
        }
    }

    private void onAdLoaded(ADBannerBean bean) {
        showAd(bean);
    }

    // 展示广告
    private void showAd(ADBannerBean bean) {
        // A null banner, or one without an image for the current theme, leaves the card hidden and
        // adBanner unchanged.
        if (isValidAd(bean)) {
            adBanner = bean;
            String imgUrl = bean.getImgUrl();
            // In dark theme, the dark image is used when one is present.
            if (ThemeUtils.isDarkThemeActive() && !CollectionUtils.isEmpty(bean.getImgUrlDark())) {
                imgUrl = bean.getImgUrlDark();
            }
            // Restores WRAP_CONTENT height because the close animation leaves the height at 0.
            // Without this, a card shown again would stay collapsed.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
            if (!CollectionUtils.isEmpty(imgUrl)) {
                int default_bg = ThemeUtils.resolveThemeResourceId(getContext(), com.talvidor.resource.R.attr.image_load_default_bg);
                ImageLoader.withContext(getContext()).load(imgUrl).placeholder(default_bg).error(default_bg).into(imageView, new ImageLoadCallback() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onLoaded(int i) {
                        // The view report is sent only after the image has loaded, not when the
                        // card becomes visible.
                        TalvidorReportManager.reportNewsView(adBanner.getSourceInfo());
                    }
                });
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            // Clears any running animation before hiding the card and requesting a redraw.
            clearAnimation();
            setVisibility(View.GONE);
            postInvalidate();
        }
    }

    // 校验这个广告是否有效
    private boolean isValidAd(ADBannerBean bean) {
        // Validity follows the active theme. In dark theme only the dark image URL counts, so a
        // banner with only a light image is rejected.
        if (bean == null) return false;
        if (ThemeUtils.isDarkThemeActive()) {
            return !CollectionUtils.isEmpty(bean.getImgUrlDark());
        }
        return !CollectionUtils.isEmpty(bean.getImgUrl());
    }

    @Override
    public void pullRefresh(Object o) {
        // Any argument that is not a TickerKey keeps the previous guideData, but the ad is still
        // reloaded.
        if (o instanceof TickerKey) {
            TickerKey tickerKey = (TickerKey) o;
            guideData = new GuideData(tickerKey.tickerId, tickerKey.getExchangeCode());
        }
        loadAd();
    }

    @Override
    public void onGuideChanged() {
        loadAd();
    }

    public View getView() {
        return this;
    }

    @Override
    public void onSkinChanged(int skinActiveCode) {
    }

    /**
     * Ticker id and exchange code sent with banner loads, plus whether the manager supports that
     * exchange. That flag is computed once, when the object is built.
     */
    public class GuideData {
        public String tickerId;
        public String exchangeCode;
        public boolean supportsSymbol;

        public GuideData(String tickerId, String exchangeCode) {
            this.tickerId = tickerId;
            this.exchangeCode = exchangeCode;

            this.supportsSymbol = AdGuideManager.getInstance().isSupported(this.exchangeCode);
        }
    }
}
