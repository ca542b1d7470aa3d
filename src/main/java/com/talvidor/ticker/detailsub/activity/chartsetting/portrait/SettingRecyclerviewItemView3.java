/*
 * Edits one IndicatorSetting value through a text field and a seek bar, writing each change to
 * setting.defaultSettingValue. Precision comes from the setting itself. Seek-bar start and end are
 * given in shown units. In float mode the stored value is the shown value times 100, each bar step
 * is precisionValue, and the max comes from realSeekBarMaxValue. setData writes the widgets before
 * attaching listeners, onProgressChanged and onTextChanged mute the opposite path while they
 * write, and losing focus clamps text that is out of range.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.core.utils.NumberStringUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.ticker.R;

public class SettingRecyclerviewItemView3 extends LinearLayout implements TextWatcher, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ItemView<IndicatorSetting> {
    private IndicatorSetting setting;
    private FocusEditTextView editText;
    private SeekBar seekBar;

    public SettingRecyclerviewItemView3(Context context) {
        super(context);
        initView(context);
    }

    public SettingRecyclerviewItemView3(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public SettingRecyclerviewItemView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void setStyle(int i) {

    }

    @Override
    public void setData(IndicatorSetting setting) {
        this.setting = setting;
        String seekbarStart = setting.seekbarStartValue;
        String seekbarEnd = setting.seekbarEndValue;
        String defaultValue = setting.defaultSettingValue;
        // In float mode, labels are formatted to the decimal places that NumberUtils derives from
        // precisionValue; in integer mode the strings are shown as they are.
        if (this.setting.isFloatPrecision) {
            seekbarStart = toDisplayValue(seekbarStart);
            seekbarEnd = toDisplayValue(seekbarEnd);
            if (!TextUtils.isEmpty(defaultValue)) {
                // Stored default is the value multiplied by 100
                defaultValue = toDisplayValue(String.valueOf(Integer.valueOf(defaultValue) * 1.0f / 100));
            }
        }
        ((TextView) findViewById(R.id.seek_bar_start_value_id)).setText(seekbarStart);
        ((TextView) findViewById(R.id.seek_bar_end_value_id)).setText(seekbarEnd);
        ((TextView) findViewById(R.id.setting_item_name_id)).setText(setting.itemName);
        // Start and end are parsed with Integer.valueOf here and in onTextChanged, so they must be
        // integer text even though other methods read them as floats.
        Integer seekbarSize = Integer.valueOf(setting.seekbarEndValue) - Integer.valueOf(setting.seekbarStartValue);
        ((SeekBar) findViewById(R.id.seek_bar_id)).setMax(setting.isFloatPrecision ? setting.realSeekBarMaxValue : seekbarSize);

        if (!TextUtils.isEmpty(setting.defaultSettingValue)) {
            // Progress counts steps from start. In float mode, default "250", start "1" and
            // precisionValue 0.5 give (2.5 - 1) / 0.5 = 3; in integer mode, default "20" with
            // start "5" gives 15. An empty default leaves the text and progress unchanged.
            float progressValue = (setting.isFloatPrecision ? Integer.valueOf(setting.defaultSettingValue) * 1.0f / 100 : Integer.valueOf(setting.defaultSettingValue)) - Integer.valueOf(setting.seekbarStartValue);
            ((SeekBar) findViewById(R.id.seek_bar_id)).setProgress((int) (setting.isFloatPrecision ? progressValue / setting.precisionValue : progressValue));
            editText.setText(defaultValue);
            editText.setSelection(editText.getText().length());
        }
        ((SeekBar) findViewById(R.id.seek_bar_id)).setOnSeekBarChangeListener(this);
        editText.addTextChangedListener(this);
        if (!TextUtils.isEmpty(setting.title)) {
            ((TextView) findViewById(R.id.item_title_view_id)).setText(setting.title);
            findViewById(R.id.item_title_view_id).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.item_title_view_id).setVisibility(GONE);
        }
        // One-shot focus request; clearing the flag keeps later binds from refocusing.
        if (setting.isHasFocus) {
            editText.requestFocus();
            setting.isHasFocus = false;
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    public void initView(Context context) {
        inflate(context, R.layout.k_setting_item_view_2, this);
        editText = findViewById(R.id.edit_text_view_id);
        editText.setFocusedState(false);
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            editText.setFocusedState(hasFocus);
            if (!hasFocus && setting != null) {
                // Clamp the entered value into the seek bar range when editing ends
                String current = editText.getText().toString();
                String start = setting.seekbarStartValue;
                String end = setting.seekbarEndValue;
                float startValue = Float.valueOf(start);
                float endValue = Float.valueOf(end);
                // Numbers out of range are clamped and numbers in range are left as typed. Empty
                // text becomes start, and other invalid text is kept. With start 1 and end 10,
                // "12" becomes the end value.
                if (isValidNumber(current)) {
                    Float finalFloat = Float.valueOf(current);
                    if (finalFloat < startValue) {
                        editText.setText(formatValue(startValue));
                    } else if (finalFloat > endValue) {
                        editText.setText(formatValue(endValue));
                    }
                } else if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setText(formatValue(startValue));
                }
            }
        });
        seekBar = findViewById(R.id.seek_bar_id);
        AutofitTextView nameView = (AutofitTextView) findViewById(R.id.setting_item_name_id);
        nameView.setAutofitMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.roundSize(ScreenUtils.pxToDp(getContext(), getResources().getDimension(com.talvidor.resource.R.dimen.td05))));
    }

    /**
     * Float mode rounds to precisionValue's decimal places through NumberUtils. Otherwise,
     * including before any setData, the value is truncated, so 2.9f gives "2".
     */
    private String formatValue(float value) {
        if (setting != null && setting.isFloatPrecision) {
            return NumberUtils.formatDecimal(Float.valueOf(value), NumberUtils.getDecimalPlaces(setting.precisionValue + ""));
        } else {
            return String.valueOf((int) value);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The shown value is start plus progress steps of precisionValue; the stored value is that
        // times 100 in float mode, cast to an int. With start "1", precisionValue 0.5 and progress
        // 3, the text shows 2.5 and the stored value is "250".
        float startValue = Float.valueOf(setting.seekbarStartValue);
        float progressValue = setting.isFloatPrecision ? progress * setting.precisionValue : progress;
        // The watcher is removed around setText so this update does not run onTextChanged.
        editText.removeTextChangedListener(SettingRecyclerviewItemView3.this);
        float value = progressValue + startValue;
        editText.setText(formatValue(value));
        setting.defaultSettingValue = String.valueOf((int) (setting.isFloatPrecision ? value * 100 : value));
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(SettingRecyclerviewItemView3.this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence input, int i, int i1, int i2) {
        // Both listeners are muted so the writes below do not re-enter; they are restored at the
        // end.
        seekBar.setOnSeekBarChangeListener(null);
        editText.removeTextChangedListener(this);
        String start = setting.seekbarStartValue;
        String end = setting.seekbarEndValue;

        float startValue = Float.valueOf(start);
        float endValue = Float.valueOf(end);

        if (isValidNumber(input.toString())) {
            float intent = Float.valueOf(input.toString());
            // The cast below truncates steps: "2.7" with start 1 and precisionValue 0.5 gives 3.4
            // steps, so progress 3.
            float intentProgress = setting.isFloatPrecision ? (intent - startValue) / setting.precisionValue : intent - startValue;

            if (intent >= startValue && intent <= endValue) {
                seekBar.setProgress((int) intentProgress);
                // The stored value is the typed value times 100 in float mode, truncated, so "2.5"
                // gives "250".
                setting.defaultSettingValue = String.valueOf((int) (setting.isFloatPrecision ? intent * 100 : intent));
            } else if (intent < startValue) {
                setting.defaultSettingValue = String.valueOf((int) (setting.isFloatPrecision ? startValue * 100 : startValue));
                seekBar.setProgress(0);
            } else if (intent > Integer.valueOf(setting.seekbarEndValue)) {
                setting.defaultSettingValue = String.valueOf((int) (setting.isFloatPrecision ? endValue * 100 : endValue));
                editText.setText(formatValue(endValue));
                seekBar.setProgress(seekBar.getMax());
            }
        } else {
            // Text that fails isValidNumber stores start and leaves the text and the bar
            // unchanged.
            setting.defaultSettingValue = String.valueOf((int) (setting.isFloatPrecision ? startValue * 100 : startValue));
        }
        seekBar.setOnSeekBarChangeListener(SettingRecyclerviewItemView3.this);
        editText.addTextChangedListener(SettingRecyclerviewItemView3.this);
    }

    private boolean isValidNumber(String s) {
        // Before the first setData the check falls back to integers.
        return setting != null && setting.isFloatPrecision ? NumberStringUtils.isDecimal(s) : NumberStringUtils.isInteger(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Called by the adapter on recycle; setData adds both listeners back.
     */
    public void releaseListeners() {
        editText.removeTextChangedListener(this);
        ((SeekBar) findViewById(R.id.seek_bar_id)).setOnSeekBarChangeListener(null);
    }

    public String toDisplayValue(String modelValue) {
        return setting != null && setting.isFloatPrecision ? NumberUtils.formatDecimal(modelValue, NumberUtils.getDecimalPlaces(setting.precisionValue + "")) : modelValue;
    }
}
