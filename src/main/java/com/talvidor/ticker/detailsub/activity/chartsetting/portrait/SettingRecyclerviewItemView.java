/*
 * Shows one editable indicator parameter as a row with a name, a number field, a seek bar over the
 * range seekbarStartValue to seekbarEndValue, and an optional remove button. setData and bind copy
 * an IndicatorSetting into the widgets; afterwards the seek bar and the text field keep each other
 * in step and write the current value back into item.defaultSettingValue, so the shared
 * IndicatorSetting always holds the edited value. Each side detaches the other's listener while it
 * updates, so one change does not bounce back. Seek moves also report a tag key and label to
 * valueListener when ChartConfigManager allows tags for the indicator.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.NumberStringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingAdapter;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingFactory;

public class SettingRecyclerviewItemView extends LinearLayout implements TextWatcher, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ItemView<IndicatorSetting> {

    private IndicatorSetting item;
    /**
     * Stays -1 until bind sets it; it is part of the tag key built in onProgressChanged.
     */
    private int position = -1;
    private FocusEditTextView valueEdit;
    private View removeButton;
    private SeekBar seekBar;
    private ChartSettingAdapter.OnItemClickListener removeListener;
    private ChartSettingAdapter.OnSettingChangedListener valueListener;
    /**
     * Remove clicks are ignored until setSupportRemove(true) is called.
     */
    private boolean supportRemove = false;

    private Drawable normalBackground;
    private Drawable focusBackground;
    /**
     * Stays -1 until bind; it selects whether tags are shown and which label they use.
     */
    private int indicatorId = -1;

    public SettingRecyclerviewItemView(Context context) {
        super(context);
        initView(context);
    }

    public SettingRecyclerviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingRecyclerviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnSeekBarChangeListener(ChartSettingAdapter.OnSettingChangedListener listener) {
        valueListener = listener;
    }

    @Override
    public void setData(IndicatorSetting item) {
        this.item = item;
        ((TextView) findViewById(R.id.seek_bar_start_value_id)).setText(item.seekbarStartValue);
        ((TextView) findViewById(R.id.seek_bar_end_value_id)).setText(item.seekbarEndValue);
        ((TextView) findViewById(R.id.setting_item_name_id)).setText(item.itemName);
        // Progress is an offset from the start value: with start 5 and end 120 the maximum is 115,
        // and a value of 20 becomes progress 15.
        seekBar.setMax(Integer.valueOf(item.seekbarEndValue) - Integer.valueOf(item.seekbarStartValue));
        // A non-numeric default leaves the seek bar and text as they were.
        if (NumberStringUtils.isNumber(item.defaultSettingValue)) {
            seekBar.setProgress(Integer.valueOf(item.defaultSettingValue) - Integer.valueOf(item.seekbarStartValue));
            valueEdit.setText(item.defaultSettingValue);
            valueEdit.setSelection(valueEdit.getText().length());
        }
        // Listeners are added after the initial progress and text are set, so filling the row does
        // not run the callbacks, as long as detachListeners ran before a rebind.
        seekBar.setOnSeekBarChangeListener(this);
        valueEdit.addTextChangedListener(this);
        // The end value also sets the field's maximum width in ems.
        valueEdit.setMaxEms(Integer.valueOf(item.seekbarEndValue));
        // The focus request is one-shot: the flag is cleared so a later rebind does not grab focus
        // again.
        if (item.isHasFocus) {
            valueEdit.requestFocus();
            item.isHasFocus = false;
        }
    }

    /**
     * Position and indicator id are stored before setData, because the callbacks it enables build
     * the tag key from them.
     */
    public void bind(IndicatorSetting item, int position, int indicatorId) {
        this.position = position;
        this.indicatorId = indicatorId;
        setData(item);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int styleResId) {

    }

    /**
     * 初始化布局
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        normalBackground = DrawableUtils.createStrokeDrawable(1,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8f});
        focusBackground = DrawableUtils.createStrokeDrawable(1,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), new float[]{8f});
        inflate(context, R.layout.setting_recyclerview_item_view, this);
        valueEdit = findViewById(R.id.edit_text_view_id);
        valueEdit.setFocusedState(false);
        // On losing focus, a number below the start value or an empty field is reset to the start
        // value, e.g. with start 5 a typed 2 becomes 5; a non-empty non-number is left as it is.
        valueEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                valueEdit.setFocusedState(hasFocus);
                if (!hasFocus) {
                    String valueStr = valueEdit.getText().toString();
                    if (NumberStringUtils.isNumber(valueStr)) {
                        if (Integer.valueOf(valueStr) < Integer.valueOf(item.seekbarStartValue)) {
                            valueEdit.setText(item.seekbarStartValue);
                        }
                    } else {
                        if (TextUtils.isEmpty(valueEdit.getText().toString())) {
                            valueEdit.setText(item.seekbarStartValue);
                        }
                    }
                }
            }
        });
        removeButton = findViewById(R.id.setting_item_remove);
        removeButton.setOnClickListener(this);
        seekBar = findViewById(R.id.seek_bar_id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_item_remove) {
            // Both the remove flag and a listener are required; otherwise the click does nothing.
            if (supportRemove && removeListener != null) {
                removeListener.onItemClick(item, position, this);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The text watcher is removed first so this setText does not run onTextChanged and move
        // the seek bar back.
        valueEdit.removeTextChangedListener(this);
        valueEdit.setText(String.valueOf(Integer.valueOf(item.seekbarStartValue) + progress));
        // Value is start plus progress: start 5 and progress 15 give 20.
        item.defaultSettingValue = String.valueOf(progress + Integer.valueOf(item.seekbarStartValue));
        valueEdit.setSelection(valueEdit.getText().length());
        if (valueListener != null && ChartConfigManager.shouldShowTag(indicatorId)) {
            // The key joins "tag", the indicator id and the row position, e.g. id 1000 at position
            // 2 gives tag10002.
            String tagKey = "tag" + indicatorId + "" + position;
            String tagValue = ChartSettingFactory.getIndicatorLabel(indicatorId) + item.defaultSettingValue;
            valueListener.onSelected(tagKey, tagValue);
        }
        // Re-added only after the text and selection are final, so typed input is tracked again.
        valueEdit.addTextChangedListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The seek listener is removed so setProgress here does not rewrite the text being typed.
        seekBar.setOnSeekBarChangeListener(null);
        if (NumberStringUtils.isNumber(s.toString())) {
            int currentValue = Integer.valueOf(s.toString());
            if (currentValue >= Integer.valueOf(item.seekbarStartValue) && currentValue <= Integer.valueOf(item.seekbarEndValue)) {
                seekBar.setProgress(Integer.valueOf(s.toString()) - Integer.valueOf(item.seekbarStartValue));
                item.defaultSettingValue = s.toString();
            } else if (currentValue < Integer.valueOf(item.seekbarStartValue)) {
                item.defaultSettingValue = item.seekbarStartValue;
                seekBar.setProgress(0);
            } else if (currentValue > Integer.valueOf(item.seekbarEndValue)) {
                // Above the end value the text is replaced, which runs this method again with the
                // end value, now inside the range.
                item.defaultSettingValue = item.seekbarEndValue;
                valueEdit.setText(item.seekbarEndValue);
                seekBar.setProgress(Integer.valueOf(item.seekbarEndValue) - Integer.valueOf(item.seekbarStartValue));
            }
        } else {
            // Any non-number, including an empty field, stores the start value in the item while
            // leaving the text alone.
            item.defaultSettingValue = item.seekbarStartValue;
        }
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Removes both sync listeners; callers use it before the row is reused or rebound.
     */
    public void detachListeners() {
        valueEdit.removeTextChangedListener(this);
        ((SeekBar) findViewById(R.id.seek_bar_id)).setOnSeekBarChangeListener(null);
    }

    public void setItemRemoveListener(ChartSettingAdapter.OnItemClickListener listener) {
        removeListener = listener;
    }


    public void setSupportRemove(boolean supportRemove) {
        removeButton.setVisibility(supportRemove ? View.VISIBLE : View.GONE);
        this.supportRemove = supportRemove;
    }

    /**
     * When remove is both shown and supported, the root's left padding is cleared, keeping its
     * other paddings.
     */
    public void updateRemoveVisibility(boolean showRemove, boolean supportRemove) {
        setSupportRemove(supportRemove);
        if (showRemove && supportRemove) {
            View seekbarBg = findViewById(R.id.setting_item_root);
            if (seekbarBg.getPaddingLeft() != 0) {
                seekbarBg.setPadding(0, seekbarBg.getPaddingTop(),
                        seekbarBg.getPaddingRight(), seekbarBg.getPaddingBottom());
            }
        }
    }
}
