package com.talvidor.core.framework.baseui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PadActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StatusBarUtils;

/**
 * A tablet page: the fragment that stands in the pad layout where the phone opens an activity.
 * It puts its own action bar above the page, and sets itself up in the activity's steps:
 * arguments ({@link #initParameters()}), views ({@link #initView()}), action bar
 * ({@link #initActionBar()}), listeners ({@link #addListener()}), then data ({@link #initData()}).
 * A page without a presenter answers false to {@link #isMvpEnabled()}.
 */
public abstract class PadBaseFragment<T extends MvpPresenter> extends MvpFragment<T> {
    protected PadActionBar actionBar;
    /**
     * The strip above the action bar that keeps the page below the status bar when the window
     * draws under it; a pane inside a split view hides it.
     */
    protected View placeholderView;
    /**
     * The line between the page and its footer bar.
     */
    protected View footerDivider;
    /**
     * The page's main list, set by a list page.
     */
    protected RecyclerView contentRecyclerView;
    private View footerBar;
    private ViewGroup footerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pad_base, container, false);
        placeholderView = root.findViewById(R.id.pad_base_placeholder);
        actionBar = root.findViewById(R.id.pad_base_action_bar);
        footerBar = root.findViewById(R.id.pad_base_footer_bar);
        footerDivider = root.findViewById(R.id.pad_base_footer_divider);
        footerView = root.findViewById(R.id.pad_base_footer);
        ViewGroup page = root.findViewById(R.id.pad_base_page);
        page.addView(super.onCreateView(inflater, page, savedInstanceState));
        initPlaceholder();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        if (!enableTitleBar()) {
            hideActionBar();
        }
        setupFooter();
        addListener();
        initData();
    }

    /**
     * The placeholder takes the status bar's height, and shows only when the window is
     * translucent under the status bar, so that the page starts below it.
     */
    private void initPlaceholder() {
        FragmentActivity activity = getActivity();
        boolean translucent = activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (translucent) {
            ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
            lp.height = StatusBarUtils.getStatusBarHeightPx(placeholderView.getContext());
            placeholderView.setLayoutParams(lp);
            placeholderView.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the page stands in the action-bar style: as a page of its own under the pad action
     * bar, not as a pane that draws its own title.
     */
    protected boolean isActionBarStyle() {
        return enableTitleBar();
    }

    /**
     * Sets up the footer bar below the page: it shows, with its divider, only when the page put a
     * view into the footer.
     */
    protected void setupFooter() {
        boolean hasFooter = footerView.getChildCount() > 0;
        footerBar.setVisibility(hasFooter ? View.VISIBLE : View.GONE);
        footerDivider.setVisibility(hasFooter ? View.VISIBLE : View.GONE);
    }

    /**
     * The bar below the page: the footer divider and the footer view.
     */
    public View getFooterBar() {
        return footerBar;
    }

    /**
     * The footer's holder, in which a page puts its footer.
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * Whether the page's title shows in the action bar ({@link View#VISIBLE}, {@link View#GONE}).
     */
    protected int getTitleVisibility() {
        return View.VISIBLE;
    }

    /**
     * Whether the action bar's back item shows ({@link View#VISIBLE}, {@link View#GONE}).
     */
    protected int getBackVisibility() {
        return View.VISIBLE;
    }

    /**
     * Whether the action bar shows its right menu icon.
     */
    protected boolean showRightMenu() {
        return false;
    }

    /**
     * Applies the page's title, back item and right menu to the action bar.
     */
    protected void initTitleBar() {
        if (actionBar == null) {
            return;
        }
        actionBar.getTitleView().setVisibility(getTitleVisibility());
        actionBar.getL1View().setVisibility(getBackVisibility());
        actionBar.getR1MenuIcon().setVisibility(showRightMenu() ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the title to the start of the action bar, where the back item stood.
     */
    protected void adjustTitleBar() {
        if (actionBar != null) {
            actionBar.updateDivider();
        }
    }

    /**
     * Whether the page is gone: no longer added, or its views destroyed.
     */
    public boolean isPageDestroyed() {
        return !isAdded() || isRemoving() || getView() == null;
    }

    /**
     * Whether the page shows the pad action bar above it; a page that draws its own title answers
     * false.
     */
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        initParameters();
    }

    @Override
    protected void initPresenter() {
        if (isMvpEnabled()) {
            super.initPresenter();
        }
    }

    /**
     * Whether the page has a presenter; a page that answers false never creates one.
     */
    protected boolean isMvpEnabled() {
        return true;
    }

    /**
     * Reads the page's arguments, before the presenter is created.
     */
    protected void initParameters() {
    }

    /**
     * Sets up the action bar: its left item goes back.
     */
    protected void initActionBar() {
        if (actionBar != null) {
            actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    onBackPressed();
                }
            }));
        }
    }

    /**
     * Sets the listeners of the views found in {@link #initView()}.
     */
    protected void addListener() {
    }

    /**
     * Starts the page's data once its views, action bar and listeners are set.
     */
    protected void initData() {
    }

    /**
     * The back item of the action bar was tapped: the page goes back.
     */
    protected void onBackPressed() {
        goBack();
    }

    /**
     * Closes this page: it leaves the back stack it was added to, or, as the host's only page,
     * finishes the activity.
     */
    public void goBack() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Puts a close item on the right of the action bar: it closes the whole host activity, not
     * only this page.
     */
    protected void addCloseButton() {
        if (actionBar != null) {
            actionBar.setR1Item(new ActionBar.IconItem(R.drawable.action_bar_close) {
                @Override
                public void performAction(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Sets the result that the host activity returns to the page that opened it.
     */
    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Intent data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    @Override
    protected void onReload() {
        onRetry();
    }

    /**
     * The retry of the error view was tapped: the page shows its loading state, and a page that
     * loads again overrides this and calls super first.
     */
    protected void onRetry() {
        showLoading();
    }

    /**
     * The container showed this page again: it counts as seen, and so do its child pages.
     */
    public void onPageShown() {
        dispatchVisibility(true);
    }

    /**
     * Puts the page's loading layer in its first state: hidden, so that the page's own views
     * (and its own loading parts) show.
     */
    protected void initPageState() {
        hideLoading();
    }

    /**
     * Shows the page's own view again, as it stood when it was built.
     */
    protected void resetContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the results that the host activity receives to the listener (mostly the page itself).
     */
    public void addActivityResultListener(ActivityResultListener listener) {
        if (getActivity() instanceof SuperBaseActivity) {
            ((SuperBaseActivity) getActivity()).addActivityResultListener(listener);
        }
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        if (getActivity() instanceof SuperBaseActivity) {
            ((SuperBaseActivity) getActivity()).removeActivityResultListener(listener);
        }
    }

    public PadActionBar getActionBar() {
        return actionBar;
    }

    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setTitle(int resId) {
        if (actionBar != null) {
            actionBar.setTitleRes(resId);
        }
    }

    protected String getStringArgument(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(key);
    }

    /**
     * Opens the app's route or link, as a tap on it would.
     */
    protected void startRoute(String url) {
        JumpRouter.jump(getContext(), url);
    }
}
