/*
 * Binds the item_string_translate_layout layout, a linear-layout root holding an icon, an error
 * text, an input container with an edit text, and two more text views, to typed fields. inflate
 * builds the tree and calls bind. bind resolves all six children by ID in a fixed order and stops
 * at the first absent one. A returned binding therefore has every field non-null; a failed one
 * throws with the missing view's resource name.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemStringTranslateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView avatarIv;

  @NonNull
  public final TalvidorTextView errorTv;

  @NonNull
  public final StateFrameLayout inputContainer;

  @NonNull
  public final TalvidorEditTextView inputEdit;

  @NonNull
  public final TalvidorTextView transNumTv;

  @NonNull
  public final TalvidorTextView transStringTv;

  /**
   * Private, so instances exist only after bind has resolved all six views.
   */
  private ItemStringTranslateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView avatarIv, @NonNull TalvidorTextView errorTv,
      @NonNull StateFrameLayout inputContainer, @NonNull TalvidorEditTextView inputEdit,
      @NonNull TalvidorTextView transNumTv, @NonNull TalvidorTextView transStringTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.errorTv = errorTv;
    this.inputContainer = inputContainer;
    this.inputEdit = inputEdit;
    this.transNumTv = transNumTv;
    this.transStringTv = transStringTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStringTranslateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no parent-specific layout parameters are made and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStringTranslateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, is used only to derive layout parameters; attachment waits
    // for the conditional addView.
    View root = inflater.inflate(R.layout.item_string_translate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStringTranslateLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If the first three views resolve but inputEdit does not,
    // the break leaves id at inputEdit and the message names it.
    int id;
    missingId: {
      id = R.id.avatarIv;
      IconFontTextView avatarIv = rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TalvidorTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      // inputContainer and inputEdit are looked up separately from the root, so each is reported
      // on its own if missing.
      id = R.id.inputContainer;
      StateFrameLayout inputContainer = rootView.findViewById(id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.inputEdit;
      TalvidorEditTextView inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.transNumTv;
      TalvidorTextView transNumTv = rootView.findViewById(id);
      if (transNumTv == null) {
        break missingId;
      }

      id = R.id.transStringTv;
      TalvidorTextView transStringTv = rootView.findViewById(id);
      if (transStringTv == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other type throws ClassCastException instead of
      // the missing-ID exception.
      return new ItemStringTranslateLayoutBinding((LinearLayout) rootView, avatarIv, errorTv,
          inputContainer, inputEdit, transNumTv, transStringTv);
    }
    // Reached only by a break out of the labeled block; the integer ID is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
