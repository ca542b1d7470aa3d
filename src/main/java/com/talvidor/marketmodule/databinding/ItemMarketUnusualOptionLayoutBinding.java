/*
 * Binds a view from item_market_unusual_option_layout: a ConstraintLayout root with two
 * TalvidorTextView children and one TickerNameView. Its fields and lookup order match the top
 * option binding, but it inflates its own layout resource. Both inflate overloads end in bind,
 * which returns a complete binding or throws for the first child it cannot find.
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
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketUnusualOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView secondValueTv;

  @NonNull
  public final TalvidorTextView thirdValueTv;

  @NonNull
  public final TickerNameView tickerNameView;

  private ItemMarketUnusualOptionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView secondValueTv, @NonNull TalvidorTextView thirdValueTv,
      @NonNull TickerNameView tickerNameView) {
    this.rootView = rootView;
    this.secondValueTv = secondValueTv;
    this.thirdValueTv = thirdValueTv;
    this.tickerNameView = tickerNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketUnusualOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketUnusualOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without taking the view. Attaching happens only through the
    // addView call below.
    View root = inflater.inflate(R.layout.item_market_unusual_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketUnusualOptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the error path, so a binding never holds a null child.
    missingId: {
      id = R.id.secondValueTv;
      TalvidorTextView secondValueTv = rootView.findViewById(id);
      if (secondValueTv == null) {
        break missingId;
      }

      id = R.id.thirdValueTv;
      TalvidorTextView thirdValueTv = rootView.findViewById(id);
      if (thirdValueTv == null) {
        break missingId;
      }

      // findViewById searches only below rootView and returns the first match. If the layout held
      // two views with this ID, the one reached first would be bound.
      id = R.id.tickerNameView;
      TickerNameView tickerNameView = rootView.findViewById(id);
      if (tickerNameView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A root of another type fails here after all
      // three lookups succeed.
      return new ItemMarketUnusualOptionLayoutBinding((ConstraintLayout) rootView, secondValueTv,
          thirdValueTv, tickerNameView);
    }
    // Because id is updated before every lookup, this resolves the ID that failed. A missing
    // secondValueTv, for example, yields a message ending in package:id/secondValueTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
