/*
 * Lists confirmation rows of two kinds in a RecyclerView: single key/value rows and two-column
 * rows, chosen by each item's viewType. onCreateViewHolder picks the layout from that type, and
 * onBindViewHolder casts the item to KeyValueRow or TwoColumnRow and fills its views. Value text
 * gets highlight or default styling according to the flag given at construction. A key/value row
 * may carry a help action that makes both the help icon and the key label clickable, and the
 * icon's tap area is widened through a TouchDelegate on its parent.
 */
package com.talvidor.library.trade.order.common.confirm.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRowAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private Context context;
    /**
     * The adapter owns this list; the constructor copies the caller's rows into it, so later
     * changes to the caller's list are not seen.
     */
    private List<ListItem> rows = new ArrayList<>();
    private boolean highlight;

    public ConfirmRowAdapter(Context context, List<ListItem> rows, boolean highlight) {
        this.context = context;
        this.rows.clear();
        if (!CollectionUtils.isEmpty(rows)) {
            this.rows.addAll(rows);
        }
        this.highlight = highlight;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gets the double-line layout. Type 1 and every other value, including -1 for a
        // null item, get the single-line layout.
        if (viewType == 2) {
            return CommonViewHolder.create(context, R.layout.item_order_confirm_double_line, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.item_order_confirm_single_line, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only types 1 and 2 are bound; a holder of any other type keeps its views unchanged.
        if (viewType == 1) {
            ListItem itemObj = rows.get(position);
            // The instanceof check skips an item whose viewType is 1 but which is not a
            // KeyValueRow.
            if (itemObj instanceof KeyValueRow) {
                KeyValueRow row = (KeyValueRow) itemObj;

                // key
                holder.setText(R.id.tvKey, row.key);
                if (row.keyColor != null) {
                    // 提取颜色
                    holder.setTextColor(R.id.tvKey, row.keyColor);
                } else {
                    // Without an explicit color, the key and value fall back to theme attributes,
                    // so a recycled holder never keeps the previous row's color.
                    holder.setTextColor(R.id.tvKey, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc311));
                }

                // value
                holder.setText(R.id.tvValue, row.value);
                if (row.valueColor != null) {
                    holder.setTextColor(R.id.tvValue, row.valueColor);
                } else {
                    holder.setTextColor(R.id.tvValue, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
                }

                TalvidorTextView valueTextView = (TalvidorTextView) holder.findView(R.id.tvValue);
                applyTextStyle(valueTextView);

                // help
                IconFontTextView helpIcon = (IconFontTextView) holder.findView(R.id.help_icon);
                if (row.descAction != null) {
                    helpIcon.setVisibility(View.VISIBLE);
                    helpIcon.setText(row.descAction.getIconText());
                    helpIcon.setTextColor(row.descAction.getIconColor());
                    // help 点击事件
                    helpIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            row.descAction.onClick(v);
                        }
                    });
                    // key 点击事件
                    holder.findView(R.id.tvKey).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            row.descAction.onClick(v);
                        }
                    });
                } else {
                    // The listeners are cleared as well as the icon hidden because holders are
                    // recycled; a stale listener would fire the previous row's action.
                    helpIcon.setVisibility(View.GONE);
                    helpIcon.setOnClickListener(null);
                    holder.findView(R.id.tvKey).setOnClickListener(null);
                }

                // buffer the clickable area so the help icon can be more easily tapped
                expandTouchArea(helpIcon);
            }
        } else if (viewType == 2) {
            ListItem itemObj = rows.get(position);
            if (itemObj instanceof TwoColumnRow) {
                TwoColumnRow row = (TwoColumnRow) itemObj;
                holder.setText(R.id.tvLeftKey, row.leftKey);
                holder.setText(R.id.tvLeftSubValue, row.leftSubValue);
                holder.setText(R.id.tvLeftValue, row.leftValue);

                holder.setText(R.id.tvRightKey, row.rightKey);
                holder.setText(R.id.tvRightValue, row.rightValue);

                // 调整第二行的位置
                holder.setVisibility(R.id.tvLeftSubValue, row.leftSubValue == null ? View.GONE : View.VISIBLE);
                // The right sub-value slot follows the left one. INVISIBLE keeps its space so both
                // columns line up when the left side has a second line, and GONE collapses both
                // when it has none.
                holder.setVisibility(R.id.tvRightSubValue, row.leftSubValue == null ? View.GONE : View.INVISIBLE);

                TalvidorTextView valueTextView = (TalvidorTextView) holder.findView(R.id.tvLeftValue);
                applyTextStyle(valueTextView);

                valueTextView = (TalvidorTextView) holder.findView(R.id.tvRightValue);
                applyTextStyle(valueTextView);
            }
        }
    }

    /**
     * The highlight flag is fixed for the adapter, so every value view in the list gets the same
     * style.
     */
    private void applyTextStyle(TalvidorTextView textView) {
        if (highlight) {
            textView.applyHighlightStyle();
        } else {
            textView.applyDefaultStyle();
        }
    }

    private void expandTouchArea(View view) {
        if (!(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        // Posted so the hit rectangle is read after the parent has laid out the icon, since before
        // layout the icon's bounds may not be set yet.
        parent.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int pad = view.getContext().getResources()
                            .getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
                    Rect padAreaRect = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(padAreaRect);
                    // The rectangle grows by pad on every side; for example, a hit rect of left
                    // 200, top 10, right 240, bottom 50 with pad 8 becomes 192, 2, 248, 58.
                    padAreaRect.top -= pad;
                    padAreaRect.bottom += pad;
                    padAreaRect.left -= pad;
                    padAreaRect.right += pad;
                    TouchDelegate touchDelegate = new TouchDelegate(padAreaRect, view);
                    // A view holds one TouchDelegate, so this replaces any delegate set on the
                    // parent earlier.
                    parent.setTouchDelegate(touchDelegate);
                } catch (Exception ignore) {
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        ListItem itemObj = rows.get(position);
        // A null entry maps to -1.
        return itemObj == null ? -1 : itemObj.viewType;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
