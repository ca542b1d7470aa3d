/*
 * An action bar that supplies its own content layout and keeps the title centred between the
 * icons. After each layout pass, it pads the title container on both sides by the wider of the
 * left and right icon groups. Two helpers reset the title container's start margin and make the
 * title layout wrap its content. On legacy builds, the first left icon gets 8 dp of right padding.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.dimen.SizeKtx;

public class PadActionBar extends ActionBar {
    public PadActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (BaseApplication.instance.isCnLegacy() && l1Icon != null) {
            l1Icon.setPadding(0, 0, SizeKtx.getDpToPx(8), 0);
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Supplies layout_pad_action_bar as the bar's content layout.
        return R.layout.layout_pad_action_bar;
    }

    /**
     * Shows the bar again after the page hid it.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }


    /**
     * Same steps as setActionBarTitleLeftWithMargin(0). The new RelativeLayout params are built
     * from a plain ViewGroup.LayoutParams reference, so only the width and height are copied; the
     * container's earlier rules and margins are dropped before the start margin is set.
     */
    public void updateDivider() {
        RelativeLayout relativeLayout = findViewById(R.id.basic_bar_content);
        LinearLayout title_layout_parent = findViewById(R.id.title_layout_parent);
        if (title_layout_parent != null) {
            title_layout_parent.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(title_layout_parent.getLayoutParams());
            lp.setMarginStart(0);
            relativeLayout.updateViewLayout(title_layout_parent,lp);
        }
        // set title layout
        LinearLayout title_layout = findViewById(R.id.title_layout);
        // Fresh params replace those of title_layout, so it wraps its width and fills its parent's
        // height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (title_layout != null) {
            title_layout.setLayoutParams(lp);
        }

    }

    public void setActionBarTitleLeftWithMargin(int margin) {
        RelativeLayout relativeLayout = findViewById(R.id.basic_bar_content);
        LinearLayout title_layout_parent = findViewById(R.id.title_layout_parent);
        if (title_layout_parent != null) {
            title_layout_parent.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(title_layout_parent.getLayoutParams());
            lp.setMarginStart(margin);
            relativeLayout.updateViewLayout(title_layout_parent,lp);
        }
        // set title layout
        LinearLayout title_layout = findViewById(R.id.title_layout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (title_layout != null) {
            title_layout.setLayoutParams(lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the superclass has placed the children, so the icon widths are current. Left
        // and right widths are summed, with texts and menu icons counted on the right. Example:
        // left 48 px and right 120 px give 120 px of padding on each side. The padding changes
        // only when it differs from the current left padding by more than the dd02 dimension, so
        // tiny width changes do not trigger a re-pad and another layout on every pass.
        super.onLayout(changed, l, t, r, b);
        int leftWidth = getViewWidthWithMargins(l1Icon) + getViewWidthWithMargins(l2Icon);
        int rightWidth = getViewWidthWithMargins(r1Icon) + getViewWidthWithMargins(r2Icon) + getViewWidthWithMargins(r1Text) + getViewWidthWithMargins(r2Text) + getViewWidthWithMargins(r2MenuIcon) + getViewWidthWithMargins(moreIcon);

        int maxWidth = Math.max(leftWidth, rightWidth);
        LinearLayout title_layout_parent = findViewById(R.id.title_layout_parent);
        if (title_layout_parent != null && Math.abs(title_layout_parent.getPaddingLeft() - maxWidth) > getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd02)) {
            title_layout_parent.setPadding(maxWidth, title_layout_parent.getPaddingTop(), maxWidth, title_layout_parent.getPaddingBottom());
        }
    }

    /**
     * Missing or GONE views count as 0, while INVISIBLE views still count their width. Margins are
     * added only when the view's params carry them.
     */
    private int getViewWidthWithMargins(View view) {
        if (view == null || view.getVisibility() == View.GONE) {
            return 0;
        }

        int margin = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
            margin += marginLp.leftMargin + marginLp.rightMargin;
        }

        return  view.getWidth() + margin;
    }
}
