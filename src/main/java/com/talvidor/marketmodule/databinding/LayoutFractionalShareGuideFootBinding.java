/*
 * Binds the fractional-share guide footer layout, whose root must be a LinearLayout containing a
 * LinearLayout with id layoutViewMore. Both inflate overloads create the root without attaching
 * it, optionally add it to the parent, then bind it. bind throws a NullPointerException naming the
 * id when layoutViewMore is absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;

public final class LayoutFractionalShareGuideFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutViewMore;

  private LayoutFractionalShareGuideFootBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutViewMore) {
    this.rootView = rootView;
    this.layoutViewMore = layoutViewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFractionalShareGuideFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFractionalShareGuideFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent generate layout params for the root
    // without adding it. attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_fractional_share_guide_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFractionalShareGuideFootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutViewMore;
      LinearLayout layoutViewMore = rootView.findViewById(id);
      if (layoutViewMore == null) {
        break missingId;
      }

      // The cast runs after the child lookup, so a root that is not a LinearLayout fails with
      // ClassCastException only once layoutViewMore was found.
      return new LayoutFractionalShareGuideFootBinding((LinearLayout) rootView, layoutViewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
