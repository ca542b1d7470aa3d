/*
 * Binds the adapter_coin_select_header layout: a ConstraintLayout root holding a key text and a
 * value text. inflate inflates it and hands the root to bind. bind finds headerKeyTv and then
 * headerValueTv by id, and returns the binding only when both exist; otherwise it throws with the
 * first missing id's resource name.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AdapterCoinSelectHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView headerKeyTv;

  @NonNull
  public final TalvidorTextView headerValueTv;

  /**
   * Called only from bind once both lookups have succeeded, so neither field is null.
   */
  private AdapterCoinSelectHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView headerKeyTv, @NonNull TalvidorTextView headerValueTv) {
    this.rootView = rootView;
    this.headerKeyTv = headerKeyTv;
    this.headerValueTv = headerValueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCoinSelectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCoinSelectHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and addView below does the attaching. That call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_coin_select_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCoinSelectHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // This view is checked first, so if both views are absent, the error names headerKeyTv.
      id = R.id.headerKeyTv;
      TalvidorTextView headerKeyTv = rootView.findViewById(id);
      if (headerKeyTv == null) {
        break missingId;
      }

      id = R.id.headerValueTv;
      TalvidorTextView headerValueTv = rootView.findViewById(id);
      if (headerValueTv == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a ConstraintLayout throws ClassCastException
      // rather than the missing-view error.
      return new AdapterCoinSelectHeaderBinding((ConstraintLayout) rootView, headerKeyTv,
          headerValueTv);
    }
    // getResourceName can itself throw Resources.NotFoundException if the saved id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
