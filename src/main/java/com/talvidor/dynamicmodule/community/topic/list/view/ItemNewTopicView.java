/*
 * Builds in code the row that offers to create the searched topic: a single name text, padded on
 * every side and coloured apart from the normal topic rows.
 */
package com.talvidor.dynamicmodule.community.topic.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.community.topic.list.item.NewTopicItem;
import com.talvidor.resource.R;

/**
 * The row that creates the searched topic; it shows the topic as it will be named.
 */
public class ItemNewTopicView extends LinearLayout implements ItemView<NewTopicItem> {

    private TalvidorTextView nameView;

    public ItemNewTopicView(Context context) {
        super(context);
        initView(context);
    }

    public ItemNewTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemNewTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // dd12 pads all four sides, matching the other topic rows.
        int padding = getResources().getDimensionPixelSize(R.dimen.dd12);
        setPadding(padding, padding, padding, padding);
        nameView = TopicTexts.nameView(context);
        // Set after TopicTexts.nameView has applied zx001, so cg006 replaces the shared name
        // colour for this row only.
        nameView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
        addView(nameView);
    }

    /**
     * Both callbacks are empty, so listeners and styles passed in have no effect here.
     */
    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setData(NewTopicItem data) {
        // mTitle holds the search keyword; "gold" shows as "#gold", and a null title shows "#"
        // alone.
        nameView.setText(TopicTexts.topicName(data.mTitle));
    }

    @Override
    public void setStyle(int style) {

    }
}
