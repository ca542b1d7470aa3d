package com.talvidor.ticker.detailsub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.widget.adapter.ExpandableGroupAdapter;

/**
 * The option chain table: the column headers of the adapter (left side, strike, right side; the
 * left one only while both sides are shown) over the chain list, with an empty-state layer
 * (optionEmptyLayout) over the list.
 */
public class TalvidorOptionTableV2View extends LinearLayout {
    private final LinearLayout headerLayout;
    private final RecyclerView recyclerView;
    private final LoadingLayout emptyLayout;
    private ExpandableGroupAdapter adapter;
    private String optionAction;

    private final RecyclerView.AdapterDataObserver headerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            buildHeader();
        }
    };

    public TalvidorOptionTableV2View(Context context) {
        this(context, null);
    }

    public TalvidorOptionTableV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new OptionLayoutV2Manager(context));
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout = new LoadingLayout(context);
        emptyLayout.setId(R.id.optionEmptyLayout);
        emptyLayout.setVisibility(GONE);
        content.addView(emptyLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setAdapter(ExpandableGroupAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(headerObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            if (optionAction != null) {
                adapter.setOptionAction(optionAction);
            }
            adapter.registerAdapterDataObserver(headerObserver);
        }
        recyclerView.setAdapter(adapter);
        buildHeader();
    }

    /** Which sides the table shows: "call", "put" or "all". */
    public void setOptionAction(String action) {
        this.optionAction = action;
        if (adapter != null) {
            adapter.setOptionAction(action);
        }
        buildHeader();
    }

    /** Rebinds the rows, for quotes that changed in place. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /** The list, the view that scrolls inside the page's scrollable layout. */
    public View getScrollView() {
        return recyclerView;
    }

    /** The first strike row on screen (for a guide bubble), or null. */
    public View getAnchorView() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder != null && holder.getItemViewType() == ExpandableGroupAdapter.TYPE_LEG) {
                return child;
            }
        }
        return null;
    }

    private void buildHeader() {
        headerLayout.removeAllViews();
        if (adapter == null || !adapter.isHeaderEnabled()) {
            headerLayout.setVisibility(GONE);
            return;
        }
        headerLayout.setVisibility(VISIBLE);
        View left = adapter.createLeftHeaderView(getContext());
        View fix = adapter.createFixHeaderView(getContext());
        View right = adapter.createRightHeaderView(getContext());
        if (left != null && "all".equalsIgnoreCase(optionAction)) {
            headerLayout.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (fix != null) {
            headerLayout.addView(fix, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (right != null) {
            headerLayout.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
