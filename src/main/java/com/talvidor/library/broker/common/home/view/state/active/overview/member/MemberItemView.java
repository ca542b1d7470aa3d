/*
 * Renders one labelled value cell of a three-column grid and styles itself from the item's
 * position modulo 3. setData wires the click, reapplies column alignment, padding and icon, and
 * sets text sizes and either the value or a mask. It then hands control to the item's optional
 * updateAction. setValueVisible must be called before setData, because the flag is only read
 * there. Clicks go to the listener given by setClickListener, with the item's position and member
 * data.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class MemberItemView extends LinearLayout implements ItemView<MemberItem> {
    private LinearLayout titleLayout;
    private TalvidorAutoResizeTextView keyView;
    private TalvidorAutoResizeTextView valueView;
    private IconFontTextView iconView;

    private MemberItemClickListener clickListener;
    private boolean valueVisible = true;


    public MemberItemView(Context context) {
        super(context);
        initView(context);
    }

    public MemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setClickListener(MemberItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_trade_home_member_view, this);

        titleLayout = rootView.findViewById(R.id.title_layout);
        keyView = rootView.findViewById(R.id.tv_key);
        iconView = rootView.findViewById(R.id.iv_icon);
        valueView = rootView.findViewById(R.id.tv_value);
        valueView.setBold(true);
    }

    @Override
    public void setData(final MemberItem item) {
        if (item == null) return;
        // The click listener is replaced on every bind, so a recycled cell reports the item it
        // currently shows and not an earlier one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item.position, v, item.data);
                }
            }
        });
        setStyleByPosition(item);
        keyView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        valueView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        keyView.setText(item.keyStr);
        // With the flag off, both the value text and its own color are hidden: the mask is drawn
        // in the theme color.
        valueView.setText(valueVisible ? item.formatValue : "******");
        // A valueColor of 0 marks an item that has no color of its own.
        if (item.valueColor == 0 || !valueVisible) {
            valueView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        } else {
            valueView.setTextColor(item.valueColor);
        }

        // Runs last so the action can override the text, icon and color set above.
        if (item.updateAction != null) {
            item.updateAction.update(this, iconView, item);
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        //MemberItemView 暂时用不到这个
    }

    private void setStyleByPosition(MemberItem item) {
        //设置整个item的内边距，列与列之间不要有间距
        int pageMargin = 0;
        // Only the first column (positions 0, 3, 6, ...) gets the left page margin; the other
        // columns get zero, so cells sit flush against each other.
        if (item.position % 3 == 0) {
            pageMargin = ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin);
        }
        setPadding(pageMargin, 0, 0, 0);

        /**重设key/value
         * 第3列的所有项右对齐，value 右侧加内边距
         */
        if (item.position % 3 == 2) {// 第3列
            // Both branches set every gravity and padding because cells are recycled; without
            // this, a cell that once showed a third-column item would keep its end alignment and
            // right padding.
            titleLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            valueView.setGravity(Gravity.END);
            int padding = ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin);
            valueView.setPadding(0, 0, padding, 0);
        } else {
            titleLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            valueView.setGravity(Gravity.START);
            valueView.setPadding(0, 0, 0, 0);
        }

        /**重设图标
         * 如果iconText不为空，置为显示；如果为空，其余列隐藏，第3列透明
         */
        iconView.setText(item.iconStr);
        // An empty icon keeps its space (INVISIBLE) in the third column but is removed (GONE)
        // elsewhere. For example, an empty icon at position 5 (5 % 3 == 2) stays invisible, while
        // one at position 4 is gone.
        int iconVisibility = TextUtils.isEmpty(item.iconStr) ? ((item.position % 3 == 2) ? View.INVISIBLE : View.GONE) : View.VISIBLE;
        iconView.setVisibility(iconVisibility);
    }

    @Override
    public void setStyle(int style) {

    }
}
