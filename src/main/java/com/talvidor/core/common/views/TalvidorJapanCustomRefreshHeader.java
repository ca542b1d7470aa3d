/*
 * Pull-to-refresh header built around a single Lottie view whose height follows the drag, with a
 * progress bar as fallback. While pulling and while springing back, the view's height is minHeight
 * plus maxExtraHeight times the drag percent clamped to 1, and the animation starts playing as
 * soon as the pull begins. onInitialized sets the kernel's floor duration to 1200 ms when the
 * header is attached. Exceptions during state changes hide the animation and show the bar;
 * adjustHeaderHeight and skin changes work as in TalvidorCustomRefreshHeader but from a different
 * base dimension.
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
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger2;

public class TalvidorJapanCustomRefreshHeader extends AbsCustomRefreshHeader {

    protected Context context;
    protected LottieAnimationView loadAnimationView;
    protected View headerView;
    private ProgressBar backupProgressBar;
    /**
     * Height of the animation view at zero drag, converted from dp to pixels.
     */
    private int minHeight = DisplayKt.dpToPx(10);
    /**
     * Extra height added at full drag, so the view spans from minHeight to minHeight plus this
     * value.
     */
    private int maxExtraHeight = DisplayKt.dpToPx(45);

    public TalvidorJapanCustomRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public TalvidorJapanCustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalvidorJapanCustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_talvidor_custom_refresh_layout_japan, this);
        loadAnimationView = (LottieAnimationView) findViewById(R.id.load_animation_view);
        backupProgressBar = (ProgressBar) findViewById(R.id.animation_backup);
        headerView = findViewById(R.id.custom_refresh_layout_header);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        Logger2.log("TalvidorCustomRefreshHeader", "newState  :" + newState);
        try {
            // Idle: stop and hide the animation so it does not run off screen.
            if (newState == RefreshState.None) {
                loadAnimationView.pauseAnimation();
                loadAnimationView.setVisibility(View.GONE);
            } else if (newState == RefreshState.PullDownToRefresh) {
                loadAnimationView.setVisibility(View.VISIBLE);
                loadAnimationView.playAnimation();
            } else if (newState == RefreshState.ReleaseToRefresh) {
                loadAnimationView.setVisibility(VISIBLE);
            }
            // On finish the animation pauses but stays visible until the idle state hides it.
            if (newState == RefreshState.RefreshFinish) {
                loadAnimationView.pauseAnimation();
            }
            // Reached only when no call above threw, so the fallback bar stays hidden on normal
            // transitions.
            backupProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            loadAnimationView.setVisibility(View.GONE);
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
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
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
        // Clamping stops overdrag from growing the view further; with minHeight 30 and
        // maxExtraHeight 135, percent 0.4 gives 30 + 54 = 84 px, and 1.3 gives 165 px.
        float value = percent > 1 ? 1 : percent;

        ViewGroup.LayoutParams layoutParams = loadAnimationView.getLayoutParams();
        layoutParams.height = (int) (minHeight + (value * maxExtraHeight));
        // setLayoutParams requests a new layout so the changed height takes effect.
        loadAnimationView.setLayoutParams(layoutParams);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        // Same mapping while the header springs back, so the view shrinks as percent falls toward
        // 0.
        float value = percent > 1 ? 1 : percent;
        ViewGroup.LayoutParams layoutParams = loadAnimationView.getLayoutParams();
        layoutParams.height = (int) (minHeight + (value * maxExtraHeight));
        loadAnimationView.setLayoutParams(layoutParams);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        kernel.requestFloorDuration(1200);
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
        // Same resize as TalvidorCustomRefreshHeader from a different base dimension; the new
        // height is returned, or 0 without a header view.
        if (headerView == null) return 0;
        float initHeight = getResources().getDimension(com.talvidor.resource.R.dimen.dd70);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = (int) (initHeight + heightOffset);
        headerView.requestLayout();
        return params.height;
    }

}
