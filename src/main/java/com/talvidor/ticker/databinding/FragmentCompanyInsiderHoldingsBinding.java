/*
 * Gives typed access to the fifteen child views of the fragment_company_insider_holdings layout,
 * whose root must be a FrameLayout. The two inflate overloads inflate the layout detached, add it
 * to a parent when asked and pass the root to bind. bind resolves each child by id in a fixed
 * order and builds the object only when all fifteen are found. Otherwise it throws with the
 * resource name of the first id that failed, so a constructed binding never holds a null view.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.holdings.insider.HoldingsOverviewItemView;

public final class FragmentCompanyInsiderHoldingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingLayoutV2 childLoadingLayout;

  @NonNull
  public final LinearLayout llDataSelectLayout;

  /**
   * llOwned, llShareHolder and llShares share the HoldingsOverviewItemView type, so only their ids
   * tell them apart during lookup.
   */
  @NonNull
  public final HoldingsOverviewItemView llOwned;

  @NonNull
  public final HoldingsOverviewItemView llShareHolder;

  @NonNull
  public final HoldingsOverviewItemView llShares;

  @NonNull
  public final ConstraintLayout overViewLayout;

  @NonNull
  public final TalvidorTextView overViewTime;

  /**
   * recyclerView and tabRecyclerView are both plain RecyclerView fields, distinguished by id
   * alone.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final TalvidorTextView tvData;

  @NonNull
  public final TalvidorTextView tvHint;

  @NonNull
  public final TalvidorTextView tvInsiderActivitiesTitle;

  /**
   * Private, so every instance comes from bind, after all fifteen lookups have succeeded.
   */
  private FragmentCompanyInsiderHoldingsBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingLayoutV2 childLoadingLayout, @NonNull LinearLayout llDataSelectLayout,
      @NonNull HoldingsOverviewItemView llOwned, @NonNull HoldingsOverviewItemView llShareHolder,
      @NonNull HoldingsOverviewItemView llShares, @NonNull ConstraintLayout overViewLayout,
      @NonNull TalvidorTextView overViewTime, @NonNull RecyclerView recyclerView,
      @NonNull ScrollableLayout scrollableLayout,
      @NonNull WbSwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tabRecyclerView,
      @NonNull TalvidorTextView title, @NonNull TalvidorTextView tvData,
      @NonNull TalvidorTextView tvHint, @NonNull TalvidorTextView tvInsiderActivitiesTitle) {
    this.rootView = rootView;
    this.childLoadingLayout = childLoadingLayout;
    this.llDataSelectLayout = llDataSelectLayout;
    this.llOwned = llOwned;
    this.llShareHolder = llShareHolder;
    this.llShares = llShares;
    this.overViewLayout = overViewLayout;
    this.overViewTime = overViewTime;
    this.recyclerView = recyclerView;
    this.scrollableLayout = scrollableLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabRecyclerView = tabRecyclerView;
    this.title = title;
    this.tvData = tvData;
    this.tvHint = tvHint;
    this.tvInsiderActivitiesTitle = tvInsiderActivitiesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyInsiderHoldingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyInsiderHoldingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. It is attached below when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_company_insider_holdings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyInsiderHoldingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run from childLoadingLayout through tv_insider_activities_title, and the first null
    // stops the chain. For example, if ll_share_holder and tv_hint were both missing, the block
    // would exit at the fourth lookup with id set to R.id.ll_share_holder. The later ids,
    // including tv_hint, would not be looked up.
    missingId: {
      id = R.id.childLoadingLayout;
      LoadingLayoutV2 childLoadingLayout = rootView.findViewById(id);
      if (childLoadingLayout == null) {
        break missingId;
      }

      id = R.id.ll_data_select_layout;
      LinearLayout llDataSelectLayout = rootView.findViewById(id);
      if (llDataSelectLayout == null) {
        break missingId;
      }

      // The three HoldingsOverviewItemView lookups run in the order ll_owned, ll_share_holder,
      // ll_shares, which decides which one is reported when several are absent.
      id = R.id.ll_owned;
      HoldingsOverviewItemView llOwned = rootView.findViewById(id);
      if (llOwned == null) {
        break missingId;
      }

      id = R.id.ll_share_holder;
      HoldingsOverviewItemView llShareHolder = rootView.findViewById(id);
      if (llShareHolder == null) {
        break missingId;
      }

      id = R.id.ll_shares;
      HoldingsOverviewItemView llShares = rootView.findViewById(id);
      if (llShares == null) {
        break missingId;
      }

      id = R.id.overViewLayout;
      ConstraintLayout overViewLayout = rootView.findViewById(id);
      if (overViewLayout == null) {
        break missingId;
      }

      id = R.id.overViewTime;
      TalvidorTextView overViewTime = rootView.findViewById(id);
      if (overViewTime == null) {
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

      id = R.id.swipeRefreshLayout;
      WbSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Looked up separately from R.id.recyclerView above, so the two recyclers must carry
      // distinct ids for each field to get its own view.
      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TalvidorTextView tvData = rootView.findViewById(id);
      if (tvData == null) {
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

      // Reached only with every view found. The cast throws ClassCastException if the root is not
      // a FrameLayout.
      return new FragmentCompanyInsiderHoldingsBinding((FrameLayout) rootView, childLoadingLayout,
          llDataSelectLayout, llOwned, llShareHolder, llShares, overViewLayout, overViewTime,
          recyclerView, scrollableLayout, swipeRefreshLayout, tabRecyclerView, title, tvData, tvHint,
          tvInsiderActivitiesTitle);
    }
    // getResourceName renders the failing id in its package:type/entry form, so the exception
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
