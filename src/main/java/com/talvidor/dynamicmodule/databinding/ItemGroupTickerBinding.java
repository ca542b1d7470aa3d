/*
 * Holds typed references to the views of the item_group_ticker layout, whose
 * GradientConstraintLayout root contains a RoundedImageView and two TalvidorTextViews. The inflate
 * methods produce the tree and call bind, which finds the three children one by one. It then
 * either returns a binding over them or throws a NullPointerException whose message names the
 * first ID absent from the tree.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupTickerBinding implements ViewBinding {
  @NonNull
  private final GradientConstraintLayout rootView;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final TalvidorTextView tickerName;

  @NonNull
  public final TalvidorTextView tickerSymbol;

  private ItemGroupTickerBinding(@NonNull GradientConstraintLayout rootView,
      @NonNull RoundedImageView tickerIcon, @NonNull TalvidorTextView tickerName,
      @NonNull TalvidorTextView tickerSymbol) {
    this.rootView = rootView;
    this.tickerIcon = tickerIcon;
    this.tickerName = tickerName;
    this.tickerSymbol = tickerSymbol;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupTickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives it rather than parent. With
    // attachToParent true, the root is then added through addView, so parent must not be null.
    View root = inflater.inflate(R.layout.item_group_ticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupTickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tickerName;
      TalvidorTextView tickerName = rootView.findViewById(id);
      if (tickerName == null) {
        break missingId;
      }

      id = R.id.tickerSymbol;
      TalvidorTextView tickerSymbol = rootView.findViewById(id);
      if (tickerSymbol == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. getRoot later returns this same
      // GradientConstraintLayout, so the root type is fixed by this cast.
      return new ItemGroupTickerBinding((GradientConstraintLayout) rootView, tickerIcon, tickerName,
          tickerSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
