/*
 * Gives callers typed access to the views of the bubble_fractional_input_guide layout: a dismiss
 * button, a guide background, two shadow views and a tips text. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up every child by id and builds the binding
 * through the private constructor. If any child is absent, it throws with the resource name of the
 * first id it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.views.LiteGuideBackgroundView;

/**
 * Instances come only from bind, so every public field refers to a view that was found under the
 * root.
 */
public final class BubbleFractionalInputGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView dismissBtn;

  @NonNull
  public final LiteGuideBackgroundView liteGuideBackground;

  @NonNull
  public final View shadowView1;

  @NonNull
  public final View shadowView2;

  @NonNull
  public final TalvidorTextView tipsTv;

  private BubbleFractionalInputGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView dismissBtn, @NonNull LiteGuideBackgroundView liteGuideBackground,
      @NonNull View shadowView1, @NonNull View shadowView2, @NonNull TalvidorTextView tipsTv) {
    this.rootView = rootView;
    this.dismissBtn = dismissBtn;
    this.liteGuideBackground = liteGuideBackground;
    this.shadowView1 = shadowView1;
    this.shadowView2 = shadowView2;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleFractionalInputGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleFractionalInputGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the view, so a given parent only supplies
    // layout params for the root. Attachment happens below through addView, and bind always
    // receives the layout's own root. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.bubble_fractional_input_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleFractionalInputGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dismissBtn;
      TalvidorTextView dismissBtn = rootView.findViewById(id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.liteGuideBackground;
      LiteGuideBackgroundView liteGuideBackground = rootView.findViewById(id);
      if (liteGuideBackground == null) {
        break missingId;
      }

      id = R.id.shadowView1;
      View shadowView1 = rootView.findViewById(id);
      if (shadowView1 == null) {
        break missingId;
      }

      id = R.id.shadowView2;
      View shadowView2 = rootView.findViewById(id);
      if (shadowView2 == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TalvidorTextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. findViewById checks the root
      // itself as well as all of its descendants.
      return new BubbleFractionalInputGuideBinding((LinearLayout) rootView, dismissBtn,
          liteGuideBackground, shadowView1, shadowView2, tipsTv);
    }
    // This line runs only after a break. For example, if dismissBtn is found but
    // liteGuideBackground is not, id still holds R.id.liteGuideBackground, so the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
