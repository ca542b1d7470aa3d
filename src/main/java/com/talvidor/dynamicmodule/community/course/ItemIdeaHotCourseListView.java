/*
 * Feed card that shows a title above a vertical list of hot courses. setData fills the adapter
 * from a HotCourseSection and reports a "read" event. A scroll that comes to rest reports a
 * "slide" event. Tapping the title opens the section's moreUrl in a themed web view. Both events
 * go out as report id 2032 with content type 7, and each is sent at most once per 10 seconds under
 * its own throttle key.
 */
package com.talvidor.dynamicmodule.community.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.WebUrlBuilder;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.idea.view.IdeaTitleView;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemIdeaHotCourseListView extends LinearLayout implements View.OnClickListener, ItemView<HotCourseSection> {
    /**
     * Kept for the navigation in onClick.
     */
    private Context context;
    private IdeaTitleView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HotCourseAdapter adapter;
    private HotCourseSection data;

    public ItemIdeaHotCourseListView(Context context) {
        super(context);
        initView(context);
    }

    public ItemIdeaHotCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemIdeaHotCourseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors funnel here, so the layout is inflated once whichever constructor the
     * framework uses.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_base_feed_card_with_title_layout, this);

        setOrientation(LinearLayout.VERTICAL);
        titleView = (IdeaTitleView) findViewById(R.id.ideaTitleView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Draws a 1-thickness divider between rows, colored and inset from the theme's page
        // margin.
        DividerItemDecoration decoration = new DividerItemDecoration.DividerBuilder(context)
                .setMargin(ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin), 0)
                .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                .setThickness(1).build();
        recyclerView.addItemDecoration(decoration);

        DensityUtils.setupRecyclerView(recyclerView);
        // Nested scrolling is switched off, so the list does not take part in the scrolling of the
        // feed that contains it.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new HotCourseAdapter(context);
        recyclerView.setAdapter(adapter);

        // The cast relies on the inflated layout giving the list margin-capable layout params. The
        // top margin is cleared and the bottom margin set to 10 dp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = ScreenUtils.dpToPx(context, 10);
        recyclerView.setLayoutParams(params);

        titleView.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reports only when scrolling settles, not for each scroll movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isThrottled is true while the 10000 ms window for "slide_2" is open, so
                    // repeated scrolls within it send nothing. "read_2" is a separate key, so
                    // reads and slides are throttled independently.
                    if (!ClickDebounceKt.isThrottled(10000, "slide_2")) {
                        Map<String, Object> map = new LinkedHashMap<>();
                        map.put("page", SuperBaseActivity.lastPageName);
                        map.put("contentType", 7);
                        map.put("action", "slide");
                        TalvidorReportManager.reportMapEvent(2032, map);
                    }

                }
            }
        });
    }

    @Override
    public void setData(HotCourseSection data) {
        this.data = data;
        titleView.setTitle(R.string.SQ_SY_STR_001);
        // Null data leaves the previous items in place, but the read event below is still
        // reported.
        if (data != null) {
            adapter.replaceItems(data.ideaHotCourseViewModelList);
        }
        if (!ClickDebounceKt.isThrottled(10000, "read_2")) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("page", SuperBaseActivity.lastPageName);
            map.put("contentType", 7);
            map.put("action", "read");
            TalvidorReportManager.reportMapEvent(2032, map);
        }
    }

    @Override
    public void onClick(View view) {
        // Without data the title tap does nothing. Otherwise the web page is opened with the same
        // string resource as its title that the card shows.
        if (data != null) {
            String url = new WebUrlBuilder(data.moreUrl)
                    .withSupportTheme(true)
                    .build();
            JumpRouter.jump(view, context, ActionCollection.buildWebViewUrl(url, getResources().getString(R.string.SQ_SY_STR_001)));
        }
    }

    /**
     * The action listener and style hooks of ItemView are accepted and ignored.
     */
    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
