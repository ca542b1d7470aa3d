/*
 * Binds a fragment layout whose root is a ConsecutiveScrollerLayout holding a RecyclerView.
 * inflate builds the layout, optionally adds it to a parent, and hands it to bind, which finds the
 * list by id and exposes the root under two names.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class RecurringDepositFragmentBinding implements ViewBinding {
  @NonNull
  private final ConsecutiveScrollerLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as the root, since bind passes the cast root view both as rootView and as this
   * field.
   */
  @NonNull
  public final ConsecutiveScrollerLayout refreshLayout;

  private RecurringDepositFragmentBinding(@NonNull ConsecutiveScrollerLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConsecutiveScrollerLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConsecutiveScrollerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringDepositFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent reaches the inflater with attach set to false, so it only supplies layout parameters;
   * attaching is done by addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RecurringDepositFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recurring_deposit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringDepositFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root itself; the cast throws
      // ClassCastException if bind receives a root of another type.
      ConsecutiveScrollerLayout refreshLayout = (ConsecutiveScrollerLayout) rootView;

      return new RecurringDepositFragmentBinding((ConsecutiveScrollerLayout) rootView, recyclerView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
