/*
 * Shows a stock's name, icon, price and change ratio above an alert screen, with an on/off switch
 * whose changes go to a TotalOpenListener. setData hands the parameters to a TopPricePresenter,
 * asks it for the price once and subscribes to push updates. Quotes arrive through updatePrice,
 * the PriceListener entry point. Each accepted quote redraws the view and is posted on the
 * EventBus as an AlertEventMessage. After the view is attached, the push subscription follows the
 * host lifecycle: it is on after resume and off after pause. detachPresenter also unsubscribes,
 * before the base class detaches the presenter.
 */
package com.talvidor.accountmodule.alert.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.common.event.AlertEventMessage;
import com.talvidor.accountmodule.alert.presenter.ParamReader;
import com.talvidor.accountmodule.alert.presenter.TopPricePresenter;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.ui.lifecycle.LifecycleObserverKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class StockPriceShowView extends MvpBaseLinearLayout implements CompoundButton.OnCheckedChangeListener, PriceListener {
    private TextView stockNameView;
    private FadeyTextView priceView;
    private SwitchButton totalSwitch;
    private TotalOpenListener totalOpenListener;
    private RoundedImageView stockIconView;
    private IconFontTextView changeIconView;
    /**
     * Null until the first quote that is not a refresh arrives. It then keeps that quote's crypto
     * flag for all later colours and events.
     */
    private Boolean crypto = null;
    /**
     * Set once a lifecycle owner has been observed, so a second attach does not register a second
     * observer.
     */
    private boolean lifecycleBound;

    public void setOnTotalOpenListener(TotalOpenListener listener) {
        this.totalOpenListener = listener;
    }

    public interface TotalOpenListener {
        void onSwitchOpen(boolean isOpen);
    }

    public StockPriceShowView(Context context) {
        super(context);
    }

    public StockPriceShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockPriceShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_top_stock_price;
    }

    /**
     * Goes through createPresenter so a subclass can supply its own TopPricePresenter. Every other
     * method casts presenter to TopPricePresenter.
     */
    protected BasePresenter newPresenter() {
        return createPresenter();
    }

    protected TopPricePresenter createPresenter() {
        return new TopPricePresenter();
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews (){
        stockNameView = (TextView) findViewById(R.id.alertDetailStockName);
        priceView = (FadeyTextView) findViewById(R.id.alertDetailPrice);
        totalSwitch = findViewById(R.id.switch_total);
        stockIconView = findViewById(R.id.alertDetailStockIcon);
        changeIconView = findViewById(R.id.alertDetailPriceChangeIcon);
        // Default colours for change signs 1, -1 and 0. updatePrice swaps in crypto-aware colours
        // once the crypto flag is known.
        priceView.setChangeColors(ColorUtils.getChangeColor(getContext(), 1), ColorUtils.getChangeColor(getContext(), -1), ColorUtils.getChangeColor(getContext(), 0));
        // Unit 0 is pixels, which matches the pixel size returned by getDimensionPixelSize.
        priceView.setTextSize(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td06));
        totalSwitch.setOnCheckedChangeListener(this);
        // When the logo feature is off, the icon keeps whatever visibility the layout gives it.
        if (QuotesFeatures.getInstance().isLogoEnabled()) {
            stockIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter gets its arguments first, then makes one immediate price fetch, then starts
     * the live push subscription.
     */
    public void setData(ParamReader param) {
        ((TopPricePresenter) presenter).initArguments(param);
        ((TopPricePresenter) presenter).refreshPrice();
        ((TopPricePresenter) presenter).subscribePush();
    }

    @Override
    public void updatePrice(TickerQuote tickerQuote, boolean isRefresh) {
        // Quotes that arrive after the host activity has begun finishing are dropped. With no
        // activity, the quote is still drawn.
        if (activity != null && activity.isFinishing()) return;
        if (tickerQuote == null) {
            return;
        }

        // Only a quote that is not a refresh can fix the crypto flag. Refresh quotes that come
        // first leave it null.
        if (crypto == null && !isRefresh) {
            crypto = tickerQuote.isCrypto();
        }

        // Posted for every quote that gets past the checks above, even while crypto is still null.
        EventBus.getDefault().post(new AlertEventMessage(tickerQuote.getClose(), tickerQuote.getPreClose(), crypto));

        // Each missing part becomes "--". For example, close "12.5" with no ratio gives "12.5 --",
        // and a quote with neither gives "-- --", the same text resetPrice writes.
        String priceText = (CollectionUtils.isEmpty(tickerQuote.getClose()) ? "--" : tickerQuote.getClose()) + " " + (CollectionUtils.isEmpty(tickerQuote.getChangeRatio()) ? "--" : NumberUtils.formatChangeRatio(tickerQuote.getChangeRatio()));
        // The name and icon are only updated when the quote has a name or a symbol. Otherwise the
        // previous ones stay on screen.
        if (!TextUtils.isEmpty(tickerQuote.getName()) || !TextUtils.isEmpty(tickerQuote.getSymbol())) {
            if (!ColorUtils.isSpecialRegion(tickerQuote.getRegionId())) {
                //该地区优先使用代码展示
                stockNameView.setText(TextUtils.isEmpty(tickerQuote.getSymbol()) ? tickerQuote.getName() : tickerQuote.getSymbol());
            } else {
                // Special regions prefer the name and fall back to the symbol when the name is
                // empty.
                stockNameView.setText(TextUtils.isEmpty(tickerQuote.getName()) ? tickerQuote.getSymbol() : tickerQuote.getName());
            }

            String iconTickerId = tickerQuote.getTickerId();
            // The placeholder is built from the quote's own ticker id and name, even when the URL
            // below uses the belong ticker id.
            Drawable placeholder = TickerIconLoader.loadIcon(context, iconTickerId, tickerQuote.getName());

            // A non-null belong ticker id replaces the ticker id for the icon URL only.
            if (tickerQuote.getBelongTickerId() != null) {
                iconTickerId = tickerQuote.getBelongTickerId();
            }
            ImageLoader.withContext(context).load(TickerIconLoader.getIconUrl(iconTickerId)).placeholder(placeholder).error(placeholder).into(stockIconView);
        }

        // A crypto flag that is still null is treated as not crypto.
        int color = ((TopPricePresenter) presenter).getPriceColor(context, tickerQuote.getChange(), crypto != null && crypto);
        priceView.setText(priceText);
        // Colours are switched only on quotes that are not refreshes and only once the flag is
        // known. Refresh quotes keep the current colours.
        if (crypto != null && !isRefresh) {
            priceView.setChangeColors(ColorUtils.getChangeColor(getContext(), 1, crypto), ColorUtils.getChangeColor(getContext(), -1, crypto), ColorUtils.getChangeColor(getContext(), 0, crypto));
        }
        priceView.setTextColor(color);
        changeIconView.setTextColor(color);
        // A null change counts as 0, so the arrow points up. Any negative change turns it 180
        // degrees, for example "-0.3" points it down.
        double change = tickerQuote.getChange() == null ? 0 : NumberUtils.parseNumber(tickerQuote.getChange()).doubleValue();
        changeIconView.setRotation(change >= 0 ? 0 : 180);
        Typeface typeface = FontHelper.getTypeface(context, getResources().getString(com.talvidor.commonmodule.R.string.Android_font_name_dinAlternateBold));
        priceView.setTypeface(typeface);
    }

    @Override
    public void resetPrice() {
        // Unlike updatePrice, this also does nothing when there is no activity.
        if (activity != null && !activity.isFinishing()) {
            priceView.setText("-- --");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 只绑定一次宿主的生命周期监听
        if (lifecycleBound)
            return;

        // If no owner is found yet, lifecycleBound stays false and the lookup runs again on the
        // next attach.
        LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            LifecycleObserverKt.observeStateChanges(owner, it -> onLifecycleEvent(it));
            lifecycleBound = true;
        }
    }

    /**
     * Returns null in place of Unit, as the Kotlin function type requires.
     */
    private Unit onLifecycleEvent(Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            ((TopPricePresenter) presenter).subscribePush();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            ((TopPricePresenter) presenter).unsubscribePush();
        }
        return null;
    }

    @Override
    public void detachPresenter() {
        // Unsubscribes from push before the base class detaches the presenter, while presenter is
        // still set.
        if (presenter != null) {
            ((TopPricePresenter) presenter).unsubscribePush();
        }
        super.detachPresenter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTotalSwitch(boolean flag) {
        this.totalSwitch.setCheckedImmediately(flag);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean open) {
        // Switch changes are ignored when no listener has been set.
        if (totalOpenListener != null) {
            totalOpenListener.onSwitchOpen(open);
        }
    }
}
