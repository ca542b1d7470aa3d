/*
 * Binds the item_string_selected_language layout, a frame-layout root with a divider, a language
 * text view and a selection icon view, to typed fields. inflate builds the tree and passes it to
 * bind. bind looks up the three children by ID in order and stops at the first one missing,
 * throwing with its resource name. The constructor is reachable only through bind.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemStringSelectedLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View because only view-level access is exposed for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final StateTextView langTv;

  @NonNull
  public final StateIconFontTextView selectedIv;

  private ItemStringSelectedLanguageBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull StateTextView langTv, @NonNull StateIconFontTextView selectedIv) {
    this.rootView = rootView;
    this.divider = divider;
    this.langTv = langTv;
    this.selectedIv = selectedIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStringSelectedLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no parent-derived layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStringSelectedLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attach stays false; the addView below attaches
    // only on request.
    View root = inflater.inflate(R.layout.item_string_selected_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStringSelectedLanguageBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried; for example, if divider and langTv are found but selectedIv is not,
    // the message names selectedIv.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.langTv;
      StateTextView langTv = rootView.findViewById(id);
      if (langTv == null) {
        break missingId;
      }

      id = R.id.selectedIv;
      StateIconFontTextView selectedIv = rootView.findViewById(id);
      if (selectedIv == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another type throws ClassCastException.
      return new ItemStringSelectedLanguageBinding((FrameLayout) rootView, divider, langTv,
          selectedIv);
    }
    // Reached only via break, with id holding the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
