/*
 * Holds typed references to the views of the transfer history layout: a swipe-refresh root and the
 * RecyclerView inside it. Both inflate overloads end in bind. Callers can also call bind directly
 * on a tree they inflated themselves. bind fails fast with a NullPointerException that names the
 * first required id it cannot find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;

public final class FragmentPaypalTransferHistoryBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout refreshView;

  private FragmentPaypalTransferHistoryBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refreshView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaypalTransferHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaypalTransferHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the inflater uses parent only for layout params.
    // Attaching happens separately below, so a true flag needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_paypal_transfer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaypalTransferHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself is the refresh view, so refreshView and getRoot() return the same object.
      // The cast throws ClassCastException if the layout's root is some other type.
      WbSwipeRefreshLayout refreshView = (WbSwipeRefreshLayout) rootView;

      return new FragmentPaypalTransferHistoryBinding((WbSwipeRefreshLayout) rootView, recyclerView,
          refreshView);
    }
    // Reached only through break, with id holding the lookup that returned null. getResourceName
    // turns that id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
