/*
 * Gives typed access to the item_palette_line_layout tree, whose root is a RelativeLayout. Both
 * inflate overloads end in bind, which finds three views by ID in order. It throws on the first
 * missing one and otherwise returns a binding with all of them set.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

public final class ItemPaletteLineLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GradientView gvLine;

  @NonNull
  public final IconFontTextView ifvSelect;

  @NonNull
  public final GradientConstraintLayout viewRoot;

  private ItemPaletteLineLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull GradientView gvLine, @NonNull IconFontTextView ifvSelect,
      @NonNull GradientConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.gvLine = gvLine;
    this.ifvSelect = ifvSelect;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaletteLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaletteLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater uses parent only for the root's layout params. Adding
    // the root is left to the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_palette_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaletteLineLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs here are gv_line and ifv_select while the fields are gvLine and ifvSelect, so a
      // missing view is reported under the ID spelling, not the field name.
      id = R.id.gv_line;
      GradientView gvLine = rootView.findViewById(id);
      if (gvLine == null) {
        break missingId;
      }

      id = R.id.ifv_select;
      IconFontTextView ifvSelect = rootView.findViewById(id);
      if (ifvSelect == null) {
        break missingId;
      }

      // viewRoot is found by lookup like the other children and is not the object returned by
      // getRoot().
      id = R.id.viewRoot;
      GradientConstraintLayout viewRoot = rootView.findViewById(id);
      if (viewRoot == null) {
        break missingId;
      }

      return new ItemPaletteLineLayoutBinding((RelativeLayout) rootView, gvLine, ifvSelect,
          viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
