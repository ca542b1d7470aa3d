/*
 * Holds typed references to the change-ratio, name and price views of the item_idea_hot_ticker
 * layout, whose root is a LinearLayout. The inflate overloads build the view tree and pass its
 * root to bind. bind resolves the three children in order and calls the private constructor only
 * after all are found, so no binding exists with a missing view. A failed lookup is reported as a
 * NullPointerException carrying the resource name of the first absent ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemIdeaHotTickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tickerChangeRatioTv;

  @NonNull
  public final SimpleTickerNameView tickerNameView;

  @NonNull
  public final TalvidorTextView tickerPriceTv;

  private ItemIdeaHotTickerBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tickerChangeRatioTv, @NonNull SimpleTickerNameView tickerNameView,
      @NonNull TalvidorTextView tickerPriceTv) {
    this.rootView = rootView;
    this.tickerChangeRatioTv = tickerChangeRatioTv;
    this.tickerNameView = tickerNameView;
    this.tickerPriceTv = tickerPriceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdeaHotTickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result detached, with no parent layout params; the caller adds it to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdeaHotTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than the parent. A non-null parent still
    // supplies matching layout params.
    View root = inflater.inflate(R.layout.item_idea_hot_ticker, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdeaHotTickerBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The check order is ratio, then name, then price. If tickerNameView is absent, id still holds
    // R.id.tickerNameView when the break lands after this block, and tickerPriceTv is never looked
    // up.
    missingId: {
      id = R.id.tickerChangeRatioTv;
      TalvidorTextView tickerChangeRatioTv = rootView.findViewById(id);
      if (tickerChangeRatioTv == null) {
        break missingId;
      }

      id = R.id.tickerNameView;
      SimpleTickerNameView tickerNameView = rootView.findViewById(id);
      if (tickerNameView == null) {
        break missingId;
      }

      id = R.id.tickerPriceTv;
      TalvidorTextView tickerPriceTv = rootView.findViewById(id);
      if (tickerPriceTv == null) {
        break missingId;
      }

      // The LinearLayout cast fixes the root type that getRoot returns; a different root type
      // throws ClassCastException.
      return new ItemIdeaHotTickerBinding((LinearLayout) rootView, tickerChangeRatioTv,
          tickerNameView, tickerPriceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
