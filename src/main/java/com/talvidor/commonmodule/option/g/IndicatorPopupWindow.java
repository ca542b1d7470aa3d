/*
 * Shows a wrap-content popup listing indicator choices in a ListView. The entry whose value equals
 * selectedValue is drawn with a highlight text colour and a rounded translucent background, and
 * every other row uses the default colour with no background. Tapping a row dismisses the popup
 * first, then hands the tapped IndicatorItem to the IndicatorSelectListener.
 */
package com.talvidor.commonmodule.option.g;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvidor.commonmodule.option.data.IndicatorItem;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.List;

/**
 * Description:指标选择弹窗
 */

public class IndicatorPopupWindow extends WBBasePopupWindow {

    public IndicatorPopupWindow(Context context, final int selectedValue,
                                final List<IndicatorItem> indicators, final IndicatorSelectListener listener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the focusable flag and the background set below, this lets a touch outside
        // the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        // 背景透明
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(buildContentView(context, selectedValue, indicators, listener));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View buildContentView(Context context, final int selectedValue,
                                  final List<IndicatorItem> indicators, final IndicatorSelectListener listener) {
        View view = View.inflate(context, com.talvidor.commonmodule.R.layout.pop_option_indicator_choice, null);
        ListView listView = (ListView) view.findViewById(com.talvidor.commonmodule.R.id.listView);
        listView.setFooterDividersEnabled(false);
        IndicatorAdapter adapter = new IndicatorAdapter(context);
        listView.setAdapter(adapter);
        // setData calls notifyDataSetChanged, so the rows are built with the selection already
        // known.
        adapter.setData(indicators, selectedValue);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (null != listener) {
                    // position indexes indicators directly because the list has no header rows;
                    // the adapter's getItem returns null, so the item is taken from the list
                    // itself.
                    listener.onIndicatorSelected(indicators.get(position));
                }
            }
        });
        return view;
    }

    private class IndicatorAdapter extends BaseAdapter {
        private Context context;
        private List<IndicatorItem> indicators;
        private int selectedValue;
        private Drawable selectedBackground;

        public IndicatorAdapter(Context context) {
            this.context = context;
            // Built once and shared by every selected row: the theme colour nc401 passed with an
            // alpha of 12, in a rounded shape.
            selectedBackground = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlpha(context,
                    com.talvidor.resource.R.attr.nc401, 12), new float[]{6});
        }

        public void setData(List<IndicatorItem> indicators, int selectedValue) {
            this.indicators = indicators;
            this.selectedValue = selectedValue;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return indicators == null ? 0 : indicators.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers must read rows from their own list, since this adapter exposes no items or
            // ids.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so both branches below must set colour and background, or a
            // recycled row would keep the previous highlight.
            View contentView = convertView;
            if (null == contentView) {
                contentView = View.inflate(context, com.talvidor.commonmodule.R.layout.layout_item_indicator, null);
            }
            IndicatorItem indicator = indicators.get(position);
            TextView titleView = (TextView) contentView.findViewById(com.talvidor.commonmodule.R.id.tv_indicator);
            titleView.setText(context.getResources().getString(indicator.nameResId));
            // Selection is matched by indicator value, not by position in the list.
            if (selectedValue == indicator.value) { // 选中时颜色不一样
                titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
                contentView.setBackground(selectedBackground);
            } else { // 未选中时使用默认颜色，无背景
                titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
                contentView.setBackground(null);
            }
            return contentView;
        }
    }

    public interface IndicatorSelectListener {
        void onIndicatorSelected(IndicatorItem item);
    }

    public interface IndicatorVisibleListener {
        void onOptionIndicatorPopupWindowVisibleChange(boolean visible);
    }
}
