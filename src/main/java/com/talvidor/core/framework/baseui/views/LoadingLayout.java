/*
 * Overlays state placeholders on a page. The constructor inflates four layouts into this frame in
 * a fixed order, so child 0 holds the error state, child 1 the loading animation, child 2 the
 * empty state, and the last child the shimmer skeleton. The show methods walk the children by
 * index, make one visible, hide the rest and then make the whole layer visible; hideAll and
 * showContent hide the layer again. Loading plays through a Lottie view whose animation file is
 * picked from the preference service's count and the application's legacy flag, and the shimmer is
 * started and stopped alongside it. Retry clicks are counted, so some clicks route through
 * JumpRouter instead of reaching the listener.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewKt;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import com.talvidor.resource.R;

/**
 * Shows one of its inflated children: error (index 0), loading (index 1), empty (index 2),
 * or the shimmer loading view.
 */
@Deprecated
public class LoadingLayout extends FrameLayout {
    /**
     * Fetched once per instance at construction. Its getCount() picks the animation files in
     * playLoadingAnimation and playDataAnimation. If it is null, those calls throw, and the
     * loading methods catch this and fall back to the backup view.
     */
    private final PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    /**
     * Set by showLoading and showLoadingText to the animation view of child 1. It stays null until
     * one of them runs, which is why startLoadingAnimation and stopAnimation check it.
     */
    private LottieAnimationView lottieView;
    private BreatheShimmerFrameLayout shimmerView;
    private FrameLayout shimmerRoot;
    private AppCompatImageView shimmerImage;
    /**
     * Layout ids resolved from the XML attributes, falling back to the core module's default
     * layouts; only the constructor reads them.
     */
    private int stateViewResId;
    private int loadingViewResId;
    private int emptyViewResId;
    private boolean smallType = false;
    /**
     * Counts retry clicks for the whole life of the view. handleRetryClick works on its value
     * modulo 4, and nothing resets it.
     */
    private int clickCount = 0;
    /**
     * Retry button label captured on each ordinary retry click, and put back when a click is
     * routed to JumpRouter instead.
     */
    private CharSequence savedText = null;

    public void setSmallType(boolean smallType) {
        this.smallType = smallType;
    }


    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one- and two-argument constructors end here with -1 as defStyle. The inflation order
     * below fixes the child indexes that the show methods rely on: error, loading, empty, shimmer.
     * A custom layout passed through the attributes therefore has to add exactly one child.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //layoutId可以动态配置
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingLayout, 0, 0);
        try {
            // Each attribute falls back to a default layout from the core module when the XML tag
            // does not set it.
            stateViewResId = attributes.getResourceId(R.styleable.LoadingLayout_stateView, com.talvidor.core.R.layout.layout_center_load_error);
            loadingViewResId = attributes.getResourceId(R.styleable.LoadingLayout_loadingView, com.talvidor.core.R.layout.layout_center_loading);
            emptyViewResId = attributes.getResourceId(R.styleable.LoadingLayout_emptyView, com.talvidor.core.R.layout.layout_center_empty);
            int shimmerViewResId = attributes.getResourceId(R.styleable.LoadingLayout_shimmerLoadingView, com.talvidor.core.R.layout.layout_shimmer_loading_layout);

            // Each inflate call attaches its layout to this frame, so the children are appended in
            // the order of these calls.
            LayoutInflater inflate = LayoutInflater.from(getContext());
            inflate.inflate(stateViewResId, this, true);
            inflate.inflate(loadingViewResId, this, true);
            inflate.inflate(emptyViewResId, this, true);
            inflate.inflate(shimmerViewResId, this, true);

            // The shimmer layout must contain shimmer_root, because the iv_shimmer lookup below
            // goes through it without a null check.
            shimmerRoot = findViewById(com.talvidor.core.R.id.shimmer_root);
            shimmerView = findViewById(com.talvidor.core.R.id.shimmer_loading_view);
            shimmerImage = shimmerRoot.findViewById(com.talvidor.core.R.id.iv_shimmer);
            // The shimmer starts hidden; among the show methods, only showShimmer makes it visible
            // again.
            shimmerRoot.setVisibility(GONE);
            //如果有重试按钮，那么设置重试按钮样式
            View retryView = findViewById(com.talvidor.core.R.id.state_retry);
            // Only a state layout that contains a state_retry view gets the rounded background,
            // coloured from a theme colour attribute and rounded with the theme's corner radius.
            if (retryView != null) {
                retryView.setBackground(DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(getContext(), R.attr.c609), new float[]{ThemeUtils.resolveThemeDimenPixelSize(getContext(), R.attr.rectangle_bg_radius)}));
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even when inflation throws.
            attributes.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children declared in XML have been added. It hides each child except the
        // last one, which the constructor has already hidden when that child is the shimmer root.
        // It also clears any view animation on child 1's Lottie view, so that child must contain
        // animation_view or the call throws.
        for (int i = 0, size = getChildCount(); i < size - 1; i++) {
            getChildAt(i).setVisibility(View.GONE);
            if (i == 1) {
                LottieAnimationView animationView = getChildAt(i).findViewById(com.talvidor.core.R.id.animation_view);
                animationView.clearAnimation();
            }
        }
   }

    /**
     * Requires the shimmer layout to contain iv_shimmer. The image appears when showShimmer makes
     * the shimmer root visible.
     */
    public void setShimmerImageResId(int resId) {
        shimmerImage.setImageResource(resId);
    }

    /**
     * Returns the shimmer root frame, not the BreatheShimmerFrameLayout inside it; getShimmerView
     * returns that one.
     */
    public FrameLayout getShimmerLoadingView() {
        return shimmerRoot;
    }

    /**
     * The skeleton image that setShimmerImageResId fills.
     */
    public AppCompatImageView getShimmerImageView() {
        return shimmerImage;
    }

    /**
     * A null listener leaves any earlier listener in place. The account number is read once here
     * and captured by the click lambda, so later changes to it reach handleRetryClick only after
     * this method is called again. Without a PaperService the account number is empty, and every
     * click then just retries.
     */
    public void setRetryClickListener(View.OnClickListener listener) {
        if (listener != null) {
            View retryView = findViewById(com.talvidor.core.R.id.state_retry);
            if (retryView != null) {
                PaperService paperService = ServiceRegistry.getInstance().getService(PaperService.class);
                String accountName = paperService != null ? paperService.getAccountNumber() : "";
                retryView.setOnClickListener(view -> handleRetryClick(accountName, retryView, listener, view));
            }
        }
    }

    /**
     * Shows child 2 with whatever text and icon it already has. Child 1 goes through hideLoading,
     * so its animation pauses and the shimmer stops.
     */
    public void showEmpty() {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            if (i == 2) {
                itemView.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                hideLoading(itemView);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows child 1 with its text hidden and plays the data animation, while every other child and
     * the shimmer are hidden.
     */
    public void showLoading() {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            if (i == 1) {
                itemView.setVisibility(View.VISIBLE);
                TextView loadingText = itemView.findViewById(com.talvidor.core.R.id.loading_text);
                if (loadingText != null) {
                    loadingText.setVisibility(GONE);
                }
                // Kept in the field so that startLoadingAnimation and stopAnimation can reach it
                // later.
                lottieView = itemView.findViewById(com.talvidor.core.R.id.animation_view);
                // On non-legacy builds, with the Japan theme active and shouldUseLottie not
                // overridden to false, the animation view is shrunk to 53 dp square.
                if (!BaseApplication.instance.isCnLegacy() && ThemeUtils.isJapanThemeActive() && shouldUseLottie()) {
                    ViewGroup.LayoutParams param = lottieView.getLayoutParams();
                    param.width = SizeKtx.getDpToPx(53);
                    param.height = SizeKtx.getDpToPx(53);
                    lottieView.setLayoutParams(param);
                }
                // The backup view is looked up across the whole layout, not only inside child 1.
                // It is hidden first, and shown again only if playing the animation throws; in
                // that case the Lottie view is hidden instead.
                View animationBackup = findViewById(com.talvidor.core.R.id.animation_backup);
                try {
                    if(animationBackup != null) {
                        animationBackup.setVisibility(GONE);
                    }
                    playDataAnimation(lottieView, themeService);
                } catch (Exception e) {
                    if(animationBackup != null) {
                        animationBackup.setVisibility(VISIBLE);
                    }
                    lottieView.setVisibility(GONE);
                    e.printStackTrace();
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        // Stops the shimmer animation as well as hiding it, so it does not keep running behind the
        // loading view.
        shimmerRoot.setVisibility(GONE);
        shimmerView.setVisibility(View.GONE);
        shimmerView.stopShimmer();

        setVisibility(View.VISIBLE);
    }

    public void showShimmer() {
        // Legacy builds get the plain loading view in place of the shimmer.
        if (BaseApplication.instance.isCnLegacy()) {
            showLoading();
        } else {
            // The loop hides every child, and hideLoading also stops the shimmer. The shimmer must
            // therefore be shown and started after the loop, not before it.
            for (int i = 0, size = getChildCount(); i < size; i++) {
                View itemView = getChildAt(i);
                if (i == 1) {
                    hideLoading(itemView);
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }
            shimmerRoot.setVisibility(VISIBLE);
            shimmerView.setVisibility(VISIBLE);
            shimmerView.startShimmer();
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same flow as showLoading, except that the loading text is shown and set to s.
     */
    public void showLoadingText(String  s) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            if (i == 1) {
                // loading_text is looked up across the whole layout and cast without a check, so
                // the loading layout must contain it here.
                itemView.setVisibility(View.VISIBLE);
                ((TextView)findViewById(com.talvidor.core.R.id.loading_text)).setVisibility(VISIBLE);
                ((TextView)findViewById(com.talvidor.core.R.id.loading_text)).setText("" + s);
                lottieView = itemView.findViewById(com.talvidor.core.R.id.animation_view);
                if (!BaseApplication.instance.isCnLegacy() && ThemeUtils.isJapanThemeActive() && shouldUseLottie()) {
                    ViewGroup.LayoutParams param = lottieView.getLayoutParams();
                    param.width = SizeKtx.getDpToPx(53);
                    param.height = SizeKtx.getDpToPx(53);
                    lottieView.setLayoutParams(param);
                }
                View animationBackup = findViewById(com.talvidor.core.R.id.animation_backup);
                try {
                    if(animationBackup != null) {
                        animationBackup.setVisibility(GONE);
                    }
                    playDataAnimation(lottieView, themeService);
                } catch (Exception e) {
                    if(animationBackup != null) {
                        animationBackup.setVisibility(VISIBLE);
                    }
                    lottieView.setVisibility(GONE);
                    e.printStackTrace();
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses return false to keep the layout's own animation size under the Japan theme.
     */
    protected boolean shouldUseLottie(){
        return true;
    }

    /**
     * Animation asset that playDataAnimation plays when getCount() returns 3; subclasses can
     * return a different one.
     */
    protected String getJapanAnimString(){
        return "loading_data_japan.json";
    }

    /**
     * Sizes the view to 80 dp square and picks the chart animation from getCount(). A value of 1
     * uses the light image folder and the light animation. A value of 3 uses the light animation
     * with the dark image folder set just before. A value of 2, or any other value, uses the dark
     * animation.
     */
    public void playLoadingAnimation (LottieAnimationView lottieView, PreferenceService themeService) {
        ViewGroup.LayoutParams param = lottieView.getLayoutParams();
        param.width = DensityUtils.dpToPx(lottieView.getContext(), 80.0F);
        param.height = DensityUtils.dpToPx(lottieView.getContext(), 80.0F);
        lottieView.setLayoutParams(param);
        lottieView.setVisibility(View.VISIBLE);
        // Default image folder; only a count of 1 replaces it.
        lottieView.setImageAssetsFolder("images_dark/");
        if (themeService.getCount() == 1) {
            lottieView.setImageAssetsFolder("images_light/");
            lottieView.setAnimation("chart_loading_light.json");
        } else if (themeService.getCount() == 2){
            lottieView.setAnimation("chart_loading_dark.json");
        } else if (themeService.getCount() == 3){
            lottieView.setAnimation("chart_loading_light.json");
        } else {
            lottieView.setAnimation("chart_loading_dark.json");
        }
        lottieView.playAnimation();
    }

    /**
     * Non-legacy mapping of getCount(): 1 plays the light file, 2 the black file, 3 the file from
     * getJapanAnimString(), and any other value the dark file. The view is made visible first,
     * because the loading methods hide it when an earlier attempt threw.
     */
    public void playDataAnimation (LottieAnimationView lottieView, PreferenceService themeService) {
        if (BaseApplication.instance.isCnLegacy()) {
            playLoadingAnimation(lottieView, themeService);
        } else {
            lottieView.setVisibility(View.VISIBLE);
            if (themeService.getCount() == 1) {
                lottieView.setAnimation("loading_data_light.json");
            } else if (themeService.getCount() == 2){
                lottieView.setAnimation("loading_data_black.json");
            } else if (themeService.getCount() == 3){
                lottieView.setAnimation(getJapanAnimString());
            } else {
                lottieView.setAnimation("loading_data_dark.json");
            }
            lottieView.playAnimation();
        }
    }

    public void showEmptyMessage(CharSequence s) {
        showEmptyMessageLinkable(s, false);
    }

    /**
     * Passes 0 as the icon, so the empty layout keeps its current icon.
     */
    public void showEmptyMessageLinkable(CharSequence message, boolean linkable) {
        showEmptyWithIcon(message, linkable, 0);
    }

    /**
     * An empty or null message keeps the text already in empty_text. Once a linkable call has set
     * LinkMovementMethod, a later non-linkable call does not remove it. A positive icon is passed
     * to ThemeUtils.resolveThemeDrawable; 0 or a negative value leaves the icon unchanged,
     * including an icon that hideEmptyIcon or showEmptyMessageNoIcon made invisible.
     */
    public void showEmptyWithIcon(CharSequence message, boolean linkable, int icon) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            //无数据
            if (i == 2) {
                itemView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(message)) {

                    TextView textView = itemView.findViewById(com.talvidor.core.R.id.empty_text);
                    textView.setText(message);
                    if (linkable) {
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                if(icon>0){
                    AppCompatImageView ivContainer = itemView.findViewById(com.talvidor.core.R.id.load_state_icon);
                    ivContainer.setImageDrawable(ThemeUtils.resolveThemeDrawable(getContext(), icon));
                }
            } else if (i == 1) {
                hideLoading(itemView);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    public void showEmptyMessageNoIcon(CharSequence s) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            //无数据
            if (i == 2) {
                itemView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s)) {
                    ((TextView)itemView.findViewById(com.talvidor.core.R.id.empty_text)).setText(s);
                }
                AppCompatImageView ivContainer = itemView.findViewById(com.talvidor.core.R.id.load_state_icon);
                // INVISIBLE rather than GONE keeps the icon's space, so the text stays where it
                // sits when an icon is shown. The icon stays invisible through later empty calls
                // until showLiteEmpty makes it visible.
                ivContainer.setVisibility(View.INVISIBLE);
            } else if (i == 1) {
                hideLoading(itemView);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Swaps empty_text for lite_empty_text only when s is non-empty; with an empty s, the earlier
     * text views stay as they are.
     */
    public void showLiteEmpty(CharSequence s) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            //无数据
            if (i == 2) {
                itemView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s)) {
                    ((TextView)itemView.findViewById(com.talvidor.core.R.id.empty_text)).setVisibility(View.GONE);
                    TextView textView = itemView.findViewById(com.talvidor.core.R.id.lite_empty_text);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(s);
                }
                AppCompatImageView ivContainer = itemView.findViewById(com.talvidor.core.R.id.load_state_icon);
                // Fresh 24 dp square params, centred horizontally, replace the icon's params and
                // drop any margins it had. Nothing here restores the earlier size for later calls.
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams((int)SizeKtx.dpToPx(24f),(int)SizeKtx.dpToPx(24f));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                ivContainer.setLayoutParams(layoutParams);
                ivContainer.setImageResource(R.drawable.icon_lite_nodata_128);
                ivContainer.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                hideLoading(itemView);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * An empty s keeps the previous error text.
     */
    public void showErrorMessage(String s) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            //错误
            if (i == 0) {
                itemView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s)) {
                    ((TextView)itemView.findViewById(com.talvidor.core.R.id.load_state_tv)).setText(s);
                }
            } else if (i == 1) {
                hideLoading(itemView);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows child 0 with its current text.
     */
    public void showError() {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            //错误
            if (i == 0) {
                itemView.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                hideLoading(itemView);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error layout with the message, and the retry button, where the layout has one,
     * labelled with retryResId.
     */
    public void setMessage(String message, boolean linkable, int retryResId) {
        // showErrorMessage runs first, so the error child is visible before its text view and
        // retry label are adjusted.
        showErrorMessage(message);
        if (linkable) {
            ((TextView) getChildAt(0).findViewById(com.talvidor.core.R.id.load_state_tv)).setMovementMethod(LinkMovementMethod.getInstance());
        }
        View retryView = getChildAt(0).findViewById(com.talvidor.core.R.id.state_retry);
        // retryResId is a string resource id; 0 or less keeps the current label. A layout without
        // state_retry also skips this step, because null fails the instanceof check.
        if (retryResId > 0 && retryView instanceof TextView) {
            ((TextView) retryView).setText(retryResId);
        }
    }

    /**
     * Pauses the animation rather than cancelling it, so startLoadingAnimation can resume from the
     * same frame; it then hides the given child and the shimmer. The child must contain
     * animation_view, or the pause call throws.
     */
    private void hideLoading(View itemView) {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) itemView.findViewById(com.talvidor.core.R.id.animation_view);
        lottieAnimationView.pauseAnimation();
        itemView.setVisibility(View.GONE);
        shimmerRoot.setVisibility(GONE);
        shimmerView.setVisibility(View.GONE);
        shimmerView.stopShimmer();
    }

    /**
     * Hides the layer itself first, then each child, pausing the loading animation on child 1 so
     * it does not run while hidden.
     */
    public void hideAll() {
        setVisibility(View.GONE);
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);

            if (i == 1) {
                hideLoading(itemView);
            }
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content under this layer: every state view goes away, as {@link #hideAll()}.
     */
    public void showContent() {
        hideAll();
    }

    /**
     * Both overloads look up empty_text across the whole layout and do nothing when it is absent.
     * The text shows only once an empty method makes child 2 visible.
     */
    public void setEmptyViewText(String emptyText) {
        TextView emptyView = findViewById(com.talvidor.core.R.id.empty_text);
        if (emptyView != null) {
            emptyView.setText(emptyText);
        }
    }
    public void setEmptyViewText(int id) {
        TextView emptyView = findViewById(com.talvidor.core.R.id.empty_text);
        if (emptyView != null) {
            emptyView.setText(id);
        }
    }

    /**
     * Plays the loading animation again after {@link #stopAnimation()}; nothing before a loading
     * method has run.
     */
    public void startLoadingAnimation() {
        if (lottieView != null) {
            lottieView.resumeAnimation();
        }
    }

    /**
     * Hides and stops the shimmer, and pauses the Lottie view without hiding it.
     * startLoadingAnimation resumes only the Lottie view.
     */
    public void stopAnimation() {
        if (shimmerView != null) {
            shimmerView.setVisibility(View.GONE);
            shimmerView.stopShimmer();
        }
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }

    private void setEmptyCenterInParent(int marginBottom) {

        try {
            View emptyView = getChildAt(2).findViewById(com.talvidor.core.R.id.load_state_icon);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            params.setMargins(0, -DensityUtils.dpToPx((float) marginBottom), 0, 0);
            emptyView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            View errorView = getChildAt(0).findViewById(com.talvidor.core.R.id.load_state_icon);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorView.getLayoutParams();
            params.setMargins(0, -DensityUtils.dpToPx((float) marginBottom), 0, 0);
            errorView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the loadGuideLine guideline of the empty layout (child 2) and the error layout (child
     * 0) to percent, a fraction of the parent such as 0.4 for 40%. Each layout is handled in its
     * own try, so a failure in one, such as a missing child making getChildAt return null, still
     * lets the other run.
     */
    public void setEmptyCenterInParentV2(float percent) {
        try {
            View view = getChildAt(2).findViewById(com.talvidor.core.R.id.loadGuideLine);
            if (view != null && view instanceof Guideline) {
                ((Guideline) view).setGuidelinePercent(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            View view = getChildAt(0).findViewById(com.talvidor.core.R.id.loadGuideLine);
            if (view != null && view instanceof Guideline) {
                ((Guideline) view).setGuidelinePercent(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the empty and error layouts, anchors load_layout to both the top and the bottom of its
     * parent and clears its bottom-to-top link, which centres it vertically. Only a
     * LinearLayoutCompat whose params are ConstraintLayout params is changed.
     */
    public void adjustLayoutConstraints() {
        try {
            View loadLayout = getChildAt(2).findViewById(com.talvidor.core.R.id.load_layout);
            if (loadLayout != null && loadLayout instanceof LinearLayoutCompat) {
                if (loadLayout.getLayoutParams() != null && loadLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadLayout.getLayoutParams();
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            View loadLayoutError = getChildAt(0).findViewById(com.talvidor.core.R.id.load_layout);
            if (loadLayoutError != null && loadLayoutError instanceof LinearLayoutCompat) {
                if (loadLayoutError.getLayoutParams() != null && loadLayoutError.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadLayoutError.getLayoutParams();
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用以真正设定底部padding的
     */
    public void setPlaceHoldPaddingBottom(int bottom) {
        // -1 leaves the padding unchanged. Any other value, including 0, becomes the bottom
        // padding of the empty and error layouts, each set in its own try so that one failing does
        // not skip the other.
        if (bottom != -1) {
            try {
                ViewExtKt2.updatePaddingBottom(getChildAt(2), bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ViewExtKt2.updatePaddingBottom(getChildAt(0), bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only reapplies adjustLayoutConstraints.
     */
    public void relayout() {
        adjustLayoutConstraints();
    }

    /**
     * Removes the background from this frame and from each direct child, but not from views nested
     * deeper.
     */
    public void clearBackgrounds() {
        setBackground(null);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                childAt.setBackground(null);
            }
        }
    }

    /**
     * Searches the whole tree by id and returns null when no inflated layout has ll_empty_layout.
     */
    public View getEmptyView() {
        return findViewById(com.talvidor.core.R.id.ll_empty_layout);
    }

    /**
     * Searches the whole tree by id and returns null when no inflated layout has
     * loading_error_view.
     */
    public View getErrorView() {
        return findViewById(com.talvidor.core.R.id.loading_error_view);
    }

    /**
     * Returns the BreatheShimmerFrameLayout inside the shimmer root, the view that the show
     * methods start and stop.
     */
    public View getShimmerView() {
        return shimmerView;
    }

    /**
     * Loading/Error/Empty View 采用紧凑布局
     */
    public void applySmallStyle() {
        // All steps share one try, so the first missing view, such as a null getEmptyView(), skips
        // the remaining steps and leaves smallType unset; a null getErrorView() skips only the
        // error part. Text sizes are set in pixels from getDimension, which already returns
        // pixels, so they are not scaled a second time.
        try {

            ImageView loadStateIconImageView = getEmptyView().findViewById(com.talvidor.core.R.id.load_state_icon);
            int loadStateIconSize = (int) getContext().getResources().getDimension(R.dimen.dd72);
            ViewGroup.LayoutParams loadStatesIconLp = loadStateIconImageView.getLayoutParams();
            loadStatesIconLp.height = loadStateIconSize;
            loadStatesIconLp.width = loadStateIconSize;
            loadStateIconImageView.setLayoutParams(loadStatesIconLp);

            TextView emptyView = getEmptyView().findViewById(com.talvidor.core.R.id.empty_text);
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dd12));
            // The Kotlin block expects a Unit result, so the Java lambda returns null;
            // updateLayoutParams then sets the edited params back on the view.
            ViewKt.updateLayoutParams(emptyView, (p) -> {
                if (p instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) p).topMargin = DensityUtils.dpToPx(emptyView.getContext(), 6.0F);
                }
                return null;
            });

            View errorView = getErrorView();
            if (errorView != null) {
                ImageView errorStateIconImageView = errorView.findViewById(com.talvidor.core.R.id.load_state_icon);
                int errorStateIconSize = (int) getContext().getResources().getDimension(R.dimen.dd72);
                ViewGroup.LayoutParams errorStatesIconLp = errorStateIconImageView.getLayoutParams();
                errorStatesIconLp.height = errorStateIconSize;
                errorStatesIconLp.width = errorStateIconSize;
                errorStateIconImageView.setLayoutParams(errorStatesIconLp);
                TextView errorTextView = (TextView) errorView.findViewById(com.talvidor.core.R.id.load_state_tv);
                errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dd12));
                ViewKt.updateLayoutParams(errorTextView, (p) -> {
                    if (p instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) p).topMargin = DensityUtils.dpToPx(errorTextView.getContext(), 6.0F);
                    }
                    return null;
                });
            }

            // Re-centres the placeholders after their contents were resized.
            adjustLayoutConstraints();
            // Reached only when every step above has succeeded.
            smallType = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // every fourth click opens the jump target instead of retrying
    private void handleRetryClick(String accountName, View retryView, OnClickListener onClickListener, View view) {
        // With an account number, clicks 1 and 2 retry. Click 3 saves the current label, shows the
        // Network_Issue_Dgn_1014 string and retries. Click 4 calls JumpRouter.jump, puts back the
        // label saved on click 3, and does not call the listener. Click 5 starts the cycle again.
        // With an empty account number, every click only retries.
        clickCount += 1;
        if (clickCount % 4 == 0 && !TextUtils.isEmpty(accountName)) {
            JumpRouter.jump(view, getContext(), accountName);
            if (retryView instanceof  TextView) {
                ((TextView) retryView).setText(savedText);
            }
        } else {
            // save current text
            if (retryView instanceof TextView) {
                TextView textView = (TextView) retryView;
                savedText = textView.getText();
                // Only the third click of each cycle changes the label, and the label is saved
                // just before it is replaced.
                if (clickCount % 4 ==  3 && !TextUtils.isEmpty(accountName)){
                    textView.setText(com.talvidor.core.R.string.Network_Issue_Dgn_1014);
                }
            }
            // Runs for every click that is not routed to JumpRouter, including clicks on a retry
            // view that is not a TextView.
            onClickListener.onClick(view);

        }

    }

    /**
     * Keeps the icon's space. It throws when getEmptyView() finds no ll_empty_layout, because the
     * result is used without a check.
     */
    public void hideEmptyIcon() {
        ImageView loadStateIconImageView = getEmptyView().findViewById(com.talvidor.core.R.id.load_state_icon);
        loadStateIconImageView.setVisibility(INVISIBLE);
    }

    /**
     * Applies the same colour attribute and tag to the loading, error and empty containers;
     * applyViewBackground skips any of them that is not found by id.
     */
    public void setStateBackground(int bgColorAttrId, String paramString) {
        applyViewBackground(findViewById(com.talvidor.core.R.id.loading_view), bgColorAttrId, paramString);
        applyViewBackground(findViewById(com.talvidor.core.R.id.loading_error_view), bgColorAttrId, paramString);
        applyViewBackground(findViewById(com.talvidor.core.R.id.ll_empty_layout), bgColorAttrId, paramString);
    }

    /**
     * id is resolved through ThemeUtils.resolveThemeColor against this view's context at call
     * time. The tag replaces any tag the view already had.
     */
    public void applyViewBackground(View view, int id, String tag) {
        if (view != null) {
            view.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), id));
            view.setTag(tag);
        }
    }
}
