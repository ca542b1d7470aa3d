/*
 * Adapts the shared ticker header for the pad layout: each handicap row is one dd20 dimension
 * tall, the collapsed area is two rows, and the extension menu opens as a dialog next to its
 * anchor view. The dialog is built lazily in togglePopMenu through attachExtensionView and kept in
 * popMenuDialog. Each handicap change sets popMenuDialog and popMenuView to null and copies
 * HandicapLayoutHelper.columnCount, so the next toggle rebuilds the dialog at the current column
 * width.
 */
package com.talvidor.pad.ticker.detail.homepage.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.talvidor.core.framework.baseui.dialog.CommonDialog;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.homepage.header.TickerHeaderView;
import com.talvidor.ticker.detail.homepage.header.handicap.HandicapLayoutHelper;

public class PadTickerHeaderView extends TickerHeaderView {

    private CommonDialog popMenuDialog;
    private PopupWindow popMenu;

    public PadTickerHeaderView(Context context) {
        super(context);
    }

    public PadTickerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Row height is fixed here, after inflation, so collapsedHeight below can be derived from
        // it.
        handicapItemHeight = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd20);
        // Collapsed shows two rows; with dd20 at 20px that is 40px.
        collapsedHeight = 2 * handicapItemHeight;
    }

    @Override
    public void onHandicapChanged(int level, int rowCount) {
        // The layout is updated first so expandedHeight reflects the new level and row count
        // before it is applied.
        updateHandicapLayout(level, rowCount);
        if (expanded) {
            leftHandicapRoot.getLayoutParams().height = expandedHeight;
        } else {
            leftHandicapRoot.getLayoutParams().height = collapsedHeight;
        }
        leftHandicapRoot.requestLayout();
        //弹窗重置
        if (popLayout != null) {
            popLayout.setVisibility(GONE);
            if (popMenuDialog != null) {
                popMenuDialog.dismiss();
                // Setting it to null, together with popMenuView below, makes togglePopMenu call
                // attachExtensionView again.
                popMenuDialog = null;
            }
            if (popMenu != null) {
                popMenu.dismiss();
            }
        }
        popMenuView = null;
        // Stored so the next menu build sizes itself to the new column count.
        columnCount = HandicapLayoutHelper.columnCount;
    }

    @Override
    protected int getPopMenuId() {
        return com.talvidor.pad.ticker.R.layout.pad_view_head_popmenu;
    }

    @Override
    protected void hidePopMenu() {
        // Unlike onHandicapChanged, the dialog is only dismissed and kept, so the next toggle
        // shows the same instance again.
        if (popLayout != null) {
            popLayout.setVisibility(GONE);
            if (popMenuDialog != null) popMenuDialog.dismiss();
            if (popMenu != null) {
                popMenu.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any header click closes the menu after the parent has handled it.
        hidePopMenu();
    }

    /**
     * Returns null for a null anchor, otherwise a new dialog that is also stored in popMenuDialog.
     */
    public CommonDialog attachExtensionView(View anchorView) {
        if (anchorView == null) {
            return null;
        }
        columnCount = HandicapLayoutHelper.columnCount;
        int[] viewLocation = new int[2];
        anchorView.getLocationOnScreen(viewLocation);
        popMenuView = buildPopMenu();
        popMenuView.findViewById(com.talvidor.pad.ticker.R.id.content_layout).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc130), new float[]{12f}));
        // Width is 130dp per column. The x value is the gap from the anchor's right edge to the
        // screen's right edge plus 10dp: screen 2000px, anchor at x 1800 and 100px wide gives
        // 100px plus 10dp. The y value is the anchor's top minus 22dp.
        popMenuDialog = new CommonDialog(getContext(), popMenuView, true, false, DensityUtils.dpToPx(getContext(), 130f) * columnCount, Gravity.TOP | Gravity.RIGHT,
                ScreenUtils.getScreenWidth(getContext()) - anchorView.getWidth() - viewLocation[0] + DensityUtils.dpToPx(getContext(), 10f), viewLocation[1] - DensityUtils.dpToPx(getContext(), 22f));
        return popMenuDialog;
    }

    @Override
    protected void togglePopMenu(View anchorView) {
        if (anchorView == null) return;
        // The dialog is reused unless either reference was cleared by onHandicapChanged.
        if (popMenuDialog == null || popMenuView == null) {
            popMenuDialog = attachExtensionView(anchorView);
        }
        if (popMenuDialog != null) {
            try {
                // A failure to show is printed and swallowed, so the click has no effect.
                popMenuDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
