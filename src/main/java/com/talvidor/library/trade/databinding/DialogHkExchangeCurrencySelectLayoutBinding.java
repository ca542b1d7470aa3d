/*
 * Holds typed references to the two child views of the dialog_hk_exchange_currency_select_layout
 * layout, a drag recycler list and a title, under a linear-layout root. Every inflate path ends in
 * bind, which finds both children before the private constructor stores them.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogHkExchangeCurrencySelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView titleView;

  private DialogHkExchangeCurrencySelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DragRecyclerView recyclerView, @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHkExchangeCurrencySelectLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHkExchangeCurrencySelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts to LinearLayout; addView
    // below attaches it only when asked.
    View root = inflater.inflate(R.layout.dialog_hk_exchange_currency_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHkExchangeCurrencySelectLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new DialogHkExchangeCurrencySelectLayoutBinding((LinearLayout) rootView, recyclerView,
          titleView);
    }
    // Example: if recyclerView is missing, id is R.id.recyclerView, titleView is never looked up,
    // and the message names the recycler's full resource name even if the title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
