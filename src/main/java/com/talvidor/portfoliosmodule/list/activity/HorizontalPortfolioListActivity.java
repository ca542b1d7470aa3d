/*
 * Shows a landscape portfolio screen with one portfolio's content fragment and a slide-in side
 * list for choosing another portfolio. When the presenter reports the loaded list, the activity
 * marks the selected portfolio in the adapter, scrolls to it and puts a region or portfolio
 * fragment into the container. A menu click from either fragment slides the list popup in. Tapping
 * a list item or the dim backdrop, or pressing back, slides it out again. An orientation listener
 * finishes the screen once the device turns to portrait, unless it was opened in manual mode.
 */
package com.talvidor.portfoliosmodule.list.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.OrientationListener;
import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioTitleAdapter;
import com.talvidor.portfoliosmodule.list.fragment.HorizontalPhonePortfolioFragment;
import com.talvidor.portfoliosmodule.list.fragment.HorizontalPhoneRegionFragment;
import com.talvidor.portfoliosmodule.list.presenter.HorizontalPortfolioListPresenter;
import com.talvidor.portfoliosmodule.list.view.horizontal.HorizontalPortfolioView;

import java.util.List;

public class HorizontalPortfolioListActivity extends MvpActivity
        implements PortfolioTitleAdapter.PortfolioClickListener, HorizontalPortfolioListPresenter.PortfolioListListener, HorizontalPortfolioView, OrientationListener.OrientationChangeListener {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private PortfolioTitleAdapter adapter;

    /**
     * Read from the intent in initData and used both to build the presenter and to preselect a
     * list row.
     */
    private int portfolioId;

    /**
     * True only when the intent's operate extra equals "manual". It stops a turn to portrait from
     * closing the screen.
     */
    private boolean manualOperate = false;
    /**
     * Enabled in onCreate and disabled in onDestroy, so sensor callbacks stop when the activity is
     * gone.
     */
    OrientationListener orientationListener;

    @Override
    protected int getDefaultOrientation() {
        return 6;
    }

    /**
     * Full-screen container of the side list. Its visibility tells onBackPressed whether the popup
     * is open.
     */
    private FrameLayout popupLayout;
    /**
     * Child of popupLayout that is moved along X to slide the list in and out.
     */
    private ShadowLayout animatedLayout;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    protected HorizontalPortfolioListPresenter buildPresenter() {
        // Uses portfolioId as it stands when the base class asks for the presenter; the value is
        // set in initData.
        return new HorizontalPortfolioListPresenter(portfolioId);
    }

    @Override
    protected void setupStatusBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        // The activity is the callback, so turns reach onOrientationChanged.
        orientationListener = new OrientationListener(getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL, this);
        orientationListener.enable();
        applyImmersiveStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
    }

    @Override
    protected void initData() {
        portfolioId = NumberUtils.toInt(getIntentExtra("param_portfolio_id"));
        manualOperate = "manual".equals(getIntent().getStringExtra("param_operate"));
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_horizontal_portfolio;
    }

    @Override
    protected void initListeners() {
        backButton = findViewById(R.id.iv_back);
        popupLayout = findViewById(R.id.fl_popup_layout);
        animatedLayout = popupLayout.findViewById(R.id.ll_animator_layout);
        // The list is looked up inside the animated child, so it slides together with that layout.
        recyclerView = animatedLayout.findViewById(R.id.recyclerView);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PortfolioTitleAdapter(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Marks the intent's portfolio before any data arrives; onPortfolioListLoaded later
        // replaces it with the presenter's selectId.
        adapter.setSelectedId(portfolioId);
        popupLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx012));
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap on the backdrop outside the list closes the popup.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
    }

    @Override
    public void onOrientationChanged(OrientationListener.ScreenOrientation screenOrientation) {
        // Only the two portrait cases act; landscape values fall through the switch unchanged.
        switch (screenOrientation) {
            case PORTRAIT:
                closeHorizontalAfterDelay();
                break;
            case REVERSED_PORTRAIT:
                closeHorizontalAfterDelay();
                break;
        }
    }

    private void closeHorizontalAfterDelay() {
        // The 500 ms wait runs on the task executor, and manualOperate is checked when it fires,
        // not when it is posted.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!manualOperate) {
                    finish();
                }
            }
        }, 500);
    }

    @Override
    public void onPortfolioListLoaded(List<PortfolioInfo> portfolioInfos, int selectId) {
        adapter.setSelectedId(selectId);
        adapter.setItems(portfolioInfos);
        PortfolioInfo selectPortfolio = null;
        int index = 0;
        for (int i = 0; i < portfolioInfos.size(); i++) {
            if (portfolioInfos.get(i).getId() == selectId) {
                selectPortfolio = portfolioInfos.get(i);
                index = i;
                break;
            }
        }
        // If no item has selectId, the first item is used; for example, selectId 9 in a list with
        // ids 3 and 5 shows id 3 at index 0.
        if (selectPortfolio == null) {
            selectPortfolio = portfolioInfos.get(0);
            index = 0;
        }
        recyclerView.scrollToPosition(index);
        onPortfolioEdit(selectPortfolio);
    }

    /**
     * Region entries get a region fragment keyed by their portfolio type as a string, and the
     * others get a portfolio fragment keyed by id. Either one replaces the fragment already in
     * rlFragmentContainer.
     */
    private void onPortfolioEdit(PortfolioInfo info) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (info.isRegion()) {
            HorizontalPhoneRegionFragment fragment = HorizontalPhoneRegionFragment.newInstance(String.valueOf(info.getPortfolioType()));
            // The activity is the fragment's menu listener, so the fragment's menu button reaches
            // onMenuClick and opens the popup.
            fragment.setMenuClickListener(this);
            fragmentTransaction.replace(com.talvidor.portfoliosmodule.R.id.rlFragmentContainer, fragment);
        } else {
            HorizontalPhonePortfolioFragment fragment = HorizontalPhonePortfolioFragment.newInstance(info.getId());
            fragment.setMenuClickListener(this);
            fragmentTransaction.replace(com.talvidor.portfoliosmodule.R.id.rlFragmentContainer, fragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onPortfolioClick(PortfolioInfo info) {
        // Picking an item both closes the popup and swaps in that portfolio's fragment.
        hidePopup();
        onPortfolioEdit(info);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first; only a second press leaves the activity.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            super.onBackPressed();
        }
    }

    private void hidePopup() {
        // Slides the list from 0 to minus the list-width dimension over 200 ms, which moves it off
        // the left edge.
        int width = -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd254);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animatedLayout, View.TRANSLATION_X, 0, width);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is hidden only after the slide finishes or is cancelled, so the
                // animation stays visible while it runs.
                popupLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                popupLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private void showPopup() {
        // The container must be visible before the slide starts. The list then moves from
        // off-screen left to a small positive offset.
        popupLayout.setVisibility(View.VISIBLE);
        int width = -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd254);
        int end = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animatedLayout, View.TRANSLATION_X, width, end);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @Override
    public void onMenuClick(View view) {
        showPopup();
    }
}
