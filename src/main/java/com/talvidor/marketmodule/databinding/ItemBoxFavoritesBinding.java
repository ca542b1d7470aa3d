/*
 * Holds typed references to the three child views of the item_box_favorites layout, so callers can
 * set them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each child by id in a fixed order. It either returns a binding
 * holding all three views or throws an exception naming the first id it could not find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.marketmodule.R;

public final class ItemBoxFavoritesBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final TalvidorAutoResizeTextView changeTv;

  @NonNull
  public final FadeyTextView priceTv;

  @NonNull
  public final TalvidorAutoResizeTextView symbolTv;

  private ItemBoxFavoritesBinding(@NonNull GradientLinearLayout rootView,
      @NonNull TalvidorAutoResizeTextView changeTv, @NonNull FadeyTextView priceTv,
      @NonNull TalvidorAutoResizeTextView symbolTv) {
    this.rootView = rootView;
    this.changeTv = changeTv;
    this.priceTv = priceTv;
    this.symbolTv = symbolTv;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoxFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoxFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters for
    // the root. Attaching is done separately below, so bind always receives the layout's own root
    // rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_box_favorites, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoxFavoritesBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup leaves this block with id still set to that lookup. For example, if
    // changeTv is found but priceTv is not, the exception names priceTv's resource and symbolTv is
    // never looked up.
    missingId: {
      id = R.id.changeTv;
      TalvidorAutoResizeTextView changeTv = rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      FadeyTextView priceTv = rootView.findViewById(id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.symbolTv;
      TalvidorAutoResizeTextView symbolTv = rootView.findViewById(id);
      if (symbolTv == null) {
        break missingId;
      }

      return new ItemBoxFavoritesBinding((GradientLinearLayout) rootView, changeTv, priceTv,
          symbolTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
