/*
 * Load-more footer for SmartRefreshLayout that shows a Lottie loading animation, a backup view or
 * a no-more-data text. The layout drives it: onStateChanged plays or pauses the animation as the
 * user pulls up, onLoadmoreReleased and onStartAnimator show and play it when loading starts, and
 * setLoadmoreFinished switches to the text or hides everything. If an animation call throws during
 * a state change, the animation is hidden and the backup view shown. The footer moves with the
 * content (Translate) and ignores colors and horizontal drag.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.talvidor.core.R;

public class TalvidorCustomRefreshFooter extends LinearLayout implements RefreshFooter {
    private LottieAnimationView animationView;
    private View animationBackup;
    /**
     * Set on a pull, so later pulls skip the visibility swap until no-more-data is set or reset.
     */
    private boolean animationShown;
    private TextView noMoreDataView;

    public TalvidorCustomRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public TalvidorCustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalvidorCustomRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated layout must hold the three ids looked up below; the callbacks use these
        // references directly.
        inflate(context, R.layout.view_talvidor_custom_loadmore_layout, this);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationBackup = findViewById(R.id.animation_backup);
        noMoreDataView = findViewById(R.id.no_more_data);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        try {
            // Pausing on idle keeps the animation from running while the footer is off screen.
            if (newState == RefreshState.None) {
                animationView.pauseAnimation();
            } else if (newState == RefreshState.PullToUpLoad) {
                // First pull after setLoadmoreFinished: swap the backup view for the animation
                // once.
                if (!animationShown) {
                    animationShown = true;
                    animationView.setVisibility(View.VISIBLE);
                    animationBackup.setVisibility(View.GONE);
                }
                // Keeps a repeated pull state from restarting an animation that is already
                // running.
                if (!animationView.isAnimating()) {
                    animationView.playAnimation();
                }
            }
        } catch (Exception e) {
            // Fallback so the footer still shows progress when the animation fails; the backup
            // view is checked because it may be missing.
            animationView.setVisibility(View.GONE);
            if (animationBackup != null) {
                animationBackup.setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onLoadmoreReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // 0 means no extra delay before the footer closes after loading.
        return 0;
    }

    @Override
    public boolean setLoadmoreFinished(boolean noMoreData) {
        // true marks the end of the list: hide animation and backup, show the text; false hides
        // the text and animation but leaves the backup view as it was.
        if (noMoreData) {
            animationView.setVisibility(View.GONE);
            animationBackup.setVisibility(View.GONE);
            animationView.pauseAnimation();
            noMoreDataView.setVisibility(View.VISIBLE);
        } else {
            animationView.setVisibility(View.GONE);
            noMoreDataView.setVisibility(View.GONE);
        }
        // Cleared in both cases so the next pull runs the visibility swap in onStateChanged again.
        animationShown = false;
        // true tells the layout the footer handled the no-more-data display itself.
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
