package com.talvidor.library.broker.common.order.openorder.modify.dialog.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.view.OnWheelScrollListener;
import com.talvidor.commonmodule.datepick.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WheelView over a list of items (their toString texts). When it comes to rest on an item the
 * OnItemSelectedListener gets that item. One item can be marked with an icon drawn after its text
 * (setMarkItem).
 */
public class WheelPicker extends WheelView {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final List<Object> data = new ArrayList<>();
    private final WheelArrayAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private Object markItem;
    private Drawable markIcon;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new WheelArrayAdapter(context, new WheelDataFormatter(0xff999999));
        setViewAdapter(adapter);
        setTextColors(0xff999999, 0xff333333);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                notifySelected();
            }
        });
    }

    public void setData(List<?> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        adapter.setItems(data.toArray());
        adapter.notifyDataChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Selects an item; an index outside the data is ignored. With animated set the wheel rolls
     * there, otherwise it jumps. The listener hears of the item once the wheel is at rest.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (animated && getHeight() > 0 && position != getCurrentItem()) {
            setCurrentItem(position, true);
            return;
        }
        setCurrentItem(position, false);
        notifySelected();
    }

    /**
     * Selects the current position again in the present data (after setData) and reports it.
     */
    public void refreshSelection() {
        if (data.isEmpty()) {
            return;
        }
        setSelectedItemPosition(Math.min(getCurrentItem(), data.size() - 1), false);
    }

    /**
     * Marks the item equal to item with the icon iconRes (0 for none).
     */
    public void setMarkItem(Object item, int iconRes) {
        markItem = item;
        markIcon = iconRes == 0 ? null : ContextCompat.getDrawable(getContext(), iconRes);
        invalidate();
    }

    private void notifySelected() {
        int position = getCurrentItem();
        if (onItemSelectedListener != null && position < data.size()) {
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
    }

    @Override
    protected void onDrawItem(Canvas canvas, int index, float centerX, float rowCenter, Paint paint) {
        String text = String.valueOf(data.get(index));
        if (markIcon != null && markItem != null && markItem.toString().equals(text)) {
            int size = (int) paint.getTextSize();
            int left = (int) (centerX + paint.measureText(text) / 2f + size / 2f);
            int top = (int) (rowCenter - size / 2f);
            markIcon.setBounds(left, top, left + size, top + size);
            markIcon.draw(canvas);
        }
    }
}
