package com.talvidor.accountmodule.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * A settings row: the title from prefTitle on the left, the row's control (added by the subclass) on the right.
 * prefKey names the preference that the row reports to its listener.
 */
public abstract class PreferenceRowView extends LinearLayout {

    protected final String key;
    protected final TalvidorTextView titleView;

    public PreferenceRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        key = a.getString(R.styleable.PreferenceView_prefKey);
        CharSequence title = a.getText(R.styleable.PreferenceView_prefTitle);
        a.recycle();
        titleView = new TalvidorTextView(context);
        titleView.setText(title);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }
}
