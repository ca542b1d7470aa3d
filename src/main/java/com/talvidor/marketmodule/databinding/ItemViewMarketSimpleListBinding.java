/*
 * Binds item_view_market_simple_list, a ConstraintLayout root holding two change text views, a
 * price view and a TickerNameView. Both inflate overloads delegate to bind, which finds the four
 * children in field order and throws, naming the first absent id. A binding is returned only when
 * all four views exist.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemViewMarketSimpleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView changeRatioTv;

  @NonNull
  public final TalvidorTextView changeTv;

  /**
   * priceTv is a FadeyTextView, unlike the TalvidorTextView change fields. The layout must declare a
   * compatible class for this id, or the lookup below throws ClassCastException.
   */
  @NonNull
  public final FadeyTextView priceTv;

  @NonNull
  public final TickerNameView tickerNameView;

  private ItemViewMarketSimpleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView changeRatioTv, @NonNull TalvidorTextView changeTv,
      @NonNull FadeyTextView priceTv, @NonNull TickerNameView tickerNameView) {
    this.rootView = rootView;
    this.changeRatioTv = changeRatioTv;
    this.changeTv = changeTv;
    this.priceTv = priceTv;
    this.tickerNameView = tickerNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewMarketSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewMarketSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ConstraintLayout root instead of the parent, while a non-null
    // parent still provides layout params. addView runs only on request and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_view_market_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewMarketSimpleListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids here use the same camelCase spelling as the fields, so R.id.changeRatioTv maps
      // directly to changeRatioTv.
      id = R.id.changeRatioTv;
      TalvidorTextView changeRatioTv = rootView.findViewById(id);
      if (changeRatioTv == null) {
        break missingId;
      }

      id = R.id.changeTv;
      TalvidorTextView changeTv = rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      FadeyTextView priceTv = rootView.findViewById(id);
      if (priceTv == null) {
        break missingId;
      }

      // Example: if tickerNameView is missing, the first three lookups succeed and the exception
      // message ends with a name of the form package:id/tickerNameView.
      id = R.id.tickerNameView;
      TickerNameView tickerNameView = rootView.findViewById(id);
      if (tickerNameView == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout's root is another
      // ViewGroup type.
      return new ItemViewMarketSimpleListBinding((ConstraintLayout) rootView, changeRatioTv,
          changeTv, priceTv, tickerNameView);
    }
    // The local missingId shares its name with the block label. Java keeps labels and variables in
    // separate namespaces, so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
