/*
 * Binds item_option_contract_scroll_view_v2, a ConstraintLayout with a TalvidorTextView title and
 * a TalvidorAutoResizeTextView value, to final fields. inflate inflates the layout and passes it
 * to bind. bind looks up title and then value, builds the object only when both exist, and
 * otherwise throws with the missing id's resource name.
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
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;

public final class ItemOptionContractScrollViewV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView title;

  /**
   * Typed as TalvidorAutoResizeTextView, so the view with R.id.value must be that class or a
   * subclass.
   */
  @NonNull
  public final TalvidorAutoResizeTextView value;

  private ItemOptionContractScrollViewV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView title, @NonNull TalvidorAutoResizeTextView value) {
    this.rootView = rootView;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionContractScrollViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added with addView after
   * inflating with attachToRoot false.
   */
  @NonNull
  public static ItemOptionContractScrollViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_option_contract_scroll_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionContractScrollViewV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TalvidorAutoResizeTextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ItemOptionContractScrollViewV2Binding((ConstraintLayout) rootView, title, value);
    }
    // With two lookups, the reported id is title when title is missing, and value only when title
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
