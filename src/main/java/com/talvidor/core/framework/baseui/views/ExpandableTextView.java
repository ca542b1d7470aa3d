package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A text that shows its first lines only, ending in an ellipsis, until it is expanded; toggling
 * folds it again. The listener is told of each change.
 */
public class ExpandableTextView extends TalvidorTextView {
    private static final int DEFAULT_COLLAPSED_LINES = 3;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    private int collapsedLines = DEFAULT_COLLAPSED_LINES;
    private boolean expanded;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        applyLines();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLines();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLines();
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    /**
     * How many lines the folded text shows.
     */
    public void setCollapsedLines(int lines) {
        collapsedLines = Math.max(1, lines);
        applyLines();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            applyLines();
            if (expandListener != null) {
                expandListener.onExpand(this);
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            applyLines();
            if (expandListener != null) {
                expandListener.onCollapse(this);
            }
        }
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void applyLines() {
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(collapsedLines);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
