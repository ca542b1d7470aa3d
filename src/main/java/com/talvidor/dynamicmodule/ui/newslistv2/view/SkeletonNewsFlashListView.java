/*
 * Displays a fixed placeholder list. It inflates skeleton_news_flash_list into this LinearLayout
 * and fills its vertical RecyclerView, through a NewsListAdapter, with ten blank ListItems that
 * carry no data.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SkeletonNewsFlashListView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;

    public SkeletonNewsFlashListView(Context context) {
        super(context);
        // All three constructors run initView, so the list is built whether the view is created in
        // code or from XML.
        initView(context);
    }

    public SkeletonNewsFlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkeletonNewsFlashListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with this view as the root, so the layout's views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.skeleton_news_flash_list, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        NewsListAdapter newsListAdapter = new NewsListAdapter();
        List<ListItem> list = new ArrayList<>();
        // Ten items with no content. Each carries only viewType 800, the same type NewsFlashModel
        // gives real flash items, so the adapter treats them as flash rows.
        for (int i = 0; i < 10; i++) {
            ListItem item = new ListItem();
            item.viewType = 800;
            list.add(item);
        }
        recyclerView.setAdapter(newsListAdapter);
        newsListAdapter.setItems(list);
        newsListAdapter.notifyDataSetChanged();
    }
}
