/*
 * Inflates a row that shows a comment-type search result's date, type label and highlighted title,
 * and sends a tap to a detail screen chosen by the item's type. setData stores the item that
 * onClick later reads, so a row is only meaningful after it has been bound. Each bind also sends a
 * read report through reportRead.
 */
package com.talvidor.commonmodule.globalsearch.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.CommentItem;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class TabCommentsItemView extends LinearLayout implements View.OnClickListener, ItemView<CommentItem> {
    public TalvidorTextView typeView;
    public TalvidorTextView titleView;
    public TalvidorTextView timeView;
    public LinearLayout rootView;

    /**
     * Kept from construction and used both to look up string resources and as the starting context
     * for jumps.
     */
    private Context context;
    /**
     * Holds the last non-null item passed to setData; onClick and reportRead read its fields.
     */
    private CommentItem item;

    public TabCommentsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabCommentsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.search_tab_item_comments_view, this);
        timeView = (TalvidorTextView) findViewById(R.id.tv_time);
        titleView = (TalvidorTextView) findViewById(R.id.tv_title);
        typeView = (TalvidorTextView) findViewById(R.id.tv_type);
        rootView = (LinearLayout) findViewById(R.id.ll_root);
        // The listener goes on the inner root layout rather than on this view, so taps anywhere in
        // the inflated row reach onClick.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The topic bean is built with uuid and title for every type, but only the 16 and 512
        // branches use it.
        TopicDetailBean topicDetailBean = new TopicDetailBean(item.uuid, item.title);
        switch (item.type) {
            case 16:
                topicDetailBean.subjectType = 16;
                JumpRouter.jump(context,  ActionCollection.buildTopicDetailAction(topicDetailBean));
                break;
            case 512:
                topicDetailBean.subjectType = 512;
                JumpRouter.jump(context,  ActionCollection.buildTopicDetailAction(topicDetailBean));
                break;
            case 2:
                // An empty uuid has no content page to open, so the tap is ignored.
                if (!TextUtils.isEmpty(item.uuid)) {
                    JumpRouter.jump(context, ActionCollection.buildContentDetailAction(item.uuid));
                }
                break;
            // For any other type, a tap does nothing.
            default:
                break;
        }
    }

    @Override
    public void setData(CommentItem data) {
        // A null item leaves the previously bound item and its texts on screen.
        if (data == null) return;
        this.item = data;
        // Date(long) takes milliseconds since the epoch, so time must be in that unit and not in
        // seconds.
        timeView.setText(DateUtils2.formatDate(new Date(item.time)));
        switch (item.type) {
            case 16:
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(context.getResources().getString(R.string.SC_Tool_431_1027));
                break;
            case 512:
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(context.getResources().getString(R.string.SC_Tool_431_1028));
                break;
            case 2:
                // INVISIBLE instead of GONE hides the label but keeps its space in the layout.
                typeView.setVisibility(View.INVISIBLE);
                break;
            // Other types leave the label's text and visibility as the previously shown item set
            // them.
            default:
                break;
        }
        SearchUtils.highlightText(titleView, item.title, item.highlight);
        // Runs on every bind, so repeated binds of the same uuid depend on the throttle inside
        // reportRead.
        reportRead(item.uuid);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    // Reports a read event, at most once per item within 10 seconds
    private void reportRead(String uuid){
        // The key joins a fixed prefix and the uuid, so each item is throttled on its own; a null
        // uuid becomes the text "null", and all such items share one key.
        if (!ClickDebounceKt.isThrottled(10000L, "read_1" + uuid)) {
            // LinkedHashMap keeps the fields in insertion order when the event is reported.
            Map<String, Object> eventMap = new LinkedHashMap<>();
            eventMap.put("page", SuperBaseActivity.lastPageName);
            eventMap.put("contentType", 1);
            eventMap.put("contentId", uuid);
            eventMap.put("action", "read");
            TalvidorReportManager.reportMapEvent(2032, eventMap);
        }
    }
}
