/*
 * Binds R.layout.layout_currency_select_dialog_v7 to three typed child views plus its LinearLayout
 * root. Each inflate overload builds the tree and calls bind. bind checks the ids in order and
 * throws with the first missing one's name before any instance is built.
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

public final class LayoutCurrencySelectDialogV7Binding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listTitleLayout;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView tvListTitle;

  private LayoutCurrencySelectDialogV7Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listTitleLayout, @NonNull DragRecyclerView recyclerView,
      @NonNull TalvidorTextView tvListTitle) {
    this.rootView = rootView;
    this.listTitleLayout = listTitleLayout;
    this.recyclerView = recyclerView;
    this.tvListTitle = tvListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurrencySelectDialogV7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true with a null parent fails at parent.addView.
   */
  @NonNull
  public static LayoutCurrencySelectDialogV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and any attach is done below.
    View root = inflater.inflate(R.layout.layout_currency_select_dialog_v7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCurrencySelectDialogV7Binding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break jumps to the throw with id set to the failing lookup, so the order of the lookups
    // decides which view is reported.
    missingId: {
      id = R.id.listTitleLayout;
      LinearLayout listTitleLayout = rootView.findViewById(id);
      if (listTitleLayout == null) {
        break missingId;
      }

      // The snake_case resource id maps to the camelCase field recyclerView, so a rename in the
      // layout changes only this reference.
      id = R.id.recycler_view;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      TalvidorTextView tvListTitle = rootView.findViewById(id);
      if (tvListTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after all three lookups, so a non-LinearLayout root
      // throws ClassCastException only when no view is missing.
      return new LayoutCurrencySelectDialogV7Binding((LinearLayout) rootView, listTitleLayout,
          recyclerView, tvListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
