/*
 * Builds a feed card with a title and a horizontal row of trade note cards. The card takes its
 * data from TradeNoteSection. initView inflates the card and wires the layout manager, the spacing
 * decoration and the adapter once, from every constructor. setData then pushes the section's list
 * into the adapter, which diffs it against what is already shown, and tags the list with a scroll
 * flag that depends on the item count. Clicking the title opens the full hot trade note list
 * through the same route as onRetry.
 */
package com.talvidor.dynamicmodule.community.tradenote.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.idea.view.IdeaTitleView;
import com.talvidor.postItem.player.RetryListener;

public class ItemIdeaHotTradeNoteListView extends LinearLayout implements View.OnClickListener, ItemView<TradeNoteSection>, RetryListener {
    private IdeaTitleView titleView;
    private RecyclerView recyclerView;
    private IdeaHotTradeNoteAdapter adapter;
    private LinearLayoutManager layoutManager;

    private Context context;

    public ItemIdeaHotTradeNoteListView(Context context) {
        super(context);
        initView(context);
    }

    public ItemIdeaHotTradeNoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemIdeaHotTradeNoteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the views and the adapter exist before any setData call.
     */
    private void initView(Context context) {
        this.context = context;

        // The layout is inflated into this LinearLayout itself, and the title and list are then
        // looked up from it.
        View.inflate(context, R.layout.view_base_feed_card_with_title_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        titleView = findViewById(R.id.ideaTitleView);

        recyclerView = findViewById(R.id.recyclerView);
        // Cards scroll sideways, starting from the left (not reversed).
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.setupRecyclerView(recyclerView);
        // The list is set not to take focus in touch mode, and focus is then requested on it right
        // away.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        // The divider is transparent and dd10 in size, so it only adds gaps between cards.
        DividerDecoration dividerDecoration = new DividerDecoration.DividerBuilder(getContext())
                .colorRes(com.talvidor.resource.R.color.transparent)
                .sizeRes(com.talvidor.resource.R.dimen.dd10)
                .build();
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new IdeaHotTradeNoteAdapter(context);
        recyclerView.setAdapter(adapter);

        titleView.setOnClickListener(this);
    }


    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(TradeNoteSection data) {
        // The title is set again on each bind, whether or not data is present.
        titleView.setTitle(R.string.GGXQ_Comments_21010_1121);
        // With null data, the adapter keeps the items it already had.
        if (data != null) {
            adapter.setItems(data.tradeNoteViewModelList);
        }
        // The flag is false when there are two or more cards and true for zero or one card. The
        // code that reads this tag is elsewhere.
        if (adapter.getItemCount() > 1) {
            recyclerView.setTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag, false);
        } else {
            recyclerView.setTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag, true);
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void onClick(View v) {
        onRetry();
    }

    @Override
    public void onRetry() {
        // Opens the hot trade note list through the router by its route key, with this view as the
        // source.
        JumpRouter.jump(this, context, "simulated_hot_trade_note_list");
    }

}
