/*
 * Binds the four children of item_multi_option_cart_for_order, one of them a GradientTextView, to
 * final fields alongside the ConstraintLayout root. Both inflate overloads end in bind. bind
 * resolves the children by id in declaration order and either builds the object with all of them
 * or throws for the first id it could not find.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.ticker.R;

public final class ItemMultiOptionCartForOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final GradientTextView tvNewsFlag;

  @NonNull
  public final TalvidorTextView tvOpt;

  @NonNull
  public final TalvidorTextView tvSymbol;

  /**
   * Only bind calls this, after it has checked every argument is non-null.
   */
  private ItemMultiOptionCartForOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView tvAction, @NonNull GradientTextView tvNewsFlag,
      @NonNull TalvidorTextView tvOpt, @NonNull TalvidorTextView tvSymbol) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvNewsFlag = tvNewsFlag;
    this.tvOpt = tvOpt;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiOptionCartForOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The single-argument overload calls this with a null parent and false, which gives a detached
   * root with no layout parameters taken from a parent.
   */
  @NonNull
  public static ItemMultiOptionCartForOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_multi_option_cart_for_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiOptionCartForOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAction;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      // Typed as GradientTextView; a view of another type under this id makes the assignment throw
      // ClassCastException instead of reaching the break.
      id = R.id.tvNewsFlag;
      GradientTextView tvNewsFlag = rootView.findViewById(id);
      if (tvNewsFlag == null) {
        break missingId;
      }

      id = R.id.tvOpt;
      TalvidorTextView tvOpt = rootView.findViewById(id);
      if (tvOpt == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      return new ItemMultiOptionCartForOrderBinding((ConstraintLayout) rootView, tvAction,
          tvNewsFlag, tvOpt, tvSymbol);
    }
    // The label and this local can share the name missingId because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
