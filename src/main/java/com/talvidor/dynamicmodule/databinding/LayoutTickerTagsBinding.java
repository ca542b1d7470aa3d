/*
 * Binds a ticker tag: a GradientLinearLayout root with one text view for the ticker name. Both
 * inflate overloads pass the inflated root to bind, which finds that one id or throws naming it.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.dynamicmodule.R;

public final class LayoutTickerTagsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to this type.
   */
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final TalvidorTextView tickerNameTv;

  private LayoutTickerTagsBinding(@NonNull GradientLinearLayout rootView,
      @NonNull TalvidorTextView tickerNameTv) {
    this.rootView = rootView;
    this.tickerNameTv = tickerNameTv;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTickerTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTickerTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_ticker_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTickerTagsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // With a single lookup, a missing tickerNameTv is the only missing-view error this bind can
    // raise.
    missingId: {
      id = R.id.tickerNameTv;
      TalvidorTextView tickerNameTv = rootView.findViewById(id);
      if (tickerNameTv == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a root that is not a GradientLinearLayout fails with
      // ClassCastException.
      return new LayoutTickerTagsBinding((GradientLinearLayout) rootView, tickerNameTv);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
