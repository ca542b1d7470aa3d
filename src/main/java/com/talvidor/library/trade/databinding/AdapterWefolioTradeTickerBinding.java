/*
 * Gives callers typed references to a layout whose root is a FrameLayout holding a LinearLayout
 * container, a divider and four text views, so they need no repeated findViewById calls. Both
 * inflate overloads end in bind, which finds every required child by id and then either builds the
 * binding or throws with the name of the first id it could not find. An instance only stores these
 * references and keeps no other state.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AdapterWefolioTradeTickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView amountTv;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TalvidorTextView nameTv;

  @NonNull
  public final TalvidorTextView symbolTv;

  @NonNull
  public final TalvidorTextView weightTv;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private AdapterWefolioTradeTickerBinding(@NonNull FrameLayout rootView,
      @NonNull TalvidorTextView amountTv, @NonNull View divider,
      @NonNull LinearLayout itemContainer, @NonNull TalvidorTextView nameTv,
      @NonNull TalvidorTextView symbolTv, @NonNull TalvidorTextView weightTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.divider = divider;
    this.itemContainer = itemContainer;
    this.nameTv = nameTv;
    this.symbolTv = symbolTv;
    this.weightTv = weightTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioTradeTickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent until someone adds
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioTradeTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the parent only supplies layout params and attaching happens
    // separately below; a true attachToParent with a null parent fails with a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.adapter_wefolio_trade_ticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioTradeTickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.amountTv;
      TalvidorTextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TalvidorTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.symbolTv;
      TalvidorTextView symbolTv = rootView.findViewById(id);
      if (symbolTv == null) {
        break missingId;
      }

      id = R.id.weightTv;
      TalvidorTextView weightTv = rootView.findViewById(id);
      if (weightTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type makes bind throw
      // ClassCastException here.
      return new AdapterWefolioTradeTickerBinding((FrameLayout) rootView, amountTv, divider,
          itemContainer, nameTv, symbolTv, weightTv);
    }
    // Reached only through a break, while id still holds the lookup that failed; for example, a
    // layout without weightTv gets an exception naming R.id.weightTv's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
