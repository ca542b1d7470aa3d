/*
 * Shows one editable amount field for each string in a list passed in by the caller, with a label
 * chosen by the row's position. Every edit is written back into that same list with commas
 * removed. createItemViewHolder wires each field once, adding a focus listener and an
 * AmountTextWatcher. The focus listener strips thousands separators while the field is being
 * edited and restores them when focus leaves. The watcher trims the input and stores it.
 * bindItemView must tag the field with its position before setting its text, because the watcher
 * fires on that setText and reads the tag to find the list slot.
 */
package com.talvidor.library.broker.common.order.setting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class AmountInputAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * One value per row. The watcher replaces entries in this list in place, so the caller's list
     * ends up holding the edited amounts without commas.
     */
    private List<String> values;

    public AmountInputAdapter(Context context, final List<String> values) {
        this.values = values;
        this.context = context;
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_trade_ticker_amount_layout, parent);
        final EditText editText = (EditText) holder.findView(R.id.et_amount);
        // The field starts with the unfocused border colour. The focus listener swaps between this
        // colour and the focused one, keeping the same stroke width of 1 and corner radius of 8.
        editText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005), new float[]{8f}));
        editText.addTextChangedListener(new AmountTextWatcher(editText));
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), new float[]{8f}));
                    // Setting text here also runs AmountTextWatcher, because it stays attached, so
                    // the list slot is refreshed. For example, "12,345" is shown as "12345" for
                    // editing.
                    editText.setText(editText.getText().toString().replaceAll(",", ""));
                } else {
                    editText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005), new float[]{8f}));
                    // When focus leaves, the digits are grouped again, so "12345" is shown as
                    // "12,345". The watcher still stores the value without commas.
                    editText.setText(NumberUtils.formatThousands(editText.getText().toString()));
                }
                // Each setText above leaves the cursor at the start of the text, so it is moved to
                // the end.
                editText.setSelection(editText.getText().length());
            }
        });
        return holder;
    }

    public void bindItemView(CommonViewHolder holder, int position) {
        final EditText editText = (EditText) holder.findView(R.id.et_amount);
        // The tag must be set first. The setText below triggers the watcher, which reads this tag
        // to choose the list slot. A recycled holder still carries its old position until this
        // line runs.
        editText.setTag(R.id.et_amount, position);
        holder.setTextResource(R.id.tv_label, getLabelResId(position));
        holder.setText(R.id.et_amount, NumberUtils.formatThousands(values.get(position)));
        editText.setSelection(editText.getText().length());
    }

    /**
     * Position 0 and any position past 7 use the default label, so rows beyond the eighth all
     * share it.
     */
    public int getLabelResId(int position) {
        switch (position) {
            case 1:
                return R.string.JY_Setting_11_1076;
            case 2:
                return R.string.JY_Setting_11_1077;
            case 3:
                return R.string.JY_Setting_11_1078;
            case 4:
                return R.string.JY_Setting_11_1079;
            case 5:
                return R.string.JY_Setting_11_1080;
            case 6:
                return R.string.JY_Setting_11_1081;
            case 7:
                return R.string.JY_Setting_11_1082;
            default:
                return R.string.JY_Setting_11_1075;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * Normalises the typed text and mirrors it into values. Before each rewrite it detaches
     * itself, so setText does not re-enter afterTextChanged.
     */
    private class AmountTextWatcher implements TextWatcher {
        private EditText editText;

        public AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only one leading zero is removed per change. Typing "0" into an empty field leaves
            // it empty, and "05" becomes "5".
            if (editable.toString().startsWith("0")) {
                editText.removeTextChangedListener(AmountTextWatcher.this);
                editText.setText(editable.toString().replaceFirst("0", ""));
                editText.addTextChangedListener(AmountTextWatcher.this);
            }
            // Only the first comma is removed before measuring the length. A value shown as
            // "123,456" counts as six characters and is kept, while "1234567" is cut to "123456".
            String replaceStr = editText.getText().toString().replaceFirst(",", "");
            if (!CollectionUtils.isEmpty(replaceStr) && replaceStr.length() > 6) {
                editText.removeTextChangedListener(AmountTextWatcher.this);
                editText.setText(replaceStr.substring(0, 6));
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(AmountTextWatcher.this);
            }

            //修改数据变量中的值
            int position = (Integer) editText.getTag(R.id.et_amount);
            // Relies on the position tag set in bindItemView. The stored string has no commas,
            // even while the field shows them.
            values.set(position, editText.getText().toString().trim().replace(",", ""));
        }
    }
}
