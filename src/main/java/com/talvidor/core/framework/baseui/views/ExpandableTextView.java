package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.text.StaticLayout;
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

    /**
     * Sets the text for a view of the given width (px): text that fits in the folded lines is shown
     * whole; longer text starts folded for state 0 and unfolded otherwise.
     */
    public void setExpandableText(CharSequence text, int availableWidth, int state) {
        setText(text);
        boolean fits = true;
        if (text != null && availableWidth > 0) {
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), availableWidth).build();
            fits = layout.getLineCount() <= collapsedLines;
        }
        expanded = fits || state != 0;
        applyLines();
    }

    /**
     * 1 while expanded, 0 while folded.
     */
    public int getExpandState() {
        return expanded ? 1 : 0;
    }

    /**
     * Shows [text] expanded (state 1) or folded (any other state).
     */
    public void updateText(CharSequence text, int state) {
        setText(text);
        if (state == 1) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Shows the current text again in the current fold state (after the page comes back, say).
     */
    public void refresh() {
        setText(getText());
        applyLines();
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
