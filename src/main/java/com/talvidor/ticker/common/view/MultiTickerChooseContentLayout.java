/*
 * Inflates one layout holding both panes and keeps them in step. The constructor gives the left
 * search a live view of the right list's selection. setData fills both panes from the same base
 * and chosen items. The two click listeners mirror each change on the right as a check mark on the
 * left. setData also stores the slide distance that animateVisibility uses.
 */
package com.talvidor.ticker.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.detailsub.view.MultiTickerLeftSearchView;
import com.talvidor.ticker.detailsub.view.MultiTickerRightCompareList;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticker chooser of the compare screens: a search list on the left and the list of tickers to
 * compare on the right. Picking a search row adds it to the compare list, picking it again or
 * tapping it on the right takes it out. The panel slides in from the right edge and out again.
 */
public class MultiTickerChooseContentLayout extends LinearLayout {
    private static final long ANIMATION_DURATION = 300L;

    private MultiTickerLeftSearchView leftSearchView;
    private MultiTickerRightCompareList rightCompareList;
    private AnimationListener animationListener;
    private boolean usChart;
    private int screenWidth;

    /**
     * Toggles a search row: the item's selected flag decides whether it leaves or joins the
     * compare list, and the left check mark follows the outcome.
     */
    private final ItemClickListener searchClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, Object data, int pos) {
            if (!(data instanceof TickerItem)) {
                return;
            }
            TickerItem item = (TickerItem) data;
            if (item.selected) {
                rightCompareList.removeItem(item.tickerId);
                leftSearchView.setItemChecked(item.tickerId, false);
            } else if (rightCompareList.addItem(item)) {
                leftSearchView.setItemChecked(item.tickerId, true);
            }
        }
    };

    private final ItemClickListener compareClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, Object data, int pos) {
            // The first row is the base ticker and stays.
            if (!(data instanceof TickerItem) || pos == 0) {
                return;
            }
            TickerItem item = (TickerItem) data;
            // Removing from the right also clears the check on the matching search row, found by
            // tickerId.
            rightCompareList.removeItem(item.tickerId);
            leftSearchView.setItemChecked(item.tickerId, false);
        }
    };

    public MultiTickerChooseContentLayout(Context context) {
        this(context, null);
    }

    public MultiTickerChooseContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTickerChooseContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_multi_ticker_choose_content, this, true);
        leftSearchView = findViewById(R.id.multi_ticker_left_search);
        rightCompareList = findViewById(R.id.multi_ticker_right_compare);
        // The filter is a method reference bound to the compare list, so each call reads its
        // selection at that moment rather than a copy taken here.
        leftSearchView.setFilter(rightCompareList::getSelectData);
    }

    public void setUsChart(boolean usChart) {
        this.usChart = usChart;
        leftSearchView.setUsChart(usChart);
    }

    public void setListeners(OnClickListener closeListener, MultiTickerRightCompareList.CompareListener compareListener) {
        rightCompareList.setCloseViewClick(closeListener);
        rightCompareList.setFinishCompareViewClic(compareListener);
    }

    public void init(String portfolioId, TickerKey tickerKey, int screenWidth, int regionId) {
        setData(portfolioId, tickerKey, screenWidth, regionId, null);
    }

    /**
     * The base ticker leads the compare list, followed by the tickers already chosen.
     */
    public void setData(String portfolioId, TickerKey tickerKey, int screenWidth, int regionId, List<TickerKey> selectedTickers) {
        // Kept for animateVisibility, where a value of zero or less falls back to the display
        // width.
        this.screenWidth = screenWidth;
        TickerItem baseItem = new TickerItem(tickerKey, regionId);
        List<TickerItem> chosenItems = new ArrayList<>();
        if (selectedTickers != null) {
            for (TickerKey key : selectedTickers) {
                // Null keys are skipped; each chosen item takes its region from its own key,
                // whereas the base item uses the regionId passed in.
                if (key != null) {
                    chosenItems.add(new TickerItem(key, key.getRegionId()));
                }
            }
        }
        rightCompareList.showCompareWithItems(baseItem, compareClickListener, chosenItems);
        leftSearchView.showSearchResults(portfolioId, searchClickListener, baseItem, null, 2, chosenItems);
    }

    public void setContentVisible(boolean visible) {
        animateVisibility(visible);
    }

    /**
     * Slides the panel in from the right edge, or out to it; the listener hears when it ends.
     */
    public void animateVisibility(final boolean visible) {
        // For example, screenWidth 0 on a 1080-pixel-wide display gives a slide of 1080 pixels.
        int width = screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
        if (visible) {
            // Showing first makes the view visible and parks it one full width to the right, so
            // the slide starts off-screen; hiding starts from the current position.
            setVisibility(VISIBLE);
            setTranslationX(width);
        }
        animate().translationX(visible ? 0 : width)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // View.animate() returns the same animator each time, so the listener is
                        // cleared here; otherwise a later animation would run this end handler
                        // too.
                        animate().setListener(null);
                        if (!visible) {
                            // The view becomes GONE only once the slide-out has finished, so the
                            // panel is seen leaving.
                            setVisibility(GONE);
                        }
                        if (animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }
                })
                .start();
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public interface ItemClickListener extends LoadMoreRecyclerAdapter.OnItemClickListener<Object> {
    }

    public interface OnItemClickListener extends ItemClickListener {
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public interface AnimationEndListener extends AnimationListener {
    }
}
