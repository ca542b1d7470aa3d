package com.talvidor.core.framework.baseui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.LoadingLayout;

/**
 * 基础Fragment
 * <p>
 * The page layout ({@link #getLayoutId()}) is placed in a root that also holds a loading layer,
 * which {@link #showLoading()}, {@link #showError()}, {@link #showMessage(String)} and
 * {@link #hideLoading()} switch. A tap on retry calls {@link #onReload()}.
 */
public abstract class BaseFragment extends Fragment {
    protected View contentView;
    protected LoadingLayout loadingLayout;
    /**
     * The loading layout set up with the page's skeleton ({@link #getSkeletonResId()}), or null
     * when the page has none.
     */
    protected LoadingLayout shimmerHolder;

    /**
     * The page layout; 0 when {@link #createContentView} is overridden instead.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getBasicLayoutId(), container, false);
        FrameLayout contentLayout = root.findViewById(R.id.content_layout);
        loadingLayout = root.findViewById(R.id.loading_layout);
        contentView = createContentView(inflater, contentLayout, savedInstanceState);
        if (contentView != null) {
            contentLayout.addView(contentView);
        }
        loadingLayout.setRetryClickListener(v -> onReload());
        int skeleton = getSkeletonResId();
        if (skeleton > 0) {
            loadingLayout.setShimmerImageResId(skeleton);
            shimmerHolder = loadingLayout;
        }
        return root;
    }

    /**
     * The root that holds the page layout and the loading layer; it must have the views
     * content_layout and loading_layout. By default R.layout.fragment_basic.
     */
    protected int getBasicLayoutId() {
        return R.layout.fragment_basic;
    }

    /**
     * The skeleton image shown while the page first loads; 0 (or -1) for none.
     */
    protected int getSkeletonResId() {
        return 0;
    }

    /**
     * The view with the given id in the page's layout, or null.
     */
    protected View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * The view with the given id in the page's layout, typed as the caller needs it, or null.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }

    /**
     * The page's view; by default {@link #getLayoutId()} inflated, else, for a page that is a
     * {@link ViewBindingInflater}, the root of the binding it inflates (as BaseActivity does).
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        if (this instanceof ViewBindingInflater) {
            return ((ViewBindingInflater<?>) this).inflate(inflater, container, false).getRoot();
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Sets up the page's views once they exist.
     */
    protected void initView() {
    }

    /**
     * The string argument under the given key; null when the page has no arguments or no such key.
     */
    protected String getStringArgument(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(key);
    }

    /**
     * Loads the page again after an error.
     */
    protected void onReload() {
    }

    /**
     * Gives an error layer's retry button the loading layer's retry style: a rounded outline in
     * the link colour. A null view is skipped.
     */
    protected void bindRetryView(View retryView) {
        if (retryView == null) {
            return;
        }
        retryView.setBackground(com.talvidor.core.utils.DrawableUtils.createRoundDrawable(1,
                com.talvidor.core.utils.ThemeUtils.resolveThemeColor(retryView.getContext(), com.talvidor.resource.R.attr.c609),
                new float[]{com.talvidor.core.utils.ThemeUtils.resolveThemeDimenPixelSize(retryView.getContext(), com.talvidor.resource.R.attr.rectangle_bg_radius)}));
    }

    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    public void showError() {
        if (loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    public void showEmpty() {
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    public void showMessage(String message) {
        if (loadingLayout != null) {
            loadingLayout.showEmptyMessage(message);
        }
    }

    public void showErrorMessage(String message) {
        if (loadingLayout != null) {
            loadingLayout.showErrorMessage(message);
        }
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideAll();
        }
    }

    /**
     * Shows the page's content, as AppBaseFragment names it: the loading layer goes away.
     */
    public void showContent() {
        if (loadingLayout != null) {
            loadingLayout.hideAll();
        }
    }

    /**
     * The name this page is tracked under.
     */
    public String getTrackPageName() {
        return getClass().getSimpleName();
    }

    /**
     * The page name for reports; by default {@link #getTrackPageName()}.
     */
    protected String getPageName() {
        return getTrackPageName();
    }

    /**
     * True while this fragment's children have pages to go back through.
     */
    public boolean hasChildBackStack() {
        return isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0;
    }
}
