/*
 * Builds in code the search result row: a vertical stack of the topic name over its counts, both
 * made by TopicTexts and filled from a HotTopicListItem; unlike the hot row it has no rank number.
 */
package com.talvidor.dynamicmodule.community.topic.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicListItem;
import com.talvidor.resource.R;

/**
 * A topic search result: the topic name and its read and comment counts.
 */
public class ItemSearchTopicView extends LinearLayout implements ItemView<HotTopicListItem> {

    /**
     * Created once in initView and refilled on every setData, so a recycled row keeps its views.
     */
    private TalvidorTextView nameView;
    private TalvidorTextView countView;

    public ItemSearchTopicView(Context context) {
        super(context);
        initView(context);
    }

    public ItemSearchTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemSearchTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Children are added name first, so the name sits above the counts; dd12 pads every side.
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dd12);
        setPadding(padding, padding, padding, padding);
        nameView = TopicTexts.nameView(context);
        countView = TopicTexts.countView(context);
        addView(nameView);
        addView(countView);
    }

    /**
     * The listener and style callbacks are empty, so the row reacts to neither.
     */
    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setData(HotTopicListItem data) {
        nameView.setText(TopicTexts.topicName(data.topicName));
        // Reads "120" with comments null show as "120 · 0", and a name "gold" shows as "#gold".
        countView.setText(TopicTexts.counts(data.topicReadNumber, data.topicCommentNumber));
    }

    @Override
    public void setStyle(int style) {

    }
}
