/*
 * Builds a titled card: the root layout is inflated into this LinearLayout, with a title row
 * (text, divider, drag icon and a "more" control) above a content frame. Subclasses plug in by
 * overriding the root layout, content layout, padding, icon and ready hooks. All of those hooks
 * run from the constructor through initViews, so overrides execute before any subclass field
 * initializers. Tapping the more control routes to the URL given to setNextJumpUrl, and skin
 * changes re-run applyTheme to recolor the title.
 */
package com.talvidor.pad.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.base.MarketCardMoreView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * @Description: 用来展示区域名称，以及右侧的更多和列表等
 */
public class PadItemBaseViewWithTitle extends LinearLayout implements DragViewProvider, SkinChangeListener {
    protected LinearLayout titleLayout;
    protected View titleDivider;

    protected TalvidorTextView titleView;
    protected IconFontTextView topIcon;
    protected FrameLayout contentFrame;
    protected MarketCardMoreView moreView;
    protected Context mContext;
    protected String nextJumpUrl;

    public PadItemBaseViewWithTitle(Context context) {
        super(context);
        this.initViews(context);
    }

    public PadItemBaseViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public PadItemBaseViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * Shared by all three constructors. The title views must be found before applyTheme, which
     * uses titleView and titleLayout. contentFrame and moreView must be found before the content
     * and click steps that use them.
     */
    private void initViews(Context context) {
        mContext = context;
        inflate(context, this.getRootLayoutId(), this);
        titleLayout = findViewById(R.id.ll_title_layout);
        titleView = findViewById(R.id.tv_title);
        titleView.setBold2(true);
        titleDivider = findViewById(R.id.title_div);
        topIcon = findViewById(R.id.tv_top);

        applyTheme();

        contentFrame = findViewById(R.id.fl_content);
        moreView = findViewById(R.id.MarketCardMoreView);
        // A non-positive id, including the default -1, means there is no content, so the frame is
        // hidden rather than left empty.
        if (getContentLayoutId() > 0) {
            // Passing contentFrame as parent without attaching gives the child layout params from
            // contentFrame before it is added.
            View content = LayoutInflater.from(context).inflate(getContentLayoutId(), contentFrame, false);
            contentFrame.addView(content);
        } else {
            contentFrame.setVisibility(GONE);
        }
        if (topIcon != null) {
            topIcon.setVisibility(shouldShowTopIcon() ? VISIBLE : GONE);
        }
        // The left value is applied to both sides. For example, a subclass returning 24 gets 24px
        // left and right and no vertical padding.
        contentFrame.setPadding(getContentPaddingLeft(), 0, getContentPaddingLeft(), 0);

        bindMoreClick();
        onViewsReady();
    }

    protected int getRootLayoutId() {
        return R.layout.view_pad_market_item_base_with_title;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
        titleDivider.setVisibility(visibility);
    }

    private void applyTheme() {
        titleView.setTextColor(ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc301));
        titleLayout.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(mContext, com.talvidor.resource.R.attr.nc121, 0.88f));
    }

    protected int getContentPaddingLeft() {
        return 0;
    }

    protected void onViewsReady() {
    }

    protected void bindMoreClick() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextUrl();
            }
        });
    }

    public void setEnableMore(boolean enable) {
        moreView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setNextJumpUrl(String url) {
        this.nextJumpUrl = url;
    }

    /**
     * Does nothing while no URL has been set or the URL is empty, so a visible more control with
     * no URL ignores taps.
     */
    public void jumpToNextUrl() {
        if (!CollectionUtils.isEmpty(nextJumpUrl)) {
            JumpRouter.jump(this, mContext, nextJumpUrl);
        }
    }

    public boolean shouldShowTopIcon() {
        return true;
    }

    public int getContentLayoutId() {
        return -1;
    }

    @Override
    public void onSkinChanged(int newSkin) {
        applyTheme();
    }

    /**
     * Returns topIcon, which is null when the root layout has no tv_top view.
     */
    @Override
    public View getDragView() {
        return topIcon;
    }
}
