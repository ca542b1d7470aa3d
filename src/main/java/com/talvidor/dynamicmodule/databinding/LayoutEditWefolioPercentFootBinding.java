/*
 * Binds a footer layout whose LinearLayout root holds a ConstraintLayout, an inner LinearLayout, a
 * TalvidorTextView and an IconFontTextView. Unlike the single-container bindings, the root here is
 * not a named field; all four children are found by id through findViewById on the root. bind
 * checks them in a fixed order and throws once for the first missing one, naming its resource.
 * Both inflate overloads route through bind, so instances always hold non-null views.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutEditWefolioPercentFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView addStockLabel;

  @NonNull
  public final LinearLayout addStockLayout;

  @NonNull
  public final ConstraintLayout addStockLayoutParent;

  @NonNull
  public final IconFontTextView iconAddStock;

  private LayoutEditWefolioPercentFootBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView addStockLabel, @NonNull LinearLayout addStockLayout,
      @NonNull ConstraintLayout addStockLayoutParent, @NonNull IconFontTextView iconAddStock) {
    this.rootView = rootView;
    this.addStockLabel = addStockLabel;
    this.addStockLayout = addStockLayout;
    this.addStockLayoutParent = addStockLayoutParent;
    this.iconAddStock = iconAddStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditWefolioPercentFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditWefolioPercentFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params; the root is added to it solely when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_wefolio_percent_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditWefolioPercentFootBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with its id set, so a single throw after the block covers
    // all four checks.
    missingId: {
      TalvidorTextView addStockLabel = (TalvidorTextView) rootView.findViewById(R.id.add_stock_label);
      if (addStockLabel == null) {
        id = R.id.add_stock_label;
        break missingId;
      }

      LinearLayout addStockLayout = (LinearLayout) rootView.findViewById(R.id.addStockLayout);
      if (addStockLayout == null) {
        id = R.id.addStockLayout;
        break missingId;
      }

      // findViewById reaches nested descendants, so this container and the views inside it are
      // each found in one call regardless of depth. A view with this id but a different class
      // fails the cast with ClassCastException, not the missing-view message.
      ConstraintLayout addStockLayoutParent = (ConstraintLayout) rootView.findViewById(R.id.addStockLayoutParent);
      if (addStockLayoutParent == null) {
        id = R.id.addStockLayoutParent;
        break missingId;
      }

      IconFontTextView iconAddStock = (IconFontTextView) rootView.findViewById(R.id.icon_add_stock);
      if (iconAddStock == null) {
        id = R.id.icon_add_stock;
        break missingId;
      }

      return new LayoutEditWefolioPercentFootBinding((LinearLayout) rootView, addStockLabel,
          addStockLayout, addStockLayoutParent, iconAddStock);
    }
    // Example: if add_stock_label is present but addStockLayout and icon_add_stock are not, the
    // check order makes addStockLayout the only id reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
