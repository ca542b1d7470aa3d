package com.talvidor.ticker.detail.homepage.totalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.view.TickerVisibleListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIILayoutView;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.TotalBidAskView;

/**
 * The level-2 panel of the quotes tab: a title row (the level tip and the level switch arrow),
 * the total-view book, and the NOII panel. In level-2 mode without a book (no level-2 data for the
 * user), the space under the title is left to the level-2 offer instead (the ad view).
 * The host is told through its TickerVisibleListener whenever the panel starts or stops showing
 * content.
 */
public class TotalView extends LinearLayout implements TotalViewContract {
    private final TextView tipsText;
    private final IconFontTextView switchIcon;
    private final FrameLayout adView;
    private final TotalBidAskView bidAskView;
    private final NOIILayoutView noiiLayoutView;

    private TickerVisibleListener visableListener;
    private TotalViewListener listener;
    private TickerKey tickerKey;
    private boolean level2Mode;
    private boolean nbbo;
    private boolean totalVisible = true;
    private boolean paused;
    private boolean contentVisible;

    public TotalView(Context context) {
        this(context, null);
    }

    public TotalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        tipsText = new TextView(context);
        tipsText.setId(R.id.total_tips_text);
        titleRow.addView(tipsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchIcon = new IconFontTextView(context);
        switchIcon.setText(com.talvidor.core.R.string.icon_chevron_down);
        titleRow.addView(switchIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adView = new FrameLayout(context);
        adView.setVisibility(GONE);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bidAskView = new TotalBidAskView(context);
        addView(bidAskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        noiiLayoutView = new NOIILayoutView(context);
        noiiLayoutView.setVisibility(GONE);
        addView(noiiLayoutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVisableListener(TickerVisibleListener listener) {
        this.visableListener = listener;
    }

    public void setSwtichIconClickListener(View.OnClickListener listener) {
        switchIcon.setOnClickListener(listener);
    }

    public View getSwitchIcon() {
        return switchIcon;
    }

    /**
     * In level-2 mode the panel stays up even before (or without) a book, showing the offer.
     */
    public void setLevel2Mode(boolean level2Mode) {
        this.level2Mode = level2Mode;
        refresh();
    }

    public boolean getAdviewIsVisable() {
        return adView.getVisibility() == VISIBLE;
    }

    public boolean getIsNbbo() {
        return nbbo;
    }

    public void setEnabledState(boolean enabled) {
        setEnabled(enabled);
        switchIcon.setEnabled(enabled);
    }

    /**
     * Drops the book and the host's listener when the page goes away.
     */
    public void release() {
        listener = null;
        visableListener = null;
        bidAskView.clear();
    }

    @Override
    public void refresh() {
        if (paused) {
            return;
        }
        boolean hasBook = listener != null && listener.count > 0;
        bidAskView.setData(hasBook ? listener : null);
        bidAskView.setVisibility(totalVisible && hasBook ? VISIBLE : GONE);
        adView.setVisibility(level2Mode && !hasBook ? VISIBLE : GONE);
        boolean visible = hasBook || level2Mode;
        setVisibility(visible ? VISIBLE : GONE);
        if (visible != contentVisible) {
            contentVisible = visible;
            if (visableListener != null) {
                visableListener.onVisibleChanged(visible, this);
            }
        }
    }

    @Override
    public void setListener(TotalViewListener listener) {
        this.listener = listener;
        refresh();
    }

    @Override
    public void setTotalVisible(boolean visible) {
        totalVisible = visible;
        refresh();
    }

    @Override
    public void setNoiiVisible(boolean visible) {
        noiiLayoutView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public NOIILayoutView getNoiiLayoutView() {
        return noiiLayoutView;
    }

    @Override
    public TotalBidAskView getTotalBidAskView() {
        return bidAskView;
    }

    @Override
    public void onShow() {
        refresh();
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onResume() {
        paused = false;
        refresh();
    }

    /**
     * While paused, new books are kept but not drawn; onResume draws the latest.
     */
    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void setNbbo(boolean nbbo) {
        this.nbbo = nbbo;
    }

    /**
     * A new ticker drops the previous one's book.
     */
    @Override
    public void setTickerKey(TickerKey tickerKey) {
        if (this.tickerKey != null && tickerKey != null && !String.valueOf(this.tickerKey.tickerId).equals(tickerKey.tickerId)) {
            listener = null;
            refresh();
        }
        this.tickerKey = tickerKey;
        if (tickerKey != null) {
            noiiLayoutView.setTickerKey(tickerKey);
        }
    }
}
