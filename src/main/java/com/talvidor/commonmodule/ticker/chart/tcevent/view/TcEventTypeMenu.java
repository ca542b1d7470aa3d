/*
 * A drop-down popup under an anchor view that lists four rows of event types with counts: all,
 * short, intermediate and long. Index 0 to 3 means the same row in titleResId, typeIndex, typeName
 * and the adapter positions, and anything unknown falls back to 0, the "all" row. updateCounts
 * rebuilds the row strings from counts and refreshes the adapter, and initView shows the popup.
 * The adapter sets each row's height, description, highlight and divider from its position and the
 * inherited selection state.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvidor.commonmodule.overlay.DropMenuPopup;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ColorUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.List;

public class TcEventTypeMenu extends DropMenuPopup {
    private final View anchor;

    public TcEventTypeMenu(View anchorView) {
        // The popup is 190dp wide and as tall as its content.
        super(anchorView.getContext(), null, (int) ChartUtils.dpToPx(190), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchorView;
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimation);
        // The adapter is built over getItems() before any counts are set. updateCounts later
        // clears and refills getItems() and notifies this adapter.
        adapter = new TypeAdapter(anchorView.getContext(), getItems());
        listView.setAdapter(adapter);
    }

    public void updateCounts(int shortSize, int intermediateSize, int longSize) {
        // Example: counts 2, 5 and 1 give 8 for the "all" row. Each title string is used as a
        // format pattern with its count as the only argument.
        int allSize = shortSize + intermediateSize + longSize;
        String all = String.format(resolveString(titleResId(0)), allSize);
        String shortTerm = String.format(resolveString(titleResId(1)), shortSize);
        String intermediateTerm = String.format(resolveString(titleResId(2)), intermediateSize);
        String longTerm = String.format(resolveString(titleResId(3)), longSize);
        // Order matters: rows must be added in index order 0 to 3 to match titleResId, typeName
        // and the descriptions in convert.
        getItems().clear();
        getItems().add(all);
        getItems().add(shortTerm);
        getItems().add(intermediateTerm);
        getItems().add(longTerm);
        adapter.notifyDataSetChanged();
    }

    /**
     * Index 0, and any index outside 1 to 3, gives the "all" title.
     */
    public static int titleResId(int index) {
        if (index == 1) {
            return com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1004;
        }
        if (index == 2) {
            return com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1005;
        }
        if (index == 3) {
            return com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1006;
        }
        return com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1003;
    }

    /**
     * Inverse of typeName. Null, an empty string or an unknown type gives 0, the "all" row.
     */
    public static int typeIndex(String type) {
        if (TextUtils.equals(type, "short")) {
            return 1;
        }
        if (TextUtils.equals(type, "intermediate")) {
            return 2;
        }
        if (TextUtils.equals(type, "long")) {
            return 3;
        }
        return 0;
    }

    private String resolveString(int stringRes) {
        return anchor.getContext().getString(stringRes);
    }

    public void initView() {
        // Shows the popup 20dp to the left of the anchor and 12dp higher than a plain drop-down
        // would place it.
        showAsDropDown(anchor, -(int) ChartUtils.dpToPx(20), -(int) ChartUtils.dpToPx(12));
    }

    class TypeAdapter extends DropMenuAdapter {
        public TypeAdapter(@NonNull Context context, List<String> mData) {
            super(context, mData, com.talvidor.commonmodule.R.layout.item_drop_menu_tc_event_type);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            View viewText = holder.getView(com.talvidor.commonmodule.R.id.ll_text);
            TextView itemName = (TextView) holder.getView(com.talvidor.commonmodule.R.id.tv_name);
            TextView itemDesc = (TextView) holder.getView(com.talvidor.commonmodule.R.id.tv_desc);
            View split = holder.getView(com.talvidor.commonmodule.R.id.split);
            ViewGroup.LayoutParams layoutParams = viewText.getLayoutParams();
            // A row that has no layout params yet gets match-parent params, so the height can be
            // set below.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The header row is 32dp high, and the other rows are 46dp to make room for the
            // description line.
            if (position == 0) {
                layoutParams.height = UIUtil.dip2px(viewText.getContext(), 32.0);
            } else {
                layoutParams.height = UIUtil.dip2px(viewText.getContext(), 46.0);
            }
            viewText.setLayoutParams(layoutParams);

            itemName.setText(item);

            // The header row has no description, so the name fills the row height and is centered
            // vertically.
            if (position == 0) {
                itemDesc.setVisibility(View.GONE);
                ViewGroup.LayoutParams nameLayout = itemName.getLayoutParams();
                if (nameLayout == null) {
                    nameLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    nameLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                itemName.setLayoutParams(nameLayout);
                itemName.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                itemDesc.setVisibility(View.VISIBLE);
                // Rows 1 to 3 each get a fixed description. Rows past 3 keep whatever description
                // text they already had.
                if (position == 1) {
                    itemDesc.setText(resolveString(com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1018));
                } else if (position == 2) {
                    itemDesc.setText(resolveString(com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1019));
                } else if (position == 3) {
                    itemDesc.setText(resolveString(com.talvidor.commonmodule.R.string.technical_signal_update_1001));
                }
            }

            // The highlighted row gets a rounded cg006 background at 8% alpha in the dark theme
            // and 5% in the light theme. Other rows get no background.
            if (selectedPosition == position && hasSelection) {
                float alpha = ThemeUtils.isDarkThemeActive() ? 0.08f : 0.05f;
                int color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);
                viewText.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.applyAlpha(alpha, color), new float[]{6}));
            } else {
                viewText.setBackground(null);
            }

            // The divider is hidden on the highlighted row and on the row just before it.
            if ((selectedPosition == position && hasSelection) || (selectedPosition - 1 == position && hasSelection)) {
                // Example: with row 2 selected, rows 1 and 2 hide their dividers. With row 0
                // selected, only row 0 does.
                split.setVisibility(View.GONE);
            } else {
                split.setVisibility(View.VISIBLE);
            }

            // The last row never shows a divider, whatever the selection checks above decided.
            if (position == getCount() - 1) {
                split.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Position 0, or any position outside 1 to 3, gives an empty type string, which stands for
     * "all".
     */
    public static String typeName(int position) {
        if (position == 1) {
            return "short";
        } else if (position == 2) {
            return "intermediate";
        } else if (position == 3) {
            return "long";
        }
        return "";
    }
}
