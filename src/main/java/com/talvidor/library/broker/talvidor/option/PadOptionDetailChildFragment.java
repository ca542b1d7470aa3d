/*
 * Builds the left pane of the tablet option detail screen: a toolbar above a tabbed pager holding
 * a chart page and, when the controller's list key passes ColorUtils.isValidId, a second expiry
 * page. The parent fragment forwards view callbacks here, such as price, header, title, ticker and
 * loading. Each override calls the base method first and then pushes names, favorite state or
 * flags into the toolbar. Menu and portfolio actions go to the presenter field set by the parent,
 * with getPresenter() as the fallback.
 */
package com.talvidor.library.broker.talvidor.option;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.detail.menu.OptionMenuClickListener;
import com.talvidor.library.broker.talvidor.option.detail.menu.OptionMenuPopup;
import com.talvidor.library.broker.talvidor.option.detail.presenter.PadOptionDetailPresenter;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailToolBarLayout;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailDataViewModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.view.component.PadCommonNavigatorViewPagerComponent;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * The view fields declared at the end of the class are assigned in initView, so every toolbar
 * callback below depends on the view having been created first.
 */
public class PadOptionDetailChildFragment extends BasePadOptionDetailFragment {
    /**
     * Defaults to true and is replaced by the "is_show_tool_bar" argument. It decides the
     * toolbar's visibility and is also handed to OptionHeaderHelper in onViewCreated.
     */
    protected boolean isShowToolBar = true; // 是否显示
    /**
     * Set from "is_show_left_list_mode", defaulting to false. When true, applyOrientation hides
     * the toolbar actions in landscape.
     */
    protected boolean isShowLeftListMode;

    @Override
    protected MvpPresenter createPresenter() {
        // ensurePresenter is overridden below only to narrow its return type, so the base class
        // still creates the presenter.
        return ensurePresenter();
    }

    /**
     * Maps an OptionMenuPopup item position to a presenter action: 1 opens alert editing and 2
     * runs the permission check. Any other position, for example 0, does nothing.
     */
    private void handlePageSwitch(int pos) {
        if (pos == 1) {
            if (presenter != null) {
                presenter.openAlertEdit();
            } else if (getPresenter() != null) {
                ((PadOptionDetailPresenter) getPresenter()).openAlertEdit();
            }
        } else if (pos == 2) {
            if (presenter != null) {
                presenter.onPermissionCheck();
            } else if (getPresenter() != null) {
                ((PadOptionDetailPresenter) getPresenter()).onPermissionCheck();
            }
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // With no arguments Bundle both flags keep their field defaults: toolbar shown and left
        // list mode off.
        Bundle arg = this.getArguments();
        if (arg != null) {
            isShowToolBar = arg.getBoolean("is_show_tool_bar", true);
            isShowLeftListMode = arg.getBoolean("is_show_left_list_mode", false);
        }
    }

    @Override
    public void onDialogShown(String message, String trackName) {
        super.onDialogShown(message, trackName);
        // The dialog's message and track name replace whatever names the toolbar was showing.
        toolBarLayout.setNames(message, trackName);
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.library.padtrade.R.layout.fragment_pad_option_detail_left;
    }

    @Override
    protected void initView() {
        super.initView();
        toolBarLayout = (OptionDetailToolBarLayout) findView(com.talvidor.library.padtrade.R.id.ll_ticker_detail_toolbar);
        // isShowToolBar must already be parsed from the arguments, because it is read here.
        toolBarLayout.setVisibility(isShowToolBar ? View.VISIBLE : View.GONE);
        disableText = (TextView) findView(com.talvidor.library.padtrade.R.id.tv_disable);
        disableLayout = (ViewGroup) findView(com.talvidor.library.padtrade.R.id.ll_disable);
        navigatorComponent = (PadCommonNavigatorViewPagerComponent) findView(com.talvidor.library.padtrade.R.id.pad_option_detail_left);
        navigatorComponent.setDividerVisible(true);
        // The navigator background comes from the theme attribute nc121 resolved against the
        // current context.
        navigatorComponent.setNavigatorBackground(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc121));
        // The order matters here: the pager is bound first, then the toolbar buttons are wired,
        // and finally the action visibility is set. A null config makes applyOrientation read the
        // current resources configuration.
        setupNavigator();
        bindClickListeners();
        applyOrientation(null);
    }

    private void setupNavigator() {
        String option = controller.getListKey();
        // Example: a non-empty list key that passes isValidId gives 2 pages, chart plus expiry. An
        // empty or invalid key gives 1 page, the chart alone. The count is fixed for this binding,
        // and onTitleChanged re-runs this method to recompute it.
        int pageCount = !TextUtils.isEmpty(option) && ColorUtils.isValidId(option) ? 2 : 1;
        navigatorComponent.bind(new PadCommonNavigatorViewPagerComponent.FragmentNavigatorProvider(this) {
            @Override
            public void bindTitleView(int position, View view, TextView titleView, ImageView titleIcon) {
                if (position == 0) {
                    if (titleView != null) {
                        // The title is wrapped in single spaces, and 11.5dp of horizontal padding
                        // is added further down.
                        titleView.setText(String.format(" %s ", PadOptionDetailChildFragment.this.getString(com.talvidor.library.padtrade.R.string.IPAD_Stock_Details_1001)));
                    }
                    if (titleIcon != null) {
                        titleIcon.setImageResource(com.talvidor.resource.R.drawable.ic_colorful_chart_52_24);
                    }
                } else {
                    titleView.setText(String.format(" %s ", PadOptionDetailChildFragment.this.getString(com.talvidor.library.padtrade.R.string.GGXQ_Option_List_1142)));
                    if (titleIcon != null) {
                        titleIcon.setImageResource(com.talvidor.resource.R.drawable.ic_colorful_probability_100_24);
                    }
                }
                Context context = PadOptionDetailChildFragment.this.getContext();
                if (context != null && titleView != null) {
                    int padding = UIUtil.dip2px(context, 11.5);
                    titleView.setPadding(padding, 0, padding, 0);
                    titleView.setAllCaps(false);
                    titleView.setEllipsize(null);
                    // Titles are set bold only when the view is a BaseFontTextView, since other
                    // TextViews lack setBold.
                    if (titleView instanceof BaseFontTextView) {
                        ((BaseFontTextView) titleView).setBold(true);
                    }
                }
            }

            @Override
            public void setDividerVisible(boolean show) {
            }

            @Override
            public void updateTitleState(int position, ImageView titleIcon, TalvidorTextView titleView, boolean selected) {
                // Outside compact mode a tab shows either its icon or its text: the selected tab
                // shows the icon and unselected tabs show the text. In compact mode only the
                // default text style is applied.
                if (!DeviceUtils.isCompactMode()) {
                    if (selected) {
                        titleIcon.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleIcon.setVisibility(View.GONE);
                        titleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleView.applyDefaultStyle();
                }
            }

            @Override
            public Fragment getFragment(int position) {

                if (position == 0) {
                    // The chart page shares this fragment's presenter field and the same arguments
                    // Bundle the parent passed in.
                    PadOptionDetailChartFragment fragment = new PadOptionDetailChartFragment();
                    fragment.setPresenter(presenter);
                    fragment.setArguments(PadOptionDetailChildFragment.this.getArguments());
                    return fragment;
                }
                // Every position other than 0 returns the expiry page, built from the controller's
                // current ticker data.
                return OptionFragments.createOptionExpiryFragment(controller.getTickerData());
            }

            @Override
            public int getCount2() {
                // Returns the count captured when setupNavigator ran, not a live value.
                return pageCount;
            }

            @Override
            public boolean hasRedDot(int position) {
                return false;
            }
        });
    }

    @Override
    public void onTitleChanged(String title) {
        super.onTitleChanged(title);
        // Rebinds the pager so the page count and titles reflect the controller's list key after
        // the title change.
        setupNavigator();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OptionHeaderHelper optionHeaderHelper = new OptionHeaderHelper();
        // Hands the status bar view and the toolbar flag to the header helper, which is created
        // fresh on each view creation.
        optionHeaderHelper.attachView(view, com.talvidor.library.padtrade.R.id.my_status_bar, isShowToolBar);
        // Unlike the click handlers, this step tries getPresenter() before the presenter field.
        // The controller is left unbound when both are null.
        if (getPresenter() != null) {
            controller.bindPresenter((PadOptionDetailPresenter) getPresenter());
        } else if (presenter != null) {
            controller.bindPresenter(presenter);
        }
        try {
            OptionDetailDataViewModel dataViewModel = createDataViewModel();
            // Every loading-state emission, whatever its Boolean value, refreshes the toolbar with
            // the ticker symbol and strategy name. The observer is scoped to the view lifecycle,
            // so it stops when the view is destroyed.
            dataViewModel.getLoadingState().observe(getViewLifecycleOwner(), new SafeObserver<Boolean>() {
                @Override
                protected void onDataReceived(final Boolean hasData) {
                    toolBarLayout.setNames(dataViewModel.getTickerSymbol(), dataViewModel.getStrategyName());
                }
            });
        } catch (Exception e) {
            // A failure to create or observe the data view model is printed and swallowed, so view
            // creation still completes.
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        // Each toolbar button lookup is null-checked, so a layout without one of these views just
        // leaves that action unbound.
        View refresh = findView(com.talvidor.library.padtrade.R.id.ic_refresh);
        if (refresh != null) {
            refresh.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // The debounced handler refreshes the child fragments first, then plays the
                    // rotate animation on the refresh icon as feedback.
                    PadOptionDetailChildFragment.this.refreshChildFragments();
                    Animation animation = AnimationUtils.loadAnimation(PadOptionDetailChildFragment.this.getContext(), com.talvidor.commonmodule.R.anim.rotate_anim);
                    refresh.startAnimation(animation);
                }
            });
        }

        View back = findView(com.talvidor.library.padtrade.R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(this::onBackClicked);
        }

        View portfolio = findView(com.talvidor.library.padtrade.R.id.ic_add_portfolio);
        if (portfolio != null) {
            portfolio.setOnClickListener(this::onAddPortfolioClicked);
        }

        View search = findView(com.talvidor.library.padtrade.R.id.iv_search);
        if (search != null) {
            search.setOnClickListener(this::onSearchClicked);
        }

        View more = findView(com.talvidor.library.padtrade.R.id.ic_more);
        if (more != null) {
            more.setOnClickListener(this::onMoreClicked);
        }
    }

    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onAddPortfolioClicked(View v) {
        if (presenter != null) {
            presenter.onAddPortfolioClicked();
        } else if (getPresenter() != null) {
            ((PadOptionDetailPresenter) getPresenter()).onAddPortfolioClicked();
        }
    }

    private void onSearchClicked(View v) {
        GlobalSearchPadActivity.start(getContext());
    }

    private void onMoreClicked(View v) {
        OptionMenuPopup popup = new OptionMenuPopup(getContext());
        popup.setListener(moreMenuListener);
        // The popup drops down from the "more" button, aligned to its end and shifted 10dp toward
        // the start.
        popup.showAsDropDown(v, -DensityUtils.dpToPx(10F), 0, Gravity.END);
    }

    private final OptionMenuClickListener moreMenuListener = pos -> {
        handlePageSwitch(pos);
    };

    @Override
    public void onEventReported(String trackEvent, String trackName) {
        super.onEventReported(trackEvent, trackName);
        toolBarLayout.setNames(trackEvent, trackName);
    }

    @Override
    public void onPriceUpdated(OptionDetailViewModel viewModel) {
        super.onPriceUpdated(viewModel);
        // The favorite state is driven by the view model's changeNegative flag, and the favorite
        // control is then forced visible.
        toolBarLayout.setFavorite(viewModel.changeNegative);
        toolBarLayout.setFavoriteShow(View.VISIBLE);
    }

    @Override
    public void setLoadingEnabled(boolean isLoading) {
        super.setLoadingEnabled(isLoading);
        // The loading flag is passed straight into the toolbar's favorite state.
        toolBarLayout.setFavorite(isLoading);
    }

    protected TextView disableText;

    @Override
    public void showHeaderOnly(OptionDetailViewModel viewModel) {
        super.showHeaderOnly(viewModel);
        if (viewModel != null) {
            showPriceInfo(viewModel.state);
            // Unless the page is enabled, the view model's own title replaces the one just set
            // from the state.
            if (!viewModel.enabled) {
                toolBarLayout.setNames(viewModel.closeText, viewModel.changeRatioText);
            }
        }
        // Showing the header alone swaps the pager out for the disable layout. That layout's text
        // is the derivative status when a view model is given.
        disableLayout.setVisibility(View.VISIBLE);
        navigatorComponent.setVisibility(View.GONE);
        if (viewModel != null && disableText != null) {
            disableText.setText(viewModel.derivativeStatusText);
        }
    }

    private void showPriceInfo(OptionDetailViewModel.OptionDetailState optionState) {
        if (optionState != null) {
            // Example: close "1.25", change "+0.10" and changeRatio "+8.70%" give the first name
            // "1.25 +0.10 +8.70%". The trade status text becomes the second name. A null state
            // leaves the toolbar unchanged.
            toolBarLayout.setNames(optionState.close + " " + optionState.change + " " + optionState.changeRatio, optionState.tradeStatusText);
        }
    }

    @Override
    public void updateHeader(OptionDetailViewModel viewModel) {
        super.updateHeader(viewModel);
        if (viewModel != null) {
            showPriceInfo(viewModel.state);
        }
    }

    @Override
    public void updateHeaderStatus(OptionDetailViewModel viewModel) {
        super.updateHeaderStatus(viewModel);
        if (viewModel != null) {
            showPriceInfo(viewModel.state);
        }
    }

    @Override
    protected PadOptionDetailPresenter ensurePresenter() {
        // Only narrows the return type so callers get a PadOptionDetailPresenter. Creation stays
        // in the base class.
        return super.ensurePresenter();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(@Nullable Configuration config) {
        Context context = getContext();
        // Returns early when the fragment is detached or initView has not yet assigned the
        // toolbar.
        if (context == null || toolBarLayout == null) {
            return;
        }
        Configuration configuration = config == null ? context.getResources().getConfiguration() : config;
        // Actions are hidden only in left list mode while in landscape. Left list mode in portrait
        // shows them, and so does list mode off in any orientation.
        toolBarLayout.setActionsVisible(!isShowLeftListMode || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onTickerLoaded(TickerOptionBean ticker) {
        super.onTickerLoaded(ticker);
        if (ticker != null) {
            // Only a non-null ticker updates the AM flag, so a null ticker leaves the previous
            // flag showing.
            toolBarLayout.setAmFlagVisible(ticker.isShowAMFlag());
        }
    }

    protected ViewGroup disableLayout;
    protected PadCommonNavigatorViewPagerComponent navigatorComponent;
    protected OptionDetailToolBarLayout toolBarLayout;
}
