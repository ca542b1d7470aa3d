/*
 * Holds the views of the au_join_account_confirm layout: a title, a description and two
 * SubmitButton controls exposed as cancelBtn and startBtn, under a ConstraintLayout root. Both
 * inflate overloads create the tree and delegate to bind, which looks up each child in a fixed
 * order. The first missing child ends the process with an exception naming its ID, so a holder
 * exists only when all four children were found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AuJoinAccountConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same SubmitButton type as startBtn, so a layout that swaps the two IDs still binds without
   * error.
   */
  @NonNull
  public final SubmitButton cancelBtn;

  @NonNull
  public final TalvidorTextView descTextView;

  @NonNull
  public final SubmitButton startBtn;

  @NonNull
  public final TalvidorTextView titleView;

  private AuJoinAccountConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton cancelBtn, @NonNull TalvidorTextView descTextView,
      @NonNull SubmitButton startBtn, @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.descTextView = descTextView;
    this.startBtn = startBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuJoinAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuJoinAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the ConstraintLayout root; when attachToParent
    // is true the root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.au_join_account_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuJoinAccountConfirmBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // Order is cancelBtn, descTextView, startBtn, titleView. If both descTextView and titleView
    // are missing, id holds descTextView at the break and the message names it.
    missingId: {
      id = R.id.cancelBtn;
      SubmitButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TalvidorTextView descTextView = rootView.findViewById(id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.startBtn;
      // findViewById returns the first view with this ID that it finds under the root, so a
      // duplicated ID binds only one of the views.
      SubmitButton startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is some other layout type.
      return new AuJoinAccountConfirmBinding((ConstraintLayout) rootView, cancelBtn, descTextView,
          startBtn, titleView);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
