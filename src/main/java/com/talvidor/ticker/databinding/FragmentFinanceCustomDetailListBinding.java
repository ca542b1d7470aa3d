/*
 * Gives typed access to the fragment_finance_custom_detail_list layout. The LinearLayout root
 * contains a FinanceDetailPageRecyclerView and a head row, which is bound through its own
 * ItemFinanceDetailHeadRowBinding. inflate builds the tree and passes its root to bind. bind
 * checks the recycler view, takes the root as fragmentRoot, finds the head-row view, and then
 * delegates that view's children to the nested binding. Any missing view stops binding with an
 * exception.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailPageRecyclerView;

public final class FragmentFinanceCustomDetailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FinanceDetailPageRecyclerView financeDetailPageRecyclerView;

  /**
   * Not looked up by id: bind fills it with the root, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout fragmentRoot;

  /**
   * A nested binding, not a view; its own views are reached through this object, e.g.
   * headRow.getRoot().
   */
  @NonNull
  public final ItemFinanceDetailHeadRowBinding headRow;

  private FragmentFinanceCustomDetailListBinding(@NonNull LinearLayout rootView,
      @NonNull FinanceDetailPageRecyclerView financeDetailPageRecyclerView,
      @NonNull LinearLayout fragmentRoot, @NonNull ItemFinanceDetailHeadRowBinding headRow) {
    this.rootView = rootView;
    this.financeDetailPageRecyclerView = financeDetailPageRecyclerView;
    this.fragmentRoot = fragmentRoot;
    this.headRow = headRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceCustomDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so the parent only supplies layout params; the root is added to the
   * parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentFinanceCustomDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finance_custom_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceCustomDetailListBinding bind(@NonNull View rootView) {
    // id holds the id under test, so a break out of the block lets the error path name the missing
    // view.
    int id;
    missingId: {
      id = R.id.financeDetailPageRecyclerView;
      FinanceDetailPageRecyclerView financeDetailPageRecyclerView = rootView.findViewById(id);
      if (financeDetailPageRecyclerView == null) {
        break missingId;
      }

      // Cast rather than looked up, and id is not updated; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout fragmentRoot = (LinearLayout) rootView;

      id = R.id.headRow;
      // The head row is found as a plain View and only null-checked here. The binding of its inner
      // views is left to the call below.
      View headRow = rootView.findViewById(id);
      if (headRow == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method, so the
      // missing-id message below covers only the lookups made in this method.
      ItemFinanceDetailHeadRowBinding binding_headRow = ItemFinanceDetailHeadRowBinding.bind(headRow);

      return new FragmentFinanceCustomDetailListBinding((LinearLayout) rootView,
          financeDetailPageRecyclerView, fragmentRoot, binding_headRow);
    }
    // getResourceName gives the package:type/entry form; for example, a missing headRow gives a
    // name ending in id/headRow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
