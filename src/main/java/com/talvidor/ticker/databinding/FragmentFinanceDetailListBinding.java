/*
 * Binds the fragment_finance_detail_list layout: inflate builds the tree, then bind finds the
 * finance detail list and the head row by id. The head row view is not stored directly; it is
 * wrapped by ItemFinanceDetailHeadRowBinding.bind, and that binding is what the headRow field
 * holds. A missing view stops binding with a NullPointerException that names the view's resource.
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

public final class FragmentFinanceDetailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FinanceDetailPageRecyclerView financeDetailPageRecyclerView;

  /**
   * Binding wrapping the view found under R.id.headRow, built inside bind only after that lookup
   * succeeded.
   */
  @NonNull
  public final ItemFinanceDetailHeadRowBinding headRow;

  private FragmentFinanceDetailListBinding(@NonNull LinearLayout rootView,
      @NonNull FinanceDetailPageRecyclerView financeDetailPageRecyclerView,
      @NonNull ItemFinanceDetailHeadRowBinding headRow) {
    this.rootView = rootView;
    this.financeDetailPageRecyclerView = financeDetailPageRecyclerView;
    this.headRow = headRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finance_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceDetailListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.financeDetailPageRecyclerView;
      FinanceDetailPageRecyclerView financeDetailPageRecyclerView = rootView.findViewById(id);
      if (financeDetailPageRecyclerView == null) {
        break missingId;
      }

      id = R.id.headRow;
      // Fetched as a plain View because it is passed on to the nested binding rather than stored.
      View headRow = rootView.findViewById(id);
      if (headRow == null) {
        break missingId;
      }
      ItemFinanceDetailHeadRowBinding binding_headRow = ItemFinanceDetailHeadRowBinding.bind(headRow);

      return new FragmentFinanceDetailListBinding((LinearLayout) rootView,
          financeDetailPageRecyclerView, binding_headRow);
    }
    // Reached only through a break, so id is the first missing id in lookup order. With the list
    // present and the head row absent, the message names the R.id.headRow resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
