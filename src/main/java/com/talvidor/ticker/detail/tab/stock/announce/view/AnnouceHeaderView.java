package com.talvidor.ticker.detail.tab.stock.announce.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.announce.activity.TickerBonusMoreActivity;
import com.talvidor.ticker.detail.tab.stock.announce.holder.DividendItemHolder;
import com.talvidor.ticker.detail.tab.stock.announce.holder.DividendTitleHolder;
import com.talvidor.ticker.detail.tab.stock.announce.holder.SplitItemHolder;
import com.talvidor.ticker.detail.tab.stock.announce.holder.SplitTitleHolder;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.AnnounceHeaderModel;

/**
 * The head of the announcements tab: the latest dividend and the latest split, each under a title
 * that opens all of them (TickerBonusMoreActivity, dividends first, splits second). Built in code,
 * as BigTitleView is. The announcement type filter (model.announcementTypes) is not drawn
 * yet: AnnounceBean gives the types no shape (Object), so there is no name or id to show; the
 * listener, the last choice and hasAnnounceList are kept for it.
 */
public class AnnouceHeaderView extends LinearLayout {

    /**
     * Told of the announcement type the user picked (its id as the request's typeIds).
     */
    public interface AnnounceHeaderListener {
        void onPressReleaseTab(String source);
    }

    private AnnounceHeaderListener pressReleaseTabListener;
    private boolean hasAnnounceList;
    private String source = "";

    public AnnouceHeaderView(Context context) {
        this(context, null);
    }

    public AnnouceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setmOnPressReleaseTabClick(AnnounceHeaderListener listener) {
        this.pressReleaseTabListener = listener;
    }

    public void setHasAnnouncList(boolean hasAnnounceList) {
        this.hasAnnounceList = hasAnnounceList;
    }

    /**
     * Rebuilds the head for the ticker; source is the announcement type picked last, kept so a
     * rebind shows the same choice.
     */
    public void bindData(String tickerId, AnnounceHeaderModel model, String source) {
        this.source = source == null ? "" : source;
        removeAllViews();
        if (model == null) {
            return;
        }
        if (model.dividend != null) {
            addSectionTitle(tickerId, R.string.GGXQ_GSSJ_2103_1002, "0");
            addView(new DividendTitleHolder(this, false).itemView);
            DividendItemHolder itemHolder = new DividendItemHolder(this);
            itemHolder.bind(model.dividend);
            addView(itemHolder.itemView);
        }
        if (model.split != null) {
            addSectionTitle(tickerId, R.string.GGXQ_GSSJ_2103_1014, "1");
            addView(new SplitTitleHolder(this, false).itemView);
            SplitItemHolder itemHolder = new SplitItemHolder(this, false);
            itemHolder.bind(model.split);
            addView(itemHolder.itemView);
        }
    }

    private void addSectionTitle(String tickerId, int titleRes, String tab) {
        BigTitleView titleView = new BigTitleView(getContext());
        titleView.setTitleTv(getContext().getString(titleRes));
        titleView.setArrowIvStatus(true);
        titleView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), TickerBonusMoreActivity.class);
            intent.putExtra("key_ticker_id", tickerId);
            intent.putExtra("dividend_split_tab", tab);
            getContext().startActivity(intent);
        });
        addView(titleView);
    }
}
