/*
 * Wraps the item_function_map_item_view tree, whose LinearLayout root holds an icon-font icon, an
 * auto-resizing name text and an image view for the red icon. Both inflate paths lead into bind,
 * which finds the three children in declaration order. It builds the binding only when none is
 * missing, so callers can use every field without null checks.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;

public final class ItemFunctionMapItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView functionItemIcon;

  /**
   * Typed as TalvidorAutoResizeTextView, so the layout must declare that class for this id.
   * Otherwise the assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final TalvidorAutoResizeTextView functionMapItemName;

  @NonNull
  public final AppCompatImageView functionRedIcon;

  private ItemFunctionMapItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView functionItemIcon,
      @NonNull TalvidorAutoResizeTextView functionMapItemName,
      @NonNull AppCompatImageView functionRedIcon) {
    this.rootView = rootView;
    this.functionItemIcon = functionItemIcon;
    this.functionMapItemName = functionMapItemName;
    this.functionRedIcon = functionRedIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionMapItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionMapItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params from parent.
    // Attachment, if any, is left to addView, so both overloads hand bind the same kind of root.
    View root = inflater.inflate(R.layout.item_function_map_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionMapItemViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.functionItemIcon;
      IconFontTextView functionItemIcon = rootView.findViewById(id);
      if (functionItemIcon == null) {
        break missingId;
      }

      id = R.id.functionMapItemName;
      TalvidorAutoResizeTextView functionMapItemName = rootView.findViewById(id);
      if (functionMapItemName == null) {
        break missingId;
      }

      id = R.id.functionRedIcon;
      AppCompatImageView functionRedIcon = rootView.findViewById(id);
      if (functionRedIcon == null) {
        break missingId;
      }

      return new ItemFunctionMapItemViewBinding((LinearLayout) rootView, functionItemIcon,
          functionMapItemName, functionRedIcon);
    }
    // Reached only through a break. For example, with functionItemIcon and functionMapItemName
    // present but functionRedIcon absent, id is R.id.functionRedIcon and the message ends in
    // id/functionRedIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
