/*
 * Holds the views of one assets_position_select_item row: a text label and a selection marker
 * under a StateRelativeLayout root. Both inflate overloads build the row and pass it to bind,
 * which looks up the two children in a fixed order and fails with the first missing ID. Because
 * the fields are final and set once, a holder can be kept with its row and its fields read again
 * without further searching.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.library.trade.R;

public final class AssetsPositionSelectItemBinding implements ViewBinding {
  @NonNull
  private final StateRelativeLayout rootView;

  @NonNull
  public final IconFontTextView selectedTag;

  @NonNull
  public final TalvidorTextView textView;

  private AssetsPositionSelectItemBinding(@NonNull StateRelativeLayout rootView,
      @NonNull IconFontTextView selectedTag, @NonNull TalvidorTextView textView) {
    this.rootView = rootView;
    this.selectedTag = selectedTag;
    this.textView = textView;
  }

  @Override
  @NonNull
  public StateRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsPositionSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsPositionSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the row root and not parent; when
    // attachToParent is true the row is added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.assets_position_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsPositionSelectItemBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // A break jumps to the throw below with id still holding the failed lookup; for example, a row
    // lacking selectedTag reports selectedTag, and textView is never searched.
    missingId: {
      id = R.id.selectedTag;
      IconFontTextView selectedTag = rootView.findViewById(id);
      if (selectedTag == null) {
        break missingId;
      }

      id = R.id.textView;
      TalvidorTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // A root of any type other than StateRelativeLayout fails this cast with ClassCastException,
      // even if both children were found.
      return new AssetsPositionSelectItemBinding((StateRelativeLayout) rootView, selectedTag,
          textView);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
