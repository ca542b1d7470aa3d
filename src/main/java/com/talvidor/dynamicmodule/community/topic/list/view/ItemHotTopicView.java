/*
 * Builds a hot topic row in code: a bold rank number on the left and a column with the topic name
 * over its counts, both texts coming from TopicTexts. setData fills only the texts and
 * setTopicSerialNumber sets the number and its colour, so a row shows the right rank only when the
 * latter is also called for its position.
 */
package com.talvidor.dynamicmodule.community.topic.list.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicItem;
import com.talvidor.resource.R;

/**
 * A ranked hot topic row: position number, topic name, and its read and comment counts.
 */
public class ItemHotTopicView extends LinearLayout implements ItemView<HotTopicItem> {

    /**
     * Three entries, so only zero-based positions 0 to 2 get a highlighted number.
     */
    private final int[] rankColors = {R.attr.fz007, R.attr.fz008, R.attr.fz009};

    private TalvidorTextView serialNumberView;
    private TalvidorTextView nameView;
    private TalvidorTextView countView;

    public ItemHotTopicView(Context context) {
        super(context);
        initView(context);
    }

    public ItemHotTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemHotTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same dd12 size pads all four sides and separates the number from the text column.
        int padding = getResources().getDimensionPixelSize(R.dimen.dd12);
        setPadding(padding, padding, padding, padding);
        serialNumberView = new TalvidorTextView(context);
        serialNumberView.setTypeface(Typeface.DEFAULT_BOLD);
        // The size is given in pixels, so TEXT_SIZE_16 is used as a pixel value.
        serialNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TalvidorTextView.TEXT_SIZE_16);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.setMarginEnd(padding);
        addView(serialNumberView, numberParams);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        nameView = TopicTexts.nameView(context);
        countView = TopicTexts.countView(context);
        textLayout.addView(nameView);
        textLayout.addView(countView);
        // Width 0 with weight 1 lets the text column take all the space left after the number.
        addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Taps and styles are not handled by this row; both callbacks do nothing.
     */
    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setData(HotTopicItem data) {
        nameView.setText(TopicTexts.topicName(data.topicName));
        countView.setText(TopicTexts.counts(data.topicReadNumber, data.topicCommentNumber));
    }

    @Override
    public void setStyle(int style) {

    }

    /**
     * serialNumber is zero-based: position 0 shows "1".
     */
    public void setTopicSerialNumber(int serialNumber) {
        serialNumberView.setText(String.valueOf(serialNumber + 1));
        // Position 1 shows "2" in fz008, and position 3 shows "4" in zx003. serialNumber must not
        // be negative: a negative value passes the length check and indexes rankColors out of
        // range.
        int color = serialNumber < rankColors.length ? rankColors[serialNumber] : R.attr.zx003;
        // The attribute is resolved against the view's theme each time the number is set.
        serialNumberView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), color));
    }
}
