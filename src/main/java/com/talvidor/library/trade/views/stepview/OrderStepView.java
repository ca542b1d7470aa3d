/*
 * Draws a title and one equal-width step per adapter item, and rebuilds every step on each
 * refresh. The selection starts from the adapter's index and is kept here after that, so taps move
 * it without asking the adapter again. Only a tap on a modifiable step other than the selected one
 * redraws the row and then calls the listener.
 */
package com.talvidor.library.trade.views.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * The steps of a combo order in a row under the combo title. The selected step is drawn in the
 * accent colour; tapping another step that may be modified selects it and tells the listener.
 */
public class OrderStepView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, StepItem stepItem);
    }

    private TextView titleView;
    private LinearLayout stepsLayout;
    private StepAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no step is selected; an adapter index outside 0..count-1 also leaves every step in
     * the normal colour.
     */
    private int selectedIndex = -1;

    public OrderStepView(Context context) {
        this(context, null);
    }

    public OrderStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc301));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stepsLayout = new LinearLayout(context);
        stepsLayout.setOrientation(HORIZONTAL);
        addView(stepsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(StepAdapter adapter) {
        this.adapter = adapter;
        // The selection is read from the adapter only here, so calling setAdapter again resets any
        // taps back to the adapter's index.
        selectedIndex = adapter == null ? -1 : adapter.getSelectedIndex();
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void refresh() {
        stepsLayout.removeAllViews();
        if (adapter == null) {
            titleView.setText(null);
            return;
        }
        titleView.setText(adapter.getTitle());
        // The adapter is read again on each refresh, so changes in it show only after the next
        // setAdapter or tap.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final StepItem item = adapter.getItem(i);
            TextView stepView = new TextView(getContext());
            stepView.setGravity(Gravity.CENTER);
            // A null item gets an empty, disabled step.
            stepView.setText(item == null ? "" : item.title);
            boolean selected = position == selectedIndex;
            stepView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), selected ? R.attr.c609 : R.attr.nc301));
            stepView.setEnabled(item != null && item.canModify);
            stepView.setOnClickListener(v -> onStepClick(position, item));
            // Width 0 with weight 1 splits the row evenly, so three steps take a third each.
            stepsLayout.addView(stepView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onStepClick(int position, StepItem item) {
        if (item == null || !item.canModify || position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        // The row is redrawn before the listener runs, so the listener finds the new selection
        // already drawn.
        refresh();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, item);
        }
    }
}
