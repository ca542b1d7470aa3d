/*
 * Builds a table widget: a header split into a fixed part and a horizontally scrolling part sits
 * above a RecyclerView of rows, and the header's horizontal offset is kept equal to the rows'
 * offset. Every constructor runs init, which inflates the layout and looks up the views before
 * anything else can use them. Once an adapter is set, this view listens to both the header
 * scroller and the adapter. Header scrolls are pushed to the adapter, row scrolls move the header,
 * and every report is then passed to an optional outside listener.
 */
package com.talvidor.views.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.customviewmodule.R;
import com.talvidor.views.table.adapter.TableAdapter;

public class TalvidorTableView extends LinearLayout implements OnTableScrollListener {
    private TableCustomHorizontalScrollView headerScrolledLayout;
    private LinearLayout fixedHeaderLayout;
    private LinearLayout stickyHeadLayout;
    
    private View headerDivider;

    protected Context context;
    /**
     * Optional outside listener; it gets every scroll report after header and rows have been
     * synced, whichever scroller the report came from.
     */
    private OnTableScrollListener scrollViewListener;
    private TableCustomRecyclerView recyclerView;
    private TableAdapter adapter;
    private TableLinearLayoutManager layoutManager;

    public TalvidorTableView(Context context) {
        super(context);
        this.init(context);
    }

    public TalvidorTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public TalvidorTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public void setTableItemScrollViewListener(OnTableScrollListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * Each call appends another inflated copy of the layout to this view, so it runs once, from
     * the constructor.
     */
    public void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        inflate(context, R.layout.view_table_layout, this);
        initViews();
    }

    /**
     * Every id looked up here must exist in view_table_layout; a missing scroller or list makes
     * the calls below fail.
     */
    private void initViews() {
        stickyHeadLayout = findViewById(R.id.header_table_layout);
        fixedHeaderLayout = findViewById(R.id.header_table_fixed_layout);
        headerScrolledLayout = findViewById(R.id.header_table_scrolled_layout);
        headerDivider = findViewById(R.id.header_table_divider);
        headerScrolledLayout.setIntercept(true);
        recyclerView = findViewById(R.id.tableCustomRecyclerView);
        disableItemAnimations(recyclerView);
        layoutManager = new TableLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Only the header scroller is wired here; rows report through the adapter, which
        // setAdapter registers this view with.
        headerScrolledLayout.setScrollViewListener(this);
    }

    public void setStickyHeadLayoutBg(int color){
        stickyHeadLayout.setBackgroundColor(color);
    }

    /**
     * Zero durations make rows appear, vanish and move without animation. Turning off change
     * animations rebinds a changed row in its own holder instead of cross-fading with a second
     * copy.
     */
    private void disableItemAnimations(RecyclerView recyclerView) {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(0);
        animator.setRemoveDuration(0);
        animator.setMoveDuration(0);
        animator.setSupportsChangeAnimations(false);
        animator.setChangeDuration(0);
        recyclerView.setItemAnimator(animator);
    }

    /**
     * The header is built from the new adapter before the list receives it. With null,
     * refreshHeader changes nothing and the list's adapter is cleared.
     */
    public void setAdapter(TableAdapter adapter) {
        this.adapter = adapter;
        this.refreshHeader();
        if (this.adapter != null) {
            this.adapter.setScrollViewListener(this);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Call again whenever hasHeader or the header content changes. Both header containers are
     * emptied and rebuilt, and a null header view from the adapter leaves its container empty.
     */
    public void refreshHeader() {
        if (this.adapter != null) {
            fixedHeaderLayout.setVisibility(this.adapter.hasHeader() ? VISIBLE : GONE);
            headerScrolledLayout.setVisibility(this.adapter.hasHeader() ? VISIBLE : GONE);
            headerDivider.setVisibility(this.adapter.hasHeader() ? VISIBLE : GONE);
            if (this.adapter.hasHeader()) {
                // The divider is handed to the adapter before the header views are recreated.
                this.adapter.onHeaderBound(headerDivider);
                fixedHeaderLayout.removeAllViews();
                headerScrolledLayout.removeAllViews();
                View fixedHeaderView = this.adapter.createFixedHeaderView(context);
                if (fixedHeaderView != null) {
                    fixedHeaderLayout.addView(fixedHeaderView);
                }
                View scrolledHeaderView = this.adapter.createScrollHeaderView(context);
                if (scrolledHeaderView != null) {
                    headerScrolledLayout.addView(scrolledHeaderView);
                }
            } else {
                fixedHeaderLayout.removeAllViews();
                headerScrolledLayout.removeAllViews();
            }
        }

    }

    @Override
    public void onScrollChanged(TableCustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == headerScrolledLayout) {
            if (adapter != null) {
                adapter.syncScrollX(x);
            }
        } else {
            headerScrolledLayout.setScrollX(x);
        }
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onScrollChanged(scrollView, x, y, oldx, oldy);
        }
    }

    public TableCustomRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TableCustomHorizontalScrollView getHeaderScrolledLayout() {
        return headerScrolledLayout;
    }

}
