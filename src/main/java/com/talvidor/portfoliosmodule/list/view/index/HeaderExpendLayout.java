/*
 * A pull-down header that maps the drag offset given to onOffsetChanged onto a state (idle,
 * pre-loading, ready, pull, done, or loading) and onto the alpha, translation and progress of two
 * Lottie views. The offset bands come from dimension resources: up to preLoadingDistance, up to
 * preLoadingDistance plus loadingDistance, below indexLayoutHeight, and beyond. Once the drag
 * settles, updateState picks the state that matches the last offset and turns ready into loading.
 * startLoading also calls the load-more listener. The background follows the theme on skin changes
 * and on preference key 22.
 */
package com.talvidor.portfoliosmodule.list.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.widget.behavior.HeaderBehavior;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.List;

public class HeaderExpendLayout extends FrameLayout implements PreferenceService.PreferenceChangeListener, SkinChangeListener {
    private final String TAG = HeaderExpendLayout.class.getSimpleName();
    private OnLoadMoreListener loadMoreListener;
    /**
     * Public, static and non-final, and compared by value everywhere.
     */
    public static int STATE_IDLE = 1;
    public static int STATE_PRE_LOADING = 2;
    public static int STATE_READY = 3;
    public static int STATE_LOADING = 4;
    public static int STATE_PULL = 5;
    public static int STATE_DONE = 6;
    private int state = STATE_IDLE;
    /**
     * Each of these stays -1 until initViews reads its dimension in pixels.
     */
    private int preLoadingDistance = -1;
    private int loadingDistance = -1;
    private int indexLayoutHeight = -1;
    private int indexItemHeight = -1;
    private int lottieHeight = -1;
    private LottieAnimationView loadLottieView;
    private LottieAnimationView pullLottieView;
    private HeaderBehavior behavior;
    /**
     * Last offset received. restoreState uses it to pick a state without a new offset.
     */
    private float offsetY;
    private boolean pendingHide = false;

    public HeaderExpendLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HeaderExpendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public HeaderExpendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        preLoadingDistance = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_pre_loading_distance);
        loadingDistance = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_loading_distance);
        indexItemHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_index_item_height);
        indexLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_index_layout);
        lottieHeight = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dimen_lottie_height);
        // Must run before the findViewById calls, and both Lottie views must exist before setState
        // runs.
        inflate(context, R.layout.view_expend_layout, this);
        loadLottieView = (LottieAnimationView) findViewById(R.id.loadLottieAnimationView);
        pullLottieView = (LottieAnimationView) findViewById(R.id.pullLottieAnimationView);

        setState(STATE_IDLE);
        updateBackgroundColor();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setBehavior(HeaderBehavior behavior) {
        this.behavior = behavior;
    }

    public void onOffsetChanged(float y) {
        this.offsetY = y;
        // Each band changes state only from the states listed. In any other state the band's
        // visuals are skipped. For example, an offset in the pre-loading band while LOADING leaves
        // everything unchanged.
        if (y <= 0) {
            setState(STATE_IDLE);
            setAnimationOffset(1, -indexLayoutHeight);
        } else if (y <= preLoadingDistance && y > 0) {
            if (state == STATE_IDLE || state == STATE_READY) {
                setState(STATE_PRE_LOADING);
            }
            if (state == STATE_PRE_LOADING) {
                // Example: with preLoadingDistance 100, y 40 gives p 0.4. With lottieHeight 60,
                // transY is 30 - 20 = 10.
                float p = y / preLoadingDistance;
                setProgress(p);
                float transY = lottieHeight / 2f - Math.abs(y) / 2f;
                setAnimationOffset(p, transY);
            }
        } else if (y <= preLoadingDistance + loadingDistance) {
            if (state == STATE_PRE_LOADING || state == STATE_IDLE) {
                setState(STATE_READY);
            }
            if (state == STATE_READY) {
                setProgress(1);
                float transY = lottieHeight / 2f - Math.abs(y) / 2f;
                setAnimationOffset(1, transY);
            }
        } else if (y < indexLayoutHeight) {
            // Vibrates only on the transition into PULL, because the state is PULL afterwards.
            if (state == STATE_READY || state == STATE_LOADING) {
                ViewEffectUtils.vibrateTap(getContext());
                setState(STATE_PULL);
            }
            if (state == STATE_PULL) {
                // Example: with pre 100, loading 50 and index 300, y 225 gives p 75/150 = 0.5, so
                // the alpha is 0. The views are fully faded halfway through the band.
                float p = (y - (preLoadingDistance + loadingDistance)) / (indexLayoutHeight - (preLoadingDistance + loadingDistance));
                float alpha = 1 - 2 * p;
                float transY = lottieHeight / 2f - (preLoadingDistance + loadingDistance) / 2f + loadingDistance * p;
                setAnimationOffset(alpha, transY);
            }
        } else {
            if (state == STATE_PULL || state == STATE_READY) {
                setState(STATE_DONE);
            }
            // Vibrates once on entering this band, then sets pendingHide; pendingHide
            // is cleared whenever the state returns to idle.
            if (!pendingHide) {
                ViewEffectUtils.vibrateTap(getContext());
                pendingHide = true;
            }
            resetLoading();
            // Moves both views up by the full offset.
            setAnimationOffset(1, -y);
        }
    }

    public void resetLoading() {
        setProgress(0);
        loadLottieView.cancelAnimation();
    }

    public void startLoadingAnimation() {
        loadLottieView.playAnimation();
    }

    public void setAnimationOffset(float alpha, float trasY) {
        // Alpha is clamped at 0, because the pull band computes negative values past its midpoint.
        pullLottieView.setAlpha(Math.max(alpha, 0));
        pullLottieView.setTranslationY(trasY);
        loadLottieView.setAlpha(Math.max(alpha, 0));
        loadLottieView.setTranslationY(trasY);
    }


    public void setProgress(float progress) {
        // Only the pull animation takes progress; the load animation plays freely.
        pullLottieView.setProgress(progress);
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        // Ready and loading show the load view, done hides both views, and every other state shows
        // the pull view.
        if (state == STATE_LOADING) {
            pullLottieView.setVisibility(GONE);
            loadLottieView.setVisibility(VISIBLE);
        } else if (state == STATE_DONE) {
            pullLottieView.setVisibility(GONE);
            loadLottieView.setVisibility(GONE);
            resetLoading();
        } else if (state == STATE_READY) {
            pullLottieView.setVisibility(GONE);
            loadLottieView.setVisibility(VISIBLE);
            startLoadingAnimation();
        } else {
            pullLottieView.setVisibility(VISIBLE);
            loadLottieView.setVisibility(GONE);
        }
        if (state == STATE_IDLE) {
            pendingHide = false;
        }
        this.state = state;
    }

    public void restoreState() {
        // Uses the same bands as onOffsetChanged but sets the state unconditionally. Resolving to
        // idle also clears pendingHide.
        if (offsetY <= 0) {
            setState(STATE_IDLE);
        } else if (offsetY <= preLoadingDistance && offsetY > 0) {
            setState(STATE_PRE_LOADING);
        } else if (offsetY <= preLoadingDistance + loadingDistance) {
            setState(STATE_READY);
        } else if (offsetY < indexLayoutHeight) {
            setState(STATE_PULL);
        } else {
            setState(STATE_DONE);
        }
    }

    /**
     * Settles the state once the header has come to rest: the state of the last offset, where
     * resting in the ready band means loading.
     */
    public void updateState() {
        restoreState();
        if (state == STATE_READY) {
            setState(STATE_LOADING);
        }
    }

    public void startLoading() {
        // Called directly, this works from any state. The load animation runs and the listener, if
        // one is set, is called.
        setState(STATE_LOADING);
        startLoadingAnimation();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void resetState() {
        setState(STATE_IDLE);
    }

    public void setIndexData(List<PortfolioTicker> indexData) {
    }

    @Override
    public void onSkinChanged(int i) {
        updateBackgroundColor();
    }

    @Override
    public void onPreferenceChange(int key) {
        if (key == 22) {
            updateBackgroundColor();
        }
    }

    public void updateBackgroundColor() {
        // Resolves the nc102 theme attribute again on each call, so skin and preference changes
        // take effect.
        setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
