/*
 * Drop-down filtering by exercise outcome: All ("3"), EXERCISE, ASSIGNMENT and EXPIRE. The last
 * three are the same result codes that ExerciseTableAdapter maps to row labels. A tap reports the
 * code to the StatusSelectListener and then closes the popup. updateSelection only recolours the
 * options; the popup keeps no selected value of its own.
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
 * 行权记录 - 行权状态筛选弹窗
 */
public class StatusFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    /**
     * Receives "EXERCISE", "ASSIGNMENT", "EXPIRE", or "3" for all statuses.
     */
    public interface StatusSelectListener {
        void onStatusSelected(String status);
    }

    private StatusSelectListener listener;

    private TextView allView;
    private TextView exerciseView;
    private TextView assignmentView;
    private TextView expireView;
    private View partialFilledSplitView;
    private View pendingSplitView;

    private Context context;

    /**
     * Same sizing as the other filter popups: full width, or 500 dp in landscape when isCnLegacy
     * is true, with outside taps closing it.
     */
    public StatusFilterPopup(Context context) {
        super(context);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_exercise_filter_popwind_status, null);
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
        allView = rootView.findViewById(R.id.tvAll);
        exerciseView = rootView.findViewById(R.id.tvExercise);
        assignmentView = rootView.findViewById(R.id.tvAssignment);
        pendingSplitView = rootView.findViewById(R.id.tvPendingSplite);
        partialFilledSplitView = rootView.findViewById(R.id.tvPartialFilledSplite);
        expireView = rootView.findViewById(R.id.tvExpire);
    }

    /**
     * Click handling is registered on these four option views.
     */
    private void registerWithModel() {
        allView.setOnClickListener(this);
        exerciseView.setOnClickListener(this);
        assignmentView.setOnClickListener(this);
        expireView.setOnClickListener(this);
    }

    /**
     * The option matching status gets c609 and the others c301; "3" marks All, and an unknown
     * value marks none.
     */
    public void updateSelection(String status) {
        exerciseView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(status, "EXERCISE") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        assignmentView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(status, "ASSIGNMENT") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        expireView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(status, "EXPIRE") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(status, "3") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
    }

    public void setListener(StatusSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvExercise) {
            selectStatus("EXERCISE");
        } else if (id == R.id.tvAssignment) {
            selectStatus("ASSIGNMENT");
        } else if (id == R.id.tvAll) {
            selectStatus("3");
        } else if (id == R.id.tvExpire) {
            selectStatus("EXPIRE");
        }
    }

    /**
     * The listener runs before the popup closes; with no listener the tap only closes it.
     */
    private void selectStatus(String status) {
        if (listener != null) {
            listener.onStatusSelected(status);
        }
        dismiss();
    }
}
