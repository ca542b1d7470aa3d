/*
 * Binds R.layout.layout_custom_pl_default, whose root is a ConstraintLayout, to three typed child
 * views. Either inflate overload inflates the layout and passes the root to bind. bind finds each
 * id in turn, throws with the name of the first one that is absent, and otherwise builds the
 * holder.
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
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class LayoutCustomPlDefaultBinding implements ViewBinding {
  /**
   * The root is typed ConstraintLayout, so getRoot returns that type and bind casts the given view
   * to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name, this field is typed StateConstraintLayout, and bind's lookup casts to that
   * type. Any view with this id that is not a StateConstraintLayout fails with ClassCastException.
   */
  @NonNull
  public final StateConstraintLayout ivSelect;

  @NonNull
  public final TalvidorTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutCustomPlDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateConstraintLayout ivSelect, @NonNull TalvidorTextView tvSubTitle,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomPlDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called.
   */
  @NonNull
  public static LayoutCustomPlDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only provides layout params.
    View root = inflater.inflate(R.layout.layout_custom_pl_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomPlDefaultBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break lands on the throw with id still naming the first lookup that returned null.
    missingId: {
      id = R.id.iv_select;
      StateConstraintLayout ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TalvidorTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root that is not a
      // ConstraintLayout is reported only when no child is missing.
      return new LayoutCustomPlDefaultBinding((ConstraintLayout) rootView, ivSelect, tvSubTitle,
          tvTitle);
    }
    // The message uses the id's package:type/entry name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
