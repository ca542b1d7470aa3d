/*
 * Wraps the assets_recurring_investments_stub layout, a LinearLayout root holding one
 * RecurringInvestmentsGuide child exposed as riView. Both inflate overloads build the tree and
 * pass its root to bind, which looks up that single child and throws with its resource name when
 * it is absent. The holder is immutable, so riView stays the same view for the holder's lifetime.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.RecurringInvestmentsGuide;
import com.talvidor.library.trade.R;

public final class AssetsRecurringInvestmentsStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID anywhere under the root, not only among its direct children.
   */
  @NonNull
  public final RecurringInvestmentsGuide riView;

  private AssetsRecurringInvestmentsStubBinding(@NonNull LinearLayout rootView,
      @NonNull RecurringInvestmentsGuide riView) {
    this.rootView = rootView;
    this.riView = riView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsRecurringInvestmentsStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsRecurringInvestmentsStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.assets_recurring_investments_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsRecurringInvestmentsStubBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // With only one lookup, the failure path can name only riView.
    missingId: {
      id = R.id.riView;
      RecurringInvestmentsGuide riView = rootView.findViewById(id);
      if (riView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new AssetsRecurringInvestmentsStubBinding((LinearLayout) rootView, riView);
    }
    // Builds the exception text from the resource name of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
