/*
 * Stand-in for the PickerView library (com.bigkoo.pickerview), which is not served: written from the app's calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * A date/time picker: up to six wheels (year, month, day, hour, minute, second) kept inside the
 * chosen date range, shown in a decor view or a dialog. returnData() hands the picked date to the
 * listener.
 */
public class TimePickerView {

    /** The settings that TimePickerBuilder collects. */
    public static final class Options {
        public Context context;
        public OnTimeSelectListener timeSelectListener;
        public int layoutRes;
        public CustomListener customListener;
        public boolean[] type = {true, true, true, false, false, false};
        public String[] labels = {"", "", "", "", "", ""};
        public int dividerColor = 0xFFD5D5D5;
        public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
        public int textSizeContent = 18;
        public int itemsVisibleCount = 7;
        public int textColorCenter = 0xFF2A2A2A;
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;
        public int bgColorWheel = Color.WHITE;
        public float lineSpacingMultiplier = 1.6f;
        public ViewGroup decorView;
        public int outSideColor = 0x60000000;
        public boolean isDialog;
    }

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Options mOptions;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mInitial;
    private final FrameLayout mRootView;
    private final WheelView[] mWheels = new WheelView[6];
    private final NumberAdapter[] mAdapters = new NumberAdapter[6];
    private Dialog mDialog;
    private boolean mKeyBackCancelable = true;

    public TimePickerView(Options options) {
        mOptions = options;
        Context context = options.context;
        mStart = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900, false);
        mEnd = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2100, true);
        mInitial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (mInitial.before(mStart)) {
            mInitial.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mInitial.after(mEnd)) {
            mInitial.setTimeInMillis(mEnd.getTimeInMillis());
        }

        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(options.outSideColor);
        mRootView.setClickable(true);
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundColor(options.bgColorWheel);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        mRootView.addView(content, contentParams);

        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            for (int i = 0; i < WHEEL_IDS.length; i++) {
                int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
                View view = id == 0 ? null : custom.findViewById(id);
                if (view instanceof WheelView) {
                    mWheels[i] = (WheelView) view;
                }
            }
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            // With no layoutRes this stub builds bare wheels with no confirm or cancel button, so
            // nothing calls returnData on its own. The library's built-in layout has both buttons,
            // and its confirm button hands the date to the listener and dismisses the picker.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            content.addView(row);
            for (int i = 0; i < mWheels.length; i++) {
                mWheels[i] = new WheelView(context);
                row.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < mWheels.length; i++) {
            if (mWheels[i] != null) {
                setUpWheel(i);
            }
        }
        for (int i = 0; i < mWheels.length; i++) {
            fillWheel(i, mInitial.get(FIELDS[i]));
        }
    }

    private static Calendar yearStart(int year, boolean end) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (end) {
            calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        } else {
            calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        }
        return calendar;
    }

    private void setUpWheel(final int index) {
        WheelView wheel = mWheels[index];
        boolean shown = mOptions.type == null || index >= mOptions.type.length || mOptions.type[index];
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        wheel.setCyclic(false);
        wheel.setTextSize(mOptions.textSizeContent);
        wheel.setTextColorCenter(mOptions.textColorCenter);
        wheel.setDividerColor(mOptions.dividerColor);
        wheel.setDividerType(mOptions.dividerType);
        wheel.setLineSpacingMultiplier(mOptions.lineSpacingMultiplier);
        // The wheel is as high as the visible items need at this text size and spacing.
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent,
                wheel.getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) ((fm.descent - fm.ascent) * mOptions.lineSpacingMultiplier * mOptions.itemsVisibleCount)
                + wheel.getPaddingTop() + wheel.getPaddingBottom();
        ViewGroup.LayoutParams params = wheel.getLayoutParams();
        if (params != null) {
            params.height = height;
            wheel.setLayoutParams(params);
        }
        wheel.setOnItemSelectedListener(position -> {
            // A new year or month changes which months and days the range allows.
            for (int i = index + 1; i < mWheels.length; i++) {
                fillWheel(i, valueOf(i));
            }
        });
    }

    /** The value a field has now: the wheel's item, or the first date's field where there is no wheel. */
    private int valueOf(int index) {
        if (mWheels[index] == null || mAdapters[index] == null) {
            return mInitial.get(FIELDS[index]);
        }
        return mAdapters[index].min + mWheels[index].getCurrentItem();
    }

    /** Fills a wheel with the values its field may take, given the fields before it, and selects value. */
    private void fillWheel(int index, int value) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < index; i++) {
            int v = valueOf(i);
            atStart &= v == mStart.get(FIELDS[i]);
            atEnd &= v == mEnd.get(FIELDS[i]);
        }
        int min;
        int max;
        if (index == 0) {
            min = mStart.get(Calendar.YEAR);
            max = mEnd.get(Calendar.YEAR);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(valueOf(0), index > 1 ? valueOf(1) : Calendar.JANUARY, 1);
            min = calendar.getActualMinimum(FIELDS[index]);
            max = calendar.getActualMaximum(FIELDS[index]);
            if (atStart) {
                min = Math.max(min, mStart.get(FIELDS[index]));
            }
            if (atEnd) {
                max = Math.min(max, mEnd.get(FIELDS[index]));
            }
        }
        int selected = Math.max(min, Math.min(max, value));
        NumberAdapter adapter = new NumberAdapter(min, max, FIELDS[index] == Calendar.MONTH ? 1 : 0,
                mOptions.labels != null && index < mOptions.labels.length ? mOptions.labels[index] : "");
        mAdapters[index] = adapter;
        if (mWheels[index] != null) {
            mWheels[index].setAdapter(adapter);
            mWheels[index].setCurrentItem(selected - min);
        }
    }

    public void setKeyBackCancelable(boolean isCancelable) {
        mKeyBackCancelable = isCancelable;
        mRootView.setFocusable(isCancelable);
        mRootView.setFocusableInTouchMode(isCancelable);
        mRootView.setOnKeyListener(isCancelable ? (View.OnKeyListener) (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        } : null);
        if (mDialog != null) {
            mDialog.setCancelable(isCancelable);
        }
    }

    /** Hands the date that the wheels show to the listener. */
    public void returnData() {
        if (mOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            calendar.set(FIELDS[i], valueOf(i));
        }
        // This stub always passes null as the view. The library passes the view given to
        // show(View), which is null only when show() was called without one.
        mOptions.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mOptions.isDialog) {
            if (mDialog == null) {
                mDialog = new Dialog(mOptions.context);
                mDialog.setCancelable(mKeyBackCancelable);
                mDialog.setContentView(mRootView);
            }
            mDialog.show();
            return;
        }
        ViewGroup decorView = mOptions.decorView;
        if (decorView == null && mOptions.context instanceof Activity) {
            decorView = ((Activity) mOptions.context).findViewById(android.R.id.content);
        }
        if (decorView != null) {
            decorView.addView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRootView.requestFocus();
        }
    }

    private boolean isShowing() {
        return mOptions.isDialog ? mDialog != null && mDialog.isShowing() : mRootView.getParent() != null;
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /** The numbers min..max, shown with an offset (months count from 1) and the label after them. */
    private static final class NumberAdapter implements WheelAdapter<String> {
        final int min;
        final int max;
        final int shown;
        final String label;

        NumberAdapter(int min, int max, int shown, String label) {
            this.min = min;
            this.max = max;
            this.shown = shown;
            this.label = label == null ? "" : label;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            int value = min + index + shown;
            return (value < 10 ? "0" + value : String.valueOf(value)) + label;
        }

        @Override
        public int indexOf(String o) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
