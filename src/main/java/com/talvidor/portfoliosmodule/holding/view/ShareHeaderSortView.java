/*
 * Draws a sortable column header for the holdings list and turns taps into sort requests. Four
 * column areas (name, day gain, open gain, market) share this view as their click listener.
 * onClick resets the other columns, advances the tapped column through its three-state cycle and
 * reports the new state through OnSortChangeListener. After any click at most one column is not
 * SORT_NONE, and each per-column setter both records the state and redraws its text or arrows.
 * setDayGainLabelVisible switches between the full header and one with the day gain column and
 * sort indicators hidden.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;

public class ShareHeaderSortView extends LinearLayout implements View.OnClickListener{
    public static final int SORT_NONE = 0; // 不排序
    public static final int SORT_UP = 1; // 升序
    public static final int SORT_DOWN = 2; // 降序

    /**
     * Optional; while it is null, clicks still update the header but nobody is notified.
     */
    private OnSortChangeListener sortChangeListener;

    private TextView nameOrderText;
    private ImageView dayGainUpArrow;
    private ImageView dayGainDownArrow;
    private ImageView openGainUpArrow;
    private ImageView openGainDownArrow;
    private ImageView marketUpArrow;
    private ImageView marketDownArrow;
    private TextView marketCostText;

    private LinearLayout nameOrderLayout;
    private LinearLayout dayGainOrderLayout;
    private LinearLayout openGainOrderLayout;
    private LinearLayout marketOrderLayout;

    /**
     * Current state of each column; onClick keeps at most one of these away from SORT_NONE by
     * resetting the other three before advancing the clicked one.
     */
    private int nameSortType = SORT_NONE;
    private int dayGainSortType = SORT_NONE;
    private int openGainSortType = SORT_NONE;
    private int marketSortType = SORT_NONE;

    public void setOnSortChangeListener(OnSortChangeListener onSortChangeListener) {
        this.sortChangeListener = onSortChangeListener;
    }

    public ShareHeaderSortView(Context context) {
        this(context, null);
    }

    public ShareHeaderSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views must be inflated before listeners are bound and before the four setters run, since the
     * setters write to the child views; the setters then show every column in its unsorted state.
     */
    public ShareHeaderSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindClickListeners();
        setNameSortTypeView(nameSortType);
        setDayGainSortTypeView(dayGainSortType);
        setOpenGainSortTypeView(openGainSortType);
        setMarketSortTypeView(marketSortType);
    }

    private void initViews(Context context) {
        // Inflating with this as root adds the layout's children directly to this LinearLayout, so
        // the findViewById calls below search them.
        inflate(context, R.layout.layout_header_sort_view, this);

        nameOrderLayout = findViewById(R.id.ll_header_name_order);
        dayGainOrderLayout = findViewById(R.id.ll_header_dayGain_order);
        openGainOrderLayout = findViewById(R.id.ll_header_openGain_order);
        marketOrderLayout = findViewById(R.id.ll_header_market_order);

        nameOrderText = findViewById(R.id.header_name_order);

        dayGainUpArrow = findViewById(R.id.iv_up_dayGain);
        dayGainDownArrow = findViewById(R.id.iv_down_dayGain);

        openGainUpArrow = findViewById(R.id.iv_up_openGain);
        openGainDownArrow = findViewById(R.id.iv_down_openGain);

        marketUpArrow = findViewById(R.id.iv_up_market);
        marketDownArrow = findViewById(R.id.iv_down_market);

        marketCostText = findViewById(R.id.tv_market_cost);
    }

    private void bindClickListeners() {
        nameOrderLayout.setOnClickListener(this);
        dayGainOrderLayout.setOnClickListener(this);
        openGainOrderLayout.setOnClickListener(this);
        marketOrderLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch resets the other three columns, advances the clicked column, redraws it and
        // notifies the listener only about the clicked column; the columns that were reset are not
        // reported.
        int viewId = view.getId();
        if (viewId == R.id.ll_header_name_order) {
            setDayGainSortTypeView(SORT_NONE);
            setOpenGainSortTypeView(SORT_NONE);
            setMarketSortTypeView(SORT_NONE);
            // The name column cycles NONE, UP, DOWN, back to NONE, so the first click sorts A-Z.
            if (nameSortType == SORT_NONE) {
                nameSortType = SORT_UP;
            } else if (nameSortType == SORT_UP) {
                nameSortType = SORT_DOWN;
            } else {
                nameSortType = SORT_NONE;
            }
            setNameSortTypeView(nameSortType);
            if (sortChangeListener != null) {
                sortChangeListener.onNameSortChanged(nameSortType);
            }
        } else if (viewId == R.id.ll_header_dayGain_order) {
            // Resetting through the setter also clears the stored state, so a later click on the
            // name column starts again from UP.
            setNameSortTypeView(SORT_NONE);
            setOpenGainSortTypeView(SORT_NONE);
            setMarketSortTypeView(SORT_NONE);
            // Numeric columns cycle the other way, NONE, DOWN, UP, NONE, so the first click sorts
            // descending; e.g. three clicks on day gain return it to unsorted.
            if (dayGainSortType == SORT_NONE) {
                dayGainSortType = SORT_DOWN;
            } else if (dayGainSortType == SORT_DOWN) {
                dayGainSortType = SORT_UP;
            } else {
                dayGainSortType = SORT_NONE;
            }
            setDayGainSortTypeView(dayGainSortType);
            if (sortChangeListener != null) {
                sortChangeListener.onDayGainSortChanged(dayGainSortType);
            }
        } else if (viewId == R.id.ll_header_openGain_order) {
            setNameSortTypeView(SORT_NONE);
            setDayGainSortTypeView(SORT_NONE);
            setMarketSortTypeView(SORT_NONE);

            if (openGainSortType == SORT_NONE) {
                openGainSortType = SORT_DOWN;
            } else if (openGainSortType == SORT_DOWN) {
                openGainSortType = SORT_UP;
            } else {
                openGainSortType = SORT_NONE;
            }
            setOpenGainSortTypeView(openGainSortType);
            if (sortChangeListener != null) {
                sortChangeListener.onOpenGainSortChanged(openGainSortType);
            }
        } else if (viewId == R.id.ll_header_market_order) {
            setNameSortTypeView(SORT_NONE);
            setDayGainSortTypeView(SORT_NONE);
            setOpenGainSortTypeView(SORT_NONE);

            if (marketSortType == SORT_NONE) {
                marketSortType = SORT_DOWN;
            } else if (marketSortType == SORT_DOWN) {
                marketSortType = SORT_UP;
            } else {
                marketSortType = SORT_NONE;
            }
            setMarketSortTypeView(marketSortType);
            if (sortChangeListener != null) {
                sortChangeListener.onMarketSortChanged(marketSortType);
            }
        }
    }

    /**
     * Each setter both stores the state and redraws, which is why resetting a column in onClick
     * also restarts its cycle. For the name column NONE and UP show the same A-Z text and differ
     * only in color.
     */
    private void setNameSortTypeView(int sortFlag) {
        this.nameSortType = sortFlag;
        switch (sortFlag) {
            case SORT_UP:
                nameOrderText.setText("A-Z");
                nameOrderText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
                break;
            case SORT_DOWN:
                nameOrderText.setText("Z-A");
                nameOrderText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
                break;
            case SORT_NONE:
            default:
                nameOrderText.setText("A-Z");
                nameOrderText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc303));
        }
    }

    /**
     * Only the arrow matching the direction gets the selected image; NONE and any unknown value
     * fall through to default and show both arrows unselected.
     */
    private void setDayGainSortTypeView(int sortFlag) {
        this.dayGainSortType = sortFlag;
        switch (sortFlag) {
            case SORT_UP:
                dayGainUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_selected);
                dayGainDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_unselected);
                break;
            case SORT_DOWN:
                dayGainUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_unselected);
                dayGainDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_selected);
                break;
            case SORT_NONE:
            default:
                dayGainUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_unselected);
                dayGainDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_unselected);
        }
    }

    /**
     * Same arrow scheme as setDayGainSortTypeView, applied to the open gain column.
     */
    private void setOpenGainSortTypeView(int sortFlag) {
        this.openGainSortType = sortFlag;
        switch (sortFlag) {
            case SORT_UP:
                openGainUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_selected);
                openGainDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_unselected);
                break;
            case SORT_DOWN:
                openGainUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_unselected);
                openGainDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_selected);
                break;
            case SORT_NONE:
            default:
                openGainUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_unselected);
                openGainDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_unselected);
        }
    }

    /**
     * Same arrow scheme as setDayGainSortTypeView, applied to the market column.
     */
    private void setMarketSortTypeView(int sortFlag) {
        this.marketSortType = sortFlag;
        switch (sortFlag) {
            case SORT_UP:
                marketUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_selected);
                marketDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_unselected);
                break;
            case SORT_DOWN:
                marketUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_unselected);
                marketDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_selected);
                break;
            case SORT_NONE:
            default:
                marketUpArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_up_unselected);
                marketDownArrow.setImageResource(com.talvidor.resource.R.drawable.ic_arrow_down_unselected);
        }
    }
    /**
     * Shows or hides the day gain column, the name order text and the arrow containers of three
     * columns together, and switches the cost heading between two strings. Sort state is left as
     * it is, and the open gain and market layouts stay visible with their click listeners.
     */
    public void setDayGainLabelVisible(boolean visible) {
        dayGainOrderLayout.setVisibility(visible ? VISIBLE : GONE);
        nameOrderText.setVisibility(visible ? VISIBLE : GONE);

        findViewById(R.id.ll_openGain_arrow).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.ll_dayGain_arrow).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.ll_market_arrow).setVisibility(visible ? VISIBLE : GONE);
        marketCostText.setText(visible ? getContext().getString(R.string.Android_market_cost) : getContext().getString(R.string.Android_shares_cost_basis));
    }
    /**
     * Each callback receives one of SORT_NONE, SORT_UP or SORT_DOWN, and runs after the header has
     * already redrawn that column.
     */
    public interface OnSortChangeListener {
        void onNameSortChanged(int sortType);

        void onDayGainSortChanged(int sortType);

        void onOpenGainSortChanged(int sortType);

        void onMarketSortChanged(int sortType);
    }
}
