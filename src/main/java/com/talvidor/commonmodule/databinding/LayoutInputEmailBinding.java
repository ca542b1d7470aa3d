/*
 * Inflates or wraps the email-entry form and exposes its direction and sub-direction texts, the
 * EditText, the clear icon button and the tips text as non-null fields. The inflate overloads
 * differ only in how the root is parented: not at all, parented without attaching, or always
 * attached. Each overload then passes the root to bind. bind verifies the five IDs in a fixed
 * order and throws on the first one absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of layout_input_email; every view is required.
 */
public final class LayoutInputEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView inputEmailDirection;

  @NonNull
  public final TalvidorTextView inputEmailSubDirection;

  @NonNull
  public final EditText inputEmailEditText;

  /**
   * The clear_input_button ID is shared with the password and phone forms; lookups are scoped to
   * this root, so each binding gets its own button.
   */
  @NonNull
  public final IconFontTextView clearInputButton;

  @NonNull
  public final TalvidorTextView inputEmailTips;

  private LayoutInputEmailBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView inputEmailDirection, @NonNull TalvidorTextView inputEmailSubDirection, @NonNull EditText inputEmailEditText, @NonNull IconFontTextView clearInputButton, @NonNull TalvidorTextView inputEmailTips) {
    this.rootView = rootView;
    this.inputEmailDirection = inputEmailDirection;
    this.inputEmailSubDirection = inputEmailSubDirection;
    this.inputEmailEditText = inputEmailEditText;
    this.clearInputButton = clearInputButton;
    this.inputEmailTips = inputEmailTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root carries no LayoutParams until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; it is attached by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.layout_input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputEmailBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This overload always attaches, so the caller must not call addView on getRoot() again.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static LayoutInputEmailBinding bind(@NonNull View rootView) {
    // The labelled block works as a single exit for every failed lookup, with id recording which
    // one it was.
    int id;
    missingId: {
      id = R.id.input_email_direction;
      TalvidorTextView inputEmailDirection = rootView.findViewById(id);
      if (inputEmailDirection == null) {
        break missingId;
      }

      id = R.id.input_email_sub_direction;
      TalvidorTextView inputEmailSubDirection = rootView.findViewById(id);
      if (inputEmailSubDirection == null) {
        break missingId;
      }

      id = R.id.input_email_edit_text;
      EditText inputEmailEditText = rootView.findViewById(id);
      if (inputEmailEditText == null) {
        break missingId;
      }

      id = R.id.clear_input_button;
      IconFontTextView clearInputButton = rootView.findViewById(id);
      if (clearInputButton == null) {
        break missingId;
      }

      id = R.id.input_email_tips;
      TalvidorTextView inputEmailTips = rootView.findViewById(id);
      if (inputEmailTips == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the FrameLayout cast can still throw
      // ClassCastException if the root is some other ViewGroup.
      return new LayoutInputEmailBinding((FrameLayout) rootView, inputEmailDirection, inputEmailSubDirection, inputEmailEditText, clearInputButton, inputEmailTips);
    }
    // For example, if only the tips view is absent, id is input_email_tips and the exception
    // message ends in id/input_email_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
