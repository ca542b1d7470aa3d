/*
 * Pull-to-refresh header with two Lottie views, one scrubbed by drag distance while pulling and
 * one played once the pull passes the release point, plus a progress bar as fallback.
 * onPullingDown maps the drag percent to the pull animation's progress, and onStateChanged swaps
 * visibility between the two views as the state moves through pull, release, finish and idle. Any
 * exception in a state change hides both animations and shows the bar; otherwise the bar is hidden
 * on each transition. adjustHeaderHeight grows the inner header from a base dimension, and a skin
 * change reloads the bar's drawable from the current theme.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.talvidor.core.R;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Feature: 下拉刷新View
 */
public class TalvidorCustomRefreshHeader extends AbsCustomRefreshHeader{

    protected Context context;
    protected LottieAnimationView pullAnimationView;
    protected LottieAnimationView loadAnimationView;
    protected View headerView;
    private ProgressBar backupProgressBar;

    public TalvidorCustomRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public TalvidorCustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalvidorCustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Looks up each view once; the callbacks use these references directly and expect the layout
     * to contain all four ids.
     */
    protected void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_talvidor_custom_refresh_layout, this);
        pullAnimationView = (LottieAnimationView) findViewById(R.id.pull_animation_view);
        loadAnimationView = (LottieAnimationView) findViewById(R.id.load_animation_view);
        backupProgressBar = (ProgressBar) findViewById(R.id.animation_backup);
        headerView = findViewById(R.id.custom_refresh_layout_header);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Logs every transition, which helps trace the order the layout sends states in.
        Logger2.log("TalvidorCustomRefreshHeader", "newState  :" + newState);
        try {
            // Idle: stop and hide both animations so nothing runs off screen.
            if (newState == RefreshState.None) {
                pullAnimationView.pauseAnimation();
                loadAnimationView.pauseAnimation();
                loadAnimationView.setVisibility(View.GONE);
                pullAnimationView.setVisibility(View.GONE);
            } else if (newState == RefreshState.PullDownToRefresh) {
                pullAnimationView.setVisibility(View.VISIBLE);
                loadAnimationView.setVisibility(View.GONE);
            } else if (newState == RefreshState.ReleaseToRefresh) {
                pullAnimationView.setVisibility(View.GONE);
                loadAnimationView.setVisibility(VISIBLE);
                loadAnimationView.playAnimation();
            }
            // On finish both views hide and the loader pauses; onFinish pauses it as well.
            if (newState == RefreshState.RefreshFinish) {
                pullAnimationView.setVisibility(View.GONE);
                loadAnimationView.setVisibility(View.GONE);
                loadAnimationView.pauseAnimation();
            }
            // Reached only when no call above threw, so the fallback bar stays hidden on normal
            // transitions.
            backupProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            pullAnimationView.setVisibility(View.GONE);
            loadAnimationView.setVisibility(View.GONE);
            // The bar may be missing from the layout, in which case nothing stays visible after a
            // failure.
            if (backupProgressBar != null) {
                backupProgressBar.setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        // percent is the drag offset over the header height and passes 1 when overdragged;
        // clamping keeps progress in 0..1, e.g. 0.6 shows 60% of the pull animation and 1.4 shows
        // its last frame.
        if (percent <= 1) {
            pullAnimationView.setProgress(percent);
        } else if (percent > 1) {
            pullAnimationView.setProgress(1.0f);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean isSuccess) {
        // Returning 0 lets the header close with no delay once the refresh finishes.
        loadAnimationView.pauseAnimation();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onSkinChanged(int oldSkin) {
        // Resolves the drawable again from the current theme so the fallback bar matches the new
        // skin.
        backupProgressBar.setIndeterminateDrawable(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.progressbar_background));
    }

    @Override
    public int adjustHeaderHeight(int heightOffset) {
        // The base height comes from a dimension resource in pixels, e.g. a base of 144 px with
        // offset 30 sets 174 px; the cast drops any fraction, and since the params are changed in
        // place, requestLayout is needed to apply them.
        if (headerView == null) return 0;
        float initHeight = getResources().getDimension(com.talvidor.resource.R.dimen.dd48);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = (int) (initHeight + heightOffset);
        headerView.requestLayout();
        return params.height;
    }

}
