/*
 * Hosts a titled card holding a horizontal, non-overscrolling strip of hot discussions fed by
 * IdeaHotDiscussionAdapter. setData sets the title, passes the model's discussionViewModelList to
 * the adapter, marks the strip with a scroll-flag tag and reports a throttled read event. A scroll
 * listener reports a throttled slide event each time scrolling comes to rest. A tap on the title
 * opens the full hot-discussion list through onRetry.
 */
package com.talvidor.dynamicmodule.community.discussion.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.idea.view.IdeaTitleView;
import com.talvidor.postItem.player.RetryListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemIdeaHotDiscussionListView extends LinearLayout implements View.OnClickListener, ItemView<DiscussionListItem>, RetryListener {

    private Context context;
    private RecyclerView recyclerView;
    private IdeaHotDiscussionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private IdeaTitleView titleView;

    public ItemIdeaHotDiscussionListView(Context context) {
        super(context);
        initView(context);
    }

    public ItemIdeaHotDiscussionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemIdeaHotDiscussionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_base_feed_card_with_title_layout, this);
        this.setOrientation(LinearLayout.VERTICAL);
        titleView = findViewById(R.id.ideaTitleView);
        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so discussions scroll sideways in data order.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.disableOverScroll(recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // A transparent divider of dd10 size acts as plain spacing between cards.
        DividerDecoration dividerDecoration = new DividerDecoration.DividerBuilder(getContext())
                .colorRes(com.talvidor.resource.R.color.transparent)
                .sizeRes(com.talvidor.resource.R.dimen.dd10)
                .build();
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new IdeaHotDiscussionAdapter(context);
        recyclerView.setAdapter(adapter);
        titleView.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the change to the idle state counts, so one drag or fling reports at most
                // once.
                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                    return;
                // The 'slide_7' key is checked with a 10000 ms argument; when ClickDebounceKt
                // reports it as throttled, no event is sent.
                if (ClickDebounceKt.isThrottled(10000L, "slide_7")) {
                    return;
                }
                // LinkedHashMap keeps the page, contentType and action entries in insertion order
                // in the event payload.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("page", SuperBaseActivity.lastPageName);
                params.put("contentType", Integer.valueOf(5));
                params.put("action", "slide");
                TalvidorReportManager.reportMapEvent(2032, params);
            }
        });
    }

    @Override
    public void setData(DiscussionListItem items) {
        titleView.setTitle(R.string.GGXQ_Comments_21010_1177);
        // A null model leaves the adapter's previous list in place, and the tag below is still set
        // from that list.
        if (items != null) {
            adapter.setItems(items.discussionViewModelList);
        }
        // With two or more cards the tag is FALSE, and with zero or one it is TRUE; for example,
        // three discussions give FALSE.
        if (adapter.getItemCount() > 1) {
            recyclerView.setTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag, Boolean.FALSE);
        } else {
            recyclerView.setTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag, Boolean.TRUE);
        }
        // Read reports use their own 'read_7' key, so they are throttled apart from slide reports;
        // this return happens only after the data and tag are already applied.
        if (ClickDebounceKt.isThrottled(10000L, "read_7")) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", SuperBaseActivity.lastPageName);
        params.put("contentType", Integer.valueOf(5));
        params.put("action", "read");
        TalvidorReportManager.reportMapEvent(2032, params);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onClick(View v) {
        // Title taps reuse onRetry, so both paths open the same route.
        onRetry();
    }

    @Override
    public void onRetry() {
        // Opens the hot-discussion list route with this view as the jump source.
        JumpRouter.jump(this, context, "hot_discussion_list_activity");
    }
}
