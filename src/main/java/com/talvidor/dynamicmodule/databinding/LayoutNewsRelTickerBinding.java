/*
 * Binds three numbered ticker slots, each a gradient layout with a symbol text and a change text.
 * All nine views are found by id under a view supplied by the caller. inflate adds the layout's
 * content straight into the given parent and then binds that parent, so the binding's root is the
 * caller's container, not a view created from the layout. bind checks the nine ids in a fixed
 * order and either returns the binding or throws, naming the first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class LayoutNewsRelTickerBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever bind received. When reached through inflate it is
   * the parent ViewGroup, so getRoot returns the caller's own container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView stockChangeRadio1;

  @NonNull
  public final TalvidorTextView stockChangeRadio2;

  @NonNull
  public final TalvidorTextView stockChangeRadio3;

  @NonNull
  public final GradientLinearLayout stockLayout1;

  @NonNull
  public final GradientLinearLayout stockLayout2;

  @NonNull
  public final GradientLinearLayout stockLayout3;

  @NonNull
  public final TalvidorTextView stockSymbol1;

  @NonNull
  public final TalvidorTextView stockSymbol2;

  @NonNull
  public final TalvidorTextView stockSymbol3;

  private LayoutNewsRelTickerBinding(@NonNull View rootView,
      @NonNull TalvidorTextView stockChangeRadio1, @NonNull TalvidorTextView stockChangeRadio2,
      @NonNull TalvidorTextView stockChangeRadio3, @NonNull GradientLinearLayout stockLayout1,
      @NonNull GradientLinearLayout stockLayout2, @NonNull GradientLinearLayout stockLayout3,
      @NonNull TalvidorTextView stockSymbol1, @NonNull TalvidorTextView stockSymbol2,
      @NonNull TalvidorTextView stockSymbol3) {
    this.rootView = rootView;
    this.stockChangeRadio1 = stockChangeRadio1;
    this.stockChangeRadio2 = stockChangeRadio2;
    this.stockChangeRadio3 = stockChangeRadio3;
    this.stockLayout1 = stockLayout1;
    this.stockLayout2 = stockLayout2;
    this.stockLayout3 = stockLayout3;
    this.stockSymbol1 = stockSymbol1;
    this.stockSymbol2 = stockSymbol2;
    this.stockSymbol3 = stockSymbol3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewsRelTickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with a NullPointerException whose message is "parent", before
    // any inflation is attempted.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to the non-null parent. Its return
    // value is dropped because bind searches from parent.
    inflater.inflate(R.layout.layout_news_rel_ticker, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNewsRelTickerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Ids are tried as change texts 1 to 3, then layouts 1 to 3, then symbols 1 to 3. The first
    // null breaks out, so a missing stockLayout2 is reported even if stockSymbol1 is also absent.
    missingId: {
      id = R.id.stockChangeRadio1;
      TalvidorTextView stockChangeRadio1 = rootView.findViewById(id);
      if (stockChangeRadio1 == null) {
        break missingId;
      }

      id = R.id.stockChangeRadio2;
      TalvidorTextView stockChangeRadio2 = rootView.findViewById(id);
      if (stockChangeRadio2 == null) {
        break missingId;
      }

      id = R.id.stockChangeRadio3;
      TalvidorTextView stockChangeRadio3 = rootView.findViewById(id);
      if (stockChangeRadio3 == null) {
        break missingId;
      }

      id = R.id.stockLayout1;
      GradientLinearLayout stockLayout1 = rootView.findViewById(id);
      if (stockLayout1 == null) {
        break missingId;
      }

      id = R.id.stockLayout2;
      GradientLinearLayout stockLayout2 = rootView.findViewById(id);
      if (stockLayout2 == null) {
        break missingId;
      }

      id = R.id.stockLayout3;
      GradientLinearLayout stockLayout3 = rootView.findViewById(id);
      if (stockLayout3 == null) {
        break missingId;
      }

      id = R.id.stockSymbol1;
      TalvidorTextView stockSymbol1 = rootView.findViewById(id);
      if (stockSymbol1 == null) {
        break missingId;
      }

      id = R.id.stockSymbol2;
      TalvidorTextView stockSymbol2 = rootView.findViewById(id);
      if (stockSymbol2 == null) {
        break missingId;
      }

      id = R.id.stockSymbol3;
      TalvidorTextView stockSymbol3 = rootView.findViewById(id);
      if (stockSymbol3 == null) {
        break missingId;
      }

      // No cast is applied to rootView, so a root of any View type is accepted as long as all nine
      // ids resolve on it or beneath it.
      return new LayoutNewsRelTickerBinding(rootView, stockChangeRadio1, stockChangeRadio2,
          stockChangeRadio3, stockLayout1, stockLayout2, stockLayout3, stockSymbol1, stockSymbol2,
          stockSymbol3);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
