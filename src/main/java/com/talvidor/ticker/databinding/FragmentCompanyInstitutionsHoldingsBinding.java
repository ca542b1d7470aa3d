/*
 * Turns the fragment_company_institutions_holdings layout into an object holding typed references
 * to its views. A caller either uses inflate, which builds the view tree and passes its root to
 * bind, or calls bind directly on a tree it already has. bind looks up each required id in a fixed
 * order and stops at the first one that is absent, then either builds the holder or throws an
 * exception naming that id. The fields are final and set once, so a view swapped into the tree
 * after binding is not seen through this object. getRoot returns the top view for a fragment or
 * parent container to display.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.piechartwithledge.PieChartWithLegdeView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.holdings.insider.HoldingsOverviewItemView;
import com.talvidor.ticker.detailsub.holdings.institutions.TickerAnalystsHoldingItemView;

/**
 * The constructor is private, so an instance only comes from bind, and each field has been
 * null-checked before the instance exists.
 */
public final class FragmentCompanyInstitutionsHoldingsBinding implements ViewBinding {
  /**
   * Top of the layout, and the same object as swipeRefreshLayout, because bind takes both from the
   * root it is given.
   */
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final PieChartWithLegdeView PieChartWithLegdeView;

  @NonNull
  public final LinearLayout changeLayout1;

  /**
   * llInstitutions, llOwned and llShares have the same type and differ only by their ids:
   * ll_Institutions, ll_owned and ll_shares.
   */
  @NonNull
  public final HoldingsOverviewItemView llInstitutions;

  @NonNull
  public final LinearLayout llNewSoldOutLayout;

  @NonNull
  public final LinearLayout llOverviewLayout;

  @NonNull
  public final HoldingsOverviewItemView llOwned;

  @NonNull
  public final HoldingsOverviewItemView llShares;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  /**
   * Not found by id: it holds the root view itself, so this field and getRoot return one object.
   */
  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final TickerAnalystsHoldingItemView tickerAnalystsHoldingItemView;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final TalvidorTextView tvHint;

  @NonNull
  public final TalvidorTextView tvInsiderActivitiesTitle;

  @NonNull
  public final TalvidorTextView tvListUpdateTime;

  @NonNull
  public final TalvidorTextView tvUpdateTime;

  private FragmentCompanyInstitutionsHoldingsBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull PieChartWithLegdeView PieChartWithLegdeView, @NonNull LinearLayout changeLayout1,
      @NonNull HoldingsOverviewItemView llInstitutions, @NonNull LinearLayout llNewSoldOutLayout,
      @NonNull LinearLayout llOverviewLayout, @NonNull HoldingsOverviewItemView llOwned,
      @NonNull HoldingsOverviewItemView llShares, @NonNull LoadingLayout loadingLayout,
      @NonNull RecyclerView recyclerView, @NonNull ScrollableLayout scrollableLayout,
      @NonNull WbSwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tabRecyclerView,
      @NonNull TickerAnalystsHoldingItemView tickerAnalystsHoldingItemView,
      @NonNull TalvidorTextView title, @NonNull TalvidorTextView tvHint,
      @NonNull TalvidorTextView tvInsiderActivitiesTitle,
      @NonNull TalvidorTextView tvListUpdateTime, @NonNull TalvidorTextView tvUpdateTime) {
    this.rootView = rootView;
    this.PieChartWithLegdeView = PieChartWithLegdeView;
    this.changeLayout1 = changeLayout1;
    this.llInstitutions = llInstitutions;
    this.llNewSoldOutLayout = llNewSoldOutLayout;
    this.llOverviewLayout = llOverviewLayout;
    this.llOwned = llOwned;
    this.llShares = llShares;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.scrollableLayout = scrollableLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabRecyclerView = tabRecyclerView;
    this.tickerAnalystsHoldingItemView = tickerAnalystsHoldingItemView;
    this.title = title;
    this.tvHint = tvHint;
    this.tvInsiderActivitiesTitle = tvInsiderActivitiesTitle;
    this.tvListUpdateTime = tvListUpdateTime;
    this.tvUpdateTime = tvUpdateTime;
  }

  /**
   * Returns the root that inflate created, or the view the caller passed to bind.
   */
  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static FragmentCompanyInstitutionsHoldingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so the root's layout params are
   * resolved against that parent without attaching it. The root is added by hand only when
   * attachToParent is true, and bind runs in both cases.
   */
  @NonNull
  public static FragmentCompanyInstitutionsHoldingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_company_institutions_holdings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyInstitutionsHoldingsBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so when a break leaves the block it still names the
    // view that was missing.
    int id;
    // A break out of this labeled block skips the return below and reaches the error path. Because
    // the lookups run in order, only the first absent view is reported: if both title and tvHint
    // were absent, only title would be named.
    missingId: {
      id = R.id.PieChartWithLegdeView;
      PieChartWithLegdeView PieChartWithLegdeView = rootView.findViewById(id);
      if (PieChartWithLegdeView == null) {
        break missingId;
      }

      id = R.id.changeLayout1;
      LinearLayout changeLayout1 = rootView.findViewById(id);
      if (changeLayout1 == null) {
        break missingId;
      }

      id = R.id.ll_Institutions;
      HoldingsOverviewItemView llInstitutions = rootView.findViewById(id);
      if (llInstitutions == null) {
        break missingId;
      }

      id = R.id.llNewSoldOutLayout;
      LinearLayout llNewSoldOutLayout = rootView.findViewById(id);
      if (llNewSoldOutLayout == null) {
        break missingId;
      }

      id = R.id.ll_overview_layout;
      LinearLayout llOverviewLayout = rootView.findViewById(id);
      if (llOverviewLayout == null) {
        break missingId;
      }

      id = R.id.ll_owned;
      HoldingsOverviewItemView llOwned = rootView.findViewById(id);
      if (llOwned == null) {
        break missingId;
      }

      id = R.id.ll_shares;
      HoldingsOverviewItemView llShares = rootView.findViewById(id);
      if (llShares == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is left unchanged. If the root is not a
      // WbSwipeRefreshLayout, this cast throws ClassCastException, not the missing-id error.
      WbSwipeRefreshLayout swipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.tickerAnalystsHoldingItemView;
      TickerAnalystsHoldingItemView tickerAnalystsHoldingItemView = rootView.findViewById(id);
      if (tickerAnalystsHoldingItemView == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TalvidorTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_insider_activities_title;
      TalvidorTextView tvInsiderActivitiesTitle = rootView.findViewById(id);
      if (tvInsiderActivitiesTitle == null) {
        break missingId;
      }

      id = R.id.tvListUpdateTime;
      TalvidorTextView tvListUpdateTime = rootView.findViewById(id);
      if (tvListUpdateTime == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TalvidorTextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast of rootView repeats the one done
      // for swipeRefreshLayout, so both arguments are the same object.
      return new FragmentCompanyInstitutionsHoldingsBinding((WbSwipeRefreshLayout) rootView,
          PieChartWithLegdeView, changeLayout1, llInstitutions, llNewSoldOutLayout, llOverviewLayout,
          llOwned, llShares, loadingLayout, recyclerView, scrollableLayout, swipeRefreshLayout,
          tabRecyclerView, tickerAnalystsHoldingItemView, title, tvHint, tvInsiderActivitiesTitle,
          tvListUpdateTime, tvUpdateTime);
    }
    // getResourceName turns the int id back into its package:type/entry form for the message; for
    // example, a missing title view gives a name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
