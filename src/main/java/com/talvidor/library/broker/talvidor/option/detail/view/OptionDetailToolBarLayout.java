/*
 * Lays out the option detail toolbar: short and full names, a delay icon, a secondary price line
 * and favorite, back, search and more icons. onFinishInflate looks up the child views, measures
 * the price bar and uses that height to size the price content and to place price2View just below
 * it. The public setters read fields assigned there, so they must run after inflation. setNames
 * also caps the full name's width against the screen and turns on horizontal scrolling for it
 * after a 2-second delay.
 */
package com.talvidor.library.broker.talvidor.option.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.views.FocusTextView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class OptionDetailToolBarLayout extends ConstraintLayout {
    private int priceHeight;
    private int barHeight;
    private int bgColor;

    private AppCompatImageView delayIcon;
    private FocusTextView detailNameView;
    private FocusTextView tinyNameView;
    private CustomFontTextView price2View;
    private IconFontTextView addPortfolioIcon;
    private ImageView backButton;
    private View toolbarView;
    private int mode = 1;
    private PreferenceService preferenceService;
    private View splitter;
    private View priceBar;
    private View amFlag;
    private int priceContentHeight;
    private View searchView;
    private int dimColor;
    private boolean serviceReady;

    public OptionDetailToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default background color from theme attribute c101; setBgColor can replace it later.
        initColors();
    }

    public OptionDetailToolBarLayout(Context context) {
        this(context, null);
    }

    public OptionDetailToolBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setNames(String tinyName, String detailName) {
        tinyNameView.setText(tinyName);
        detailNameView.setText(detailName);

        // Two seconds later, horizontal scrolling is switched on for the full name; it starts off
        // in onFinishInflate. Any exception in the task is caught and printed.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (detailNameView != null) {
                        detailNameView.setHorizontallyScrolling(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000L);
        // The full name plus the delay icon may take at most half the screen width. For example,
        // on a 1080px screen the limit is 540; a 500px name with a 60px icon totals 560, so the
        // name is set to 480px.
        detailNameView.measure(0, 0);
        int detailWidth = detailNameView.getMeasuredWidth();
        delayIcon.measure(0, 0);
        int iconWidth = delayIcon.getMeasuredWidth();

        int maxWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.5F);
        if (detailWidth + iconWidth > maxWidth) {
            detailNameView.setWidth(maxWidth - iconWidth);
        }
    }

    private void initColors() {
        bgColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c101);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dimColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc121);
        // Asks the preference service whether it is ready, fetching the service first if needed,
        // and stores the answer in serviceReady.
        serviceReady = getNameSymbol();
        tinyNameView = findViewById(com.talvidor.library.trade.R.id.ticker_tiny_name);
        amFlag = findViewById(com.talvidor.library.trade.R.id.amFlag);
        detailNameView = findViewById(com.talvidor.library.trade.R.id.ticker_detail_name);
        // Both names start without horizontal scrolling; only the full name is switched on later,
        // by setNames.
        detailNameView.setHorizontallyScrolling(false);
        tinyNameView.setHorizontallyScrolling(false);
        delayIcon = findViewById(com.talvidor.library.trade.R.id.iv_delay);
        addPortfolioIcon = findViewById(com.talvidor.library.trade.R.id.ic_add_portfolio);
        searchView = findViewById(com.talvidor.library.trade.R.id.iv_search);
        backButton = findViewById(com.talvidor.library.trade.R.id.iv_back);
        priceBar = findViewById(com.talvidor.library.trade.R.id.ticker_detail_toolbar_price);
        price2View = findViewById(com.talvidor.library.trade.R.id.ticker_detail_toolbar_price2);
        priceBar.measure(0, 0);
        // The price bar's unconstrained measured height is stored in three fields at once and
        // sizes both views below.
        priceContentHeight = priceHeight = barHeight = priceBar.getMeasuredHeight();
        View priceContent = findViewById(com.talvidor.library.trade.R.id.tool_bar_price_content);
        priceContent.getLayoutParams().height = priceHeight;
        priceContent.requestLayout();

        // price2View is offset by one price height inside its parent and given the same height, so
        // it sits directly under the band of that height.
        price2View.setY(priceHeight);
        price2View.getLayoutParams().height = priceHeight;
        price2View.requestLayout();
        splitter = findViewById(com.talvidor.library.trade.R.id.toolbar_splite);
        toolbarView = findViewById(com.talvidor.library.trade.R.id.toolbar);
    }

    public void setPriceText(String priceText, int color) {
        price2View.setTextColor(color);
        price2View.setText(priceText);
    }

    public void setOnViewClickListener(OnClickListener onViewClickListener) {
        // The more and search icons are null-checked. The portfolio icon, back button and toolbar
        // are used directly.
        View moreView = findViewById(com.talvidor.library.trade.R.id.ic_more);
        if (moreView != null) {
            moreView.setOnClickListener(onViewClickListener);
        }
        addPortfolioIcon.setOnClickListener(onViewClickListener);
        backButton.setOnClickListener(onViewClickListener);
        toolbarView.setOnClickListener(onViewClickListener);
        if (searchView != null) {
            searchView.setOnClickListener(onViewClickListener);
        }
    }

    private boolean getNameSymbol() {
        // The service is fetched from the registry only once and then reused.
        if (preferenceService == null) {
            preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        }
        return preferenceService.isReady();
    }

    public void setFavorite(boolean isFavorite) {
        // A favorite uses the icon_zixuan2_24 glyph in theme color fz008; a non-favorite uses
        // icon_zixuan_24 in nc301.
        if (isFavorite) {
            int addFollow = ThemeUtils.resolveThemeColor(getContext(), R.attr.fz008);
            addPortfolioIcon.setTextColor(addFollow);
            addPortfolioIcon.setText(com.talvidor.core.R.string.icon_zixuan2_24);
        } else {
            int unFollow = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301);
            addPortfolioIcon.setText(com.talvidor.core.R.string.icon_zixuan_24);
            addPortfolioIcon.setTextColor(unFollow);
        }
    }

    public void setFavoriteShow(int visibility) {
        addPortfolioIcon.setVisibility(visibility);
    }

    public void setBackVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden back button takes no space.
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the action icons: add to portfolio, search and more (the last two may be
     * absent from the layout).
     */
    public void setActionsVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        addPortfolioIcon.setVisibility(visibility);
        if (searchView != null) {
            searchView.setVisibility(visibility);
        }
        View moreView = findViewById(com.talvidor.library.trade.R.id.ic_more);
        if (moreView != null) {
            moreView.setVisibility(visibility);
        }
    }

    public void setAmFlagVisible(boolean visible) {
        // The flag is optional in the layout, so a missing view is ignored.
        if (amFlag != null) {
            amFlag.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public String getShowTitle() {
        // Returns the short name as currently displayed, converted to a String.
        return String.valueOf(tinyNameView.getText());
    }
}
