/*
 * Wraps the item_function_map_view tree: a RelativeLayout root containing a gradient content
 * layout, a more icon, a gradient new label and a title. The no-parent inflate delegates to the
 * parent-aware one, which inflates detached, attaches on request and calls bind. bind resolves the
 * four children in a fixed order. It either returns a fully populated binding or throws, naming
 * the first id it could not find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;

public final class ItemFunctionMapViewBinding implements ViewBinding {
  /**
   * Held as a RelativeLayout because bind casts the given root to that type, so only a
   * RelativeLayout root can be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GradientConstraintLayout functionContentLayout;

  @NonNull
  public final IconFontTextView functionMoreIcon;

  @NonNull
  public final GradientTextView functionNewLabel;

  @NonNull
  public final TalvidorTextView functionTitle;

  private ItemFunctionMapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull GradientConstraintLayout functionContentLayout,
      @NonNull IconFontTextView functionMoreIcon, @NonNull GradientTextView functionNewLabel,
      @NonNull TalvidorTextView functionTitle) {
    this.rootView = rootView;
    this.functionContentLayout = functionContentLayout;
    this.functionMoreIcon = functionMoreIcon;
    this.functionNewLabel = functionNewLabel;
    this.functionTitle = functionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout params. When
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_function_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionMapViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.functionContentLayout;
      GradientConstraintLayout functionContentLayout = rootView.findViewById(id);
      if (functionContentLayout == null) {
        break missingId;
      }

      id = R.id.functionMoreIcon;
      IconFontTextView functionMoreIcon = rootView.findViewById(id);
      if (functionMoreIcon == null) {
        break missingId;
      }

      // functionNewLabel must be a GradientTextView. A view with this id of another class fails
      // the assignment with ClassCastException rather than reaching the missing-view path.
      id = R.id.functionNewLabel;
      GradientTextView functionNewLabel = rootView.findViewById(id);
      if (functionNewLabel == null) {
        break missingId;
      }

      id = R.id.functionTitle;
      TalvidorTextView functionTitle = rootView.findViewById(id);
      if (functionTitle == null) {
        break missingId;
      }

      return new ItemFunctionMapViewBinding((RelativeLayout) rootView, functionContentLayout,
          functionMoreIcon, functionNewLabel, functionTitle);
    }
    // With the first two views present and functionNewLabel missing, the block exits with id set
    // to R.id.functionNewLabel, and functionTitle is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
