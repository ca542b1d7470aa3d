/*
 * Binds the fragment_fund_list layout, whose root is a WbSwipeRefreshLayout, to typed final
 * fields. The inflate overloads inflate unattached, optionally add the root to the parent and pass
 * it to bind. bind looks up five children by ID and throws a NullPointerException naming the first
 * one not found. The refresh layout field is not looked up but taken from the root itself, so
 * rootView and refreshLayoutFundList always refer to the same object.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class FragmentFundListBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout llFundListHeader;

  @NonNull
  public final RecyclerView recyclerViewFundList;

  /**
   * Same object as rootView, set in bind from the root rather than by ID lookup, so it can never
   * cause the missing-view error.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayoutFundList;

  @NonNull
  public final ConsecutiveScrollerLayout scrollableLayoutFundList;

  @NonNull
  public final TalvidorTextView tvFragmentFundListDes;

  @NonNull
  public final TalvidorTextView tvFragmentFundListTitle;

  private FragmentFundListBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull LinearLayout llFundListHeader, @NonNull RecyclerView recyclerViewFundList,
      @NonNull WbSwipeRefreshLayout refreshLayoutFundList,
      @NonNull ConsecutiveScrollerLayout scrollableLayoutFundList,
      @NonNull TalvidorTextView tvFragmentFundListDes,
      @NonNull TalvidorTextView tvFragmentFundListTitle) {
    this.rootView = rootView;
    this.llFundListHeader = llFundListHeader;
    this.recyclerViewFundList = recyclerViewFundList;
    this.refreshLayoutFundList = refreshLayoutFundList;
    this.scrollableLayoutFundList = scrollableLayoutFundList;
    this.tvFragmentFundListDes = tvFragmentFundListDes;
    this.tvFragmentFundListTitle = tvFragmentFundListTitle;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFundListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view below, so bind always receives the layout's own root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fund_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the ID that was not found;
    // the refresh layout step sets no id because it cannot fail on null.
    missingId: {
      id = R.id.ll_fund_list_header;
      LinearLayout llFundListHeader = rootView.findViewById(id);
      if (llFundListHeader == null) {
        break missingId;
      }

      id = R.id.recycler_view_fund_list;
      RecyclerView recyclerViewFundList = rootView.findViewById(id);
      if (recyclerViewFundList == null) {
        break missingId;
      }

      // The root view is itself the refresh layout.
      WbSwipeRefreshLayout refreshLayoutFundList = (WbSwipeRefreshLayout) rootView;

      id = R.id.scrollable_layout_fund_list;
      ConsecutiveScrollerLayout scrollableLayoutFundList = rootView.findViewById(id);
      if (scrollableLayoutFundList == null) {
        break missingId;
      }

      id = R.id.tv_fragment_fund_list_des;
      TalvidorTextView tvFragmentFundListDes = rootView.findViewById(id);
      if (tvFragmentFundListDes == null) {
        break missingId;
      }

      id = R.id.tv_fragment_fund_list_title;
      TalvidorTextView tvFragmentFundListTitle = rootView.findViewById(id);
      if (tvFragmentFundListTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is cast to WbSwipeRefreshLayout both
      // here and for refreshLayoutFundList, so both arguments are the same view and any other root
      // class throws ClassCastException at the earlier cast.
      return new FragmentFundListBinding((WbSwipeRefreshLayout) rootView, llFundListHeader,
          recyclerViewFundList, refreshLayoutFundList, scrollableLayoutFundList, tvFragmentFundListDes,
          tvFragmentFundListTitle);
    }
    // getResourceName turns the numeric ID into its resource name, e.g. a layout without
    // ll_fund_list_header fails at the first check with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
