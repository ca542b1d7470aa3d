package com.talvidor.commonmodule.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;

/**
 * A presenter page with a title bar (ActionBar) above its content. The content comes from the
 * view binding when the page is a {@link ViewBindingInflater}, else from {@link #getContentLayout()}.
 * <p>
 * Pages written at different times use different names for the same steps; each one is called in
 * turn, so overriding any of them takes effect. After the views exist: initView, initViews,
 * setupViews, setupTitle, initActionBar, the listener steps (initListener, initListeners,
 * setupListeners, bindListeners, addListener), initData and loadData. The arguments are read before
 * the presenter is made: readArguments, parseArguments, initParams, initParameter. The presenter
 * comes from createPresenter, by default newPresenter.
 */
public abstract class BaseTitleFragment<T extends BasePresenter> extends BaseViewPagerVisibleFragment<T> {
    /**
     * The source these pages report their clicks with.
     */
    public static final String REPORT_SOURCE = "title_fragment";

    protected T mPresenter;
    protected ActionBar titleBar;
    /**
     * A strip as tall as the system status bar above the title bar; hidden until
     * {@link #initStatusBar()} shows it.
     */
    protected View statusBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = presenter;
    }

    @Override
    protected T createPresenter() {
        return newPresenter();
    }

    /**
     * The page's presenter; null for a page without one.
     */
    protected T newPresenter() {
        return null;
    }

    @Override
    protected void readArguments(@Nullable Bundle arguments) {
        readArguments();
    }

    protected void readArguments() {
        parseArguments();
    }

    protected void parseArguments() {
        initParams();
    }

    protected void initParams() {
        initParameter();
    }

    protected void initParameter() {
    }

    /**
     * 0 shows no title bar; any other type shows it.
     */
    protected int getTitleBarType() {
        return 1;
    }

    /**
     * The content layout; by default {@link #getLayoutId()}.
     */
    protected int getContentLayout() {
        return getLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        View root = page;
        statusBar = new View(inflater.getContext());
        statusBar.setVisibility(View.GONE);
        if (getTitleBarType() != 0) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            titleBar = new ActionBar(inflater.getContext(), null);
            titleBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, this::finishPage));
            layout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root = layout;
        }
        int backgroundRes = getBackgroundResId();
        int background = getBackgroundColor();
        if (backgroundRes != 0) {
            root.setBackgroundResource(backgroundRes);
        } else if (background != 0) {
            root.setBackgroundColor(background);
        }
        return root;
    }

    /**
     * A drawable for the page background in place of {@link #getBackgroundColor()}; 0 for none.
     */
    protected int getBackgroundResId() {
        return 0;
    }

    /**
     * Sizes the status bar strip to the system status bar, paints it with
     * {@link #getStatusBarColor()} and shows it.
     */
    protected void initStatusBar() {
        if (statusBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        if (params != null) {
            params.height = DisplayKt.statusBarHeight(statusBar.getContext());
            statusBar.setLayoutParams(params);
        }
        statusBar.setBackgroundColor(getStatusBarColor());
        statusBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this instanceof ViewBindingInflater) {
            ViewBinding binding = ((ViewBindingInflater<?>) this).inflate(inflater, container, false);
            return binding.getRoot();
        }
        int layoutId = getContentLayout();
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar comes first: pages bind their views to the bar it sets up.
        initActionBar();
        initViews();
        setupViews();
        setupTitle();
        initListener();
        initListeners();
        setupListeners();
        bindListeners();
        addListener();
        initData();
        loadData();
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    /**
     * Colours the title bar for the current skin.
     */
    protected void setupTitle() {
        if (titleBar != null) {
            titleBar.setSkinBackground(getStatusBarColor(), getTitleThemeAttr());
        }
    }

    protected void initActionBar() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void setupListeners() {
    }

    protected void bindListeners() {
    }

    protected void addListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * The theme attribute of the page background.
     */
    protected int getThemeAttr() {
        return com.talvidor.resource.R.attr.zx009;
    }

    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), getThemeAttr());
    }

    /**
     * The skin tag of the title bar.
     */
    protected String getTitleThemeAttr() {
        return "zx009";
    }

    protected int getStatusBarColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009);
    }

    public ActionBar getTitleBar() {
        return titleBar;
    }

    public ActionBar getActionBar() {
        return titleBar;
    }

    /**
     * Hides the page's title bar.
     */
    public void hideActionBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the page's title bar again.
     */
    public void showActionBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int resId) {
        if (titleBar != null) {
            titleBar.setTitleRes(resId);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * True when the page stands on its own in its activity, so a back button leaves it.
     */
    protected boolean showBackButton() {
        return getActivity() != null && getParentFragment() == null;
    }

    protected ActionBar setLeftItem(ActionBar.ActionItem item) {
        return titleBar == null ? null : titleBar.setLeftItem(item);
    }

    protected ActionBar clearLeftItem() {
        return titleBar == null ? null : titleBar.clearLeftItem();
    }

    protected ActionBar setR2Item(ActionBar.ActionItem item) {
        return titleBar == null ? null : titleBar.setR2Item(item);
    }

    protected ActionBar clearR1Item() {
        return titleBar == null ? null : titleBar.clearR1Item();
    }

    /**
     * Leaves the page: back through the fragment stack it was added to, or closes its activity.
     */
    protected void finishPage() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sets the result the host activity returns to the page that opened it.
     */
    protected void setResultCode(int resultCode) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
        }
    }

    protected View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * The text argument key, or null when there is none.
     */
    protected String getArgument(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(key);
    }

    protected String getParm(String key) {
        return getArgument(key);
    }

    protected String getStringArg(String key) {
        return getArgument(key);
    }

    protected String getStringArgument(String key) {
        return getArgument(key);
    }

    protected String getPageName() {
        return getTrackPageName();
    }

    /**
     * Extra text the page's reports carry, e.g. the id of what it shows; empty by default.
     */
    protected String getReportTag() {
        return "";
    }

    /**
     * Reports an action on this page (event type eventType) on the object targetId. Without extra
     * text the page's {@link #getReportTag()} goes along, or targetId when the page has no tag.
     */
    protected void reportPageAction(String pageName, int eventType, String targetId, String action, String extInfo) {
        String tag = getReportTag();
        String extra = extInfo != null ? extInfo : (tag == null || tag.isEmpty() ? targetId : tag);
        TalvidorReportManager.reportPageAction(pageName, SuperBaseActivity.lastPageName, action, extra, eventType);
    }

    /**
     * Whether this page reports its views and how long it stayed in sight; off by default.
     */
    protected boolean isReportEnabled() {
        return false;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (isReportEnabled()) {
            markVisible();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (isReportEnabled()) {
            markInvisible();
        }
    }

    /**
     * Hands a result to the page that opened this one: its target fragment when it was started
     * from a fragment, else the host activity's result.
     */
    protected void setFragmentResult(int resultCode, android.content.Intent data) {
        androidx.fragment.app.Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    public void showContent() {
        hideLoading();
    }
}
