/*
 * Section row that shows recommended tickers in a three-column grid. Each setData call sets a new
 * GridLayoutManager, item animator and RecommendAdapter on the inner LMRecyclerView, so rebinding
 * replaces the whole grid. The adapter receives data.recommendTickerlist before it is attached.
 */
package com.talvidor.commonmodule.globalsearch.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.adapter.RecommendAdapter;
import com.talvidor.commonmodule.globalsearch.item.list.RecommendItem;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;

public class RecommendView extends LinearLayout implements ItemView<RecommendItem> {
    public RecommendView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(RecommendItem data) {
        // The list view is looked up on every bind because it is never cached after inflation.
        LMRecyclerView recommendRecyclerView = findViewById(R.id.recommend_recyclerview_id);
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter per bind means no state from the previous item survives when the row is
        // recycled.
        RecommendAdapter adapter = new RecommendAdapter(recommendRecyclerView, null, -1);
        adapter.updateItems(data.recommendTickerlist);
        recommendRecyclerView.setAdapter(adapter);
    }


    @Override
    public void setStyle(int style) {

    }

    public void initView(Context context) {
        inflate(context, R.layout.search_recommend_view, this);
    }
}
