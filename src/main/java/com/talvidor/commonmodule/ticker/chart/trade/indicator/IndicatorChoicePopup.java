/*
 * Shows a wrap-content popup listing chart indicator ids and reports which one the user taps. The
 * constructor builds the content through createContentView, which fills an IndicatorAdapter with
 * the caller's list and the selected id. It then gives the inner container a rounded theme
 * background. A row tap dismisses the popup and passes indicators.get(position) to
 * OnIndicatorSelectedListener; the optional setting button calls OnSettingClickListener and then
 * dismisses. The adapter draws the row whose id equals the selected id in a highlighted style.
 */
package com.talvidor.commonmodule.ticker.chart.trade.indicator;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorChoicePopup extends OverlayPopup {

    /**
     * Read at click time, not captured in the constructor, so it may be set after construction;
     * when it is null the setting button only dismisses the popup.
     */
    private OnSettingClickListener settingListener;

    public void setSettingListener(OnSettingClickListener settingListener) {
        this.settingListener = settingListener;
    }

    public IndicatorChoicePopup(Context anchor, int selectedIndicator, List<Integer> indicators,
                                OnIndicatorSelectedListener listener, boolean showSetting) {
        super(anchor);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        View contentView = createContentView(anchor, selectedIndicator, indicators, listener, showSetting);
        setContentView(contentView);
        // R.id.contentView is looked up inside the inflated pop_indicator_choice layout, so that
        // layout must contain it for the background to be applied.
        View container = contentView.findViewById(R.id.contentView);
        container.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(anchor, com.talvidor.resource.R.attr.zx014), new float[]{12f}));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View createContentView(Context context, final int selectedIndicator, final List<Integer> indicators,
                                   final OnIndicatorSelectedListener listener, boolean showSetting) {
        View view = View.inflate(context, R.layout.pop_indicator_choice, null);
        ListView listView = view.findViewById(R.id.listView);
        IndicatorAdapter adapter = new IndicatorAdapter(context);
        listView.setAdapter(adapter);
        adapter.setData(indicators, selectedIndicator);
        View settingBtn = view.findViewById(R.id.setting_indicator_ex);
        // showSetting only toggles visibility; the click listener is attached either way, but a
        // GONE view receives no taps.
        settingBtn.setVisibility(showSetting ? View.VISIBLE : View.GONE);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onSettingClick();
                }
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, so the listener runs after the popup is closed. The
                // position indexes the same list object the adapter shows, so the tapped row and
                // the reported id match.
                dismiss();
                if (listener != null) {
                    listener.onIndicatorSelected(indicators.get(position));
                }
            }
        });
        return view;
    }

    @Override
    protected int getOverlayColor() {
        // Tints the overlay with the zx010 theme colour, scaled by an alpha ratio of 0.3 in dark
        // theme and 0.08 otherwise.
        return ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.zx010,
                ThemeUtils.isDarkThemeActive() ? 0.3f : 0.08f);
    }

    private class IndicatorAdapter extends BaseAdapter {
        private List<Integer> indicators = new ArrayList<>();
        private int selectedIndicator;
        private Context context;

        public IndicatorAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<Integer> indicators, int selectedIndicator) {
            // Stores the caller's list reference rather than a copy, so the adapter and the
            // popup's item-click handler read the same list.
            this.indicators = indicators;
            this.selectedIndicator = selectedIndicator;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return indicators.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, and a reused view keeps the previous row's styling. For this
            // reason both branches below set the text colour, background and bold state.
            if (view == null) {
                view = View.inflate(context, R.layout.layout_item_indicator, null);
            }
            int indicatorType = indicators.get(position);
            TalvidorTextView textView = view.findViewById(R.id.tv_indicator);

            String indicatorName;
            // Ids -1 and 54000 take their text from fixed string resources; any other id is named
            // by ChartTipHelper.getIndicatorName. For 54000 the helper's name is set first and
            // then replaced.
            if (indicatorType == -1) {
                indicatorName = context.getResources().getString(R.string.GGXQ_Chart_Set_1067);
            } else {
                indicatorName = ChartTipHelper.getIndicatorName(indicatorType);
            }
            textView.setText(indicatorName);
            if (indicatorType == 54000) {
                textView.setText(context.getString(R.string.Stock_Chart_Indct_1173));
            }
            // Matches by id value, so if the list holds the selected id twice, both rows are
            // highlighted.
            if (selectedIndicator == indicatorType) {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
                textView.setBackground(DrawableUtils.createRoundDrawable(
                        ColorUtils.applyAlpha(ThemeUtils.getOverlayAlpha(),
                                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)),
                        new float[]{6f}));
                textView.setBold(true);
            } else {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
                textView.setBackground(null);
                textView.setBold(false);
            }
            return view;
        }
    }

    public interface OnIndicatorSelectedListener {
        void onIndicatorSelected(int indicator);
    }

    public interface OnSettingClickListener {
        void onSettingClick();
    }
}
