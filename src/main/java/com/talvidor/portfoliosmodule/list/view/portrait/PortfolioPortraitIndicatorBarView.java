/*
 * Shows exactly one of two indicator bars: the micro-trend bar when PreferenceService.getCode()
 * equals "1", and the bar without it for any other value. Each bar is inflated from its ViewStub
 * only when it is first shown. The public setters save each value in a field and pass it to
 * whichever bars already exist. When a bar is inflated later, its getter passes the saved values
 * to it, so both bars end up configured the same. A change to preference key 10 re-runs the choice
 * of bar.
 */
package com.talvidor.portfoliosmodule.list.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.view.PositionSelectListener;

public class PortfolioPortraitIndicatorBarView extends LinearLayout implements PreferenceService.PreferenceChangeListener {
  private PreferenceService preferenceService;
  private PortfolioIndicatorBarWithMicroTrendView barWithMicroTrendView;
  private PortfolioIndicatorBarWithoutMicroTrendView barWithoutMicroTrendView;
  private String regionId;
  /**
   * Boxed so that null means "never set"; the lazy getters skip null fields instead of passing a
   * default to a newly inflated bar.
   */
  private Integer portfolioId;
  private Integer showMode;

  private Integer sortOrder;
  private PositionSelectListener sortOrderChangeListener;

  public PortfolioPortraitIndicatorBarView(Context context) {
    super(context);
    init(context);
  }

  public PortfolioPortraitIndicatorBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PortfolioPortraitIndicatorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    // Must run before refresh(), because updateVisibility() looks up the two ViewStubs by id
    // inside this inflated layout.
    inflate(context, R.layout.view_portfolio_indicator_bar_layout, this);
    preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    // Registered for key 10 only; onPreferenceChange checks the key again before acting.
    preferenceService.addListener(10, this);
    refresh();
  }

  private void refresh() {
    updateVisibility();
  }

  private void updateVisibility() {
    // Putting the constant first makes a null code fall into the else branch, which shows the bar
    // without micro trend.
    if ("1".equals(preferenceService.getCode())) {
      getBarWithMicroTrendView().setVisibility(View.VISIBLE);
      // The other bar is hidden only if it has already been inflated, so switching modes never
      // inflates a bar just to hide it.
      if (barWithoutMicroTrendView != null) {
        barWithoutMicroTrendView.setVisibility(View.GONE);
      }
    } else {
      if (barWithMicroTrendView != null) {
        barWithMicroTrendView.setVisibility(View.GONE);
      }
      getBarWithoutMicroTrendView().setVisibility(View.VISIBLE);
    }
  }

  private PortfolioIndicatorBarWithMicroTrendView getBarWithMicroTrendView() {
    if (barWithMicroTrendView == null) {
      // ViewStub.inflate() removes the stub from the hierarchy, so this lookup works only once;
      // the null check on the field makes sure it runs only on first use.
      barWithMicroTrendView =
          (PortfolioIndicatorBarWithMicroTrendView) ((ViewStub) findViewById(R.id.barWithMicroTrendViewViewStub)).inflate();
      // Passes on settings made before inflation. Each value is passed only if it was set, and
      // regionId only if CollectionUtils finds it non-empty.
      if (!CollectionUtils.isEmpty(regionId)) {
        barWithMicroTrendView.setRegionId(regionId);
      }
      if (portfolioId != null) {
        barWithMicroTrendView.setPortfolioId(portfolioId);
      }
      if (showMode != null) {
        barWithMicroTrendView.setShowMode(showMode);
      }
      if (sortOrder != null) {
        barWithMicroTrendView.setSortOrder(sortOrder);
      }
      if (sortOrderChangeListener != null) {
        barWithMicroTrendView.setOnSortOrderChangeListener(sortOrderChangeListener);
      }
    }
    return barWithMicroTrendView;
  }

  private PortfolioIndicatorBarWithoutMicroTrendView getBarWithoutMicroTrendView() {
    if (barWithoutMicroTrendView == null) {
      // Mirrors the micro-trend getter; when a setting is added, both replay lists must be updated
      // together.
      barWithoutMicroTrendView =
          (PortfolioIndicatorBarWithoutMicroTrendView) ((ViewStub) findViewById(R.id.barWithoutMicroTrendViewViewStub))
              .inflate();
      if (!CollectionUtils.isEmpty(regionId)) {
        barWithoutMicroTrendView.setRegionId(regionId);
      }
      if (portfolioId != null) {
        barWithoutMicroTrendView.setPortfolioId(portfolioId);
      }
      if (showMode != null) {
        barWithoutMicroTrendView.setShowMode(showMode);
      }
      if (sortOrder != null) {
        barWithoutMicroTrendView.setSortOrder(sortOrder);
      }
      if (sortOrderChangeListener != null) {
        barWithoutMicroTrendView.setOnSortOrderChangeListener(sortOrderChangeListener);
      }
    }
    return barWithoutMicroTrendView;
  }

  /**
   * Each setter stores the value for bars not yet inflated and passes it to bars already inflated;
   * it never inflates a bar itself.
   */
  public void setRegionId(String regionId) {
    this.regionId = regionId;
    if (barWithMicroTrendView != null) {
      barWithMicroTrendView.setRegionId(regionId);
    }
    if (barWithoutMicroTrendView != null) {
      barWithoutMicroTrendView.setRegionId(regionId);
    }
  }

  public void setPortfolioId(int portfolioId) {
    this.portfolioId = portfolioId;
    if (barWithMicroTrendView != null) {
      barWithMicroTrendView.setPortfolioId(portfolioId);
    }
    if (barWithoutMicroTrendView != null) {
      barWithoutMicroTrendView.setPortfolioId(portfolioId);
    }
  }

  public void setShowMode(int showMode) {
    this.showMode = showMode;
    if (barWithMicroTrendView != null) {
      barWithMicroTrendView.setShowMode(showMode);
    }
    if (barWithoutMicroTrendView != null) {
      barWithoutMicroTrendView.setShowMode(showMode);
    }
  }

  public void setOnSortOrderChangeListener(PositionSelectListener listener) {
    this.sortOrderChangeListener = listener;
    if (barWithMicroTrendView != null) {
      barWithMicroTrendView.setOnSortOrderChangeListener(listener);
    }
    if (barWithoutMicroTrendView != null) {
      barWithoutMicroTrendView.setOnSortOrderChangeListener(listener);
    }
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
    if (barWithMicroTrendView != null) {
      barWithMicroTrendView.setSortOrder(sortOrder);
    }
    if (barWithoutMicroTrendView != null) {
      barWithoutMicroTrendView.setSortOrder(sortOrder);
    }
  }

  @Override
  public void onPreferenceChange(int key) {
    // Other keys are ignored, so this view reacts only to the preference it registered for.
    if (key == 10) {
      updateVisibility();
    }
  }
}
