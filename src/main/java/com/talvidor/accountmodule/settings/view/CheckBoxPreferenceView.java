package com.talvidor.accountmodule.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * A settings row with a title and a switch. Turning the switch reports the row's preference key
 * and the new value to the listener, which answers with the value to show.
 */
public class CheckBoxPreferenceView extends LinearLayout {
    private final String key;
    private final TalvidorTextView titleView;
    private final SwitchButton switchButton;
    private CheckBoxPreferenceChangeListener listener;

    public interface CheckBoxPreferenceChangeListener {
        boolean onPreferenceChanged(String key, boolean newValue);
    }

    public CheckBoxPreferenceView(Context context) {
        this(context, null);
    }

    public CheckBoxPreferenceView(Context context, AttributeSet attrs) {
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
        switchButton = new SwitchButton(context);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                boolean shown = listener.onPreferenceChanged(key, isChecked);
                if (shown != isChecked) {
                    switchButton.setCheckedImmediatelyNoEvent(shown);
                }
            }
        });
    }

    public void setOnCheckBoxPreferenceChangeListener(CheckBoxPreferenceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the value without animation and without telling the listener.
     */
    public void setCheckedImmediately(boolean checked) {
        switchButton.setCheckedImmediatelyNoEvent(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchButton.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }
}
