/*
 * Exposes the three children of item_multi_option_cart_for_position and its ConstraintLayout root
 * as final fields. inflate inflates the layout, adds it to a parent when asked, and passes it to
 * bind. bind fetches tvAction, tvPos and tvSymbol in that order and builds the object only when
 * all three exist.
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

public final class ItemMultiOptionCartForPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final GradientTextView tvPos;

  @NonNull
  public final TalvidorTextView tvSymbol;

  private ItemMultiOptionCartForPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView tvAction, @NonNull GradientTextView tvPos,
      @NonNull TalvidorTextView tvSymbol) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvPos = tvPos;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiOptionCartForPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens through addView after inflation, so attachToParent true with a null parent
   * throws NullPointerException there.
   */
  @NonNull
  public static ItemMultiOptionCartForPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_multi_option_cart_for_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiOptionCartForPositionBinding bind(@NonNull View rootView) {
    // If tvAction and tvSymbol were both absent, id would still hold R.id.tvAction at the break,
    // so only that one is reported.
    int id;
    missingId: {
      id = R.id.tvAction;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvPos;
      GradientTextView tvPos = rootView.findViewById(id);
      if (tvPos == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it must itself be a ConstraintLayout.
      return new ItemMultiOptionCartForPositionBinding((ConstraintLayout) rootView, tvAction, tvPos,
          tvSymbol);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
