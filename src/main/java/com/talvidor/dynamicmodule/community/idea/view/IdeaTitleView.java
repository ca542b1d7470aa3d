/*
 * Builds a title row in code: a horizontal, vertically centred LinearLayout padded dd16 at the
 * sides and dd12 above and below, holding one bold TalvidorTextView. Every constructor runs init,
 * so the text view exists before either setTitle overload can be called.
 */
package com.talvidor.dynamicmodule.community.idea.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;

/**
 * Title row of a community feed card. The whole row is the tap target; the cards open their full
 * list from it.
 */
public class IdeaTitleView extends LinearLayout {

    /**
     * Created in init and never replaced, so setTitle always writes to this one child.
     */
    private TalvidorTextView titleView;

    public IdeaTitleView(Context context) {
        super(context);
        init(context);
    }

    public IdeaTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IdeaTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int horizontal = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16);
        int vertical = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        setPadding(horizontal, vertical, horizontal, vertical);
        titleView = new TalvidorTextView(context);
        // COMPLEX_UNIT_PX means TEXT_SIZE_16 is taken as pixels, not sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TalvidorTextView.TEXT_SIZE_16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // The colour is resolved from the theme attribute once, when the view is built.
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
