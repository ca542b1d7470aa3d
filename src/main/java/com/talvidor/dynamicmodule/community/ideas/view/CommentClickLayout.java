/*
 * A rounded, theme-colored container that wraps one text view, which callers read through
 * getTextView or give a hint through setTextHint. The background is built when the view is
 * inflated, and onSkinChanged builds it again so that a theme switch repaints it with the color
 * resolved from the new theme.
 */
package com.talvidor.dynamicmodule.community.ideas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class CommentClickLayout extends ConstraintLayout implements SkinChangeListener {

    /**
     * Looked up in the inflated layout, and both getTextView and setTextHint go through it. Every
     * constructor runs initView, so it is in place before any caller can reach it.
     */
    private TextView editCommentView;
    public CommentClickLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommentClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_comment_click_layout, this);
        editCommentView = findViewById(R.id.edit_comment);
        updateBackground();
    }

    public TextView getTextView() {
        return editCommentView;
    }


    /**
     * Resolves the color from the current context theme on every call, which is why onSkinChanged
     * only has to call this method again to repaint.
     */
    private void updateBackground() {
        setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx015), new float[]{12.0F}));
    }
    public void setTextHint(int resId) {
        editCommentView.setHint(resId);
    }


    @Override
    public void onSkinChanged(int themeIndex) {
        updateBackground();
    }
}
