/*
 * Drop-down offering Long, Short and All. A tap reports "Long", "Short" or "1" (for All) to the
 * SideSelectListener and then closes the popup. The popup keeps no selection of its own;
 * updateSelection only recolours the options to mark the value the caller passes in.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

/**
 * 行权记录 - 多空方向筛选弹窗
 */
public class SideFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    /**
     * Receives "Long", "Short" or "1", the value that stands for all sides.
     */
    public interface SideSelectListener {
        void onSideSelected(String side);
    }

    private SideSelectListener listener;

    private TextView longView;
    private TextView shortView;
    private TextView allView;

    private Context context;

    /**
     * Sizes itself like the other filter popups: full screen width, or 500 dp in landscape when
     * isCnLegacy is true, with outside taps closing it.
     */
    public SideFilterPopup(Context context) {
        super(context);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_exercise_filter_popwind_side, null);
        setContentView(contentView);
        bindViews(contentView);
        registerWithModel();

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        int width = ScreenUtils.getScreenWidth(this.context);
        if (BaseApplication.instance.isCnLegacy() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = DensityUtils.dpToPx(context, 500.0F);
        }
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    private void bindViews(View rootView) {
        longView = rootView.findViewById(R.id.tvLong);
        shortView = rootView.findViewById(R.id.tvShort);
        allView = rootView.findViewById(R.id.tvAll);
    }

    private void registerWithModel() {
        longView.setOnClickListener(this);
        shortView.setOnClickListener(this);
        allView.setOnClickListener(this);
    }

    /**
     * The option matching side gets c609 and the others c301; "1" marks All, and any other value
     * marks none.
     */
    public void updateSelection(String side) {
        longView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(side, "Long") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        shortView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(side, "Short") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(side, "1") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
    }

    public void setListener(SideSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLong) {
            selectSide("Long");
        } else if (id == R.id.tvShort) {
            selectSide("Short");
        } else if (id == R.id.tvAll) {
            selectSide("1");
        }
    }

    /**
     * With no listener set, a tap only closes the popup.
     */
    private void selectSide(String side) {
        if (listener != null) {
            listener.onSideSelected(side);
        }
        dismiss();
    }
}
