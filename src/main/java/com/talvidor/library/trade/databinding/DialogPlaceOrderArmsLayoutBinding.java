/*
 * Turns the dialog_place_order_arms_layout resource into one object that holds a typed reference
 * to each of its eight required views. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each id under that root, casts it and hands everything to the
 * private constructor. A returned instance therefore holds no null field, and callers reach the
 * tree through getRoot and the public fields.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogPlaceOrderArmsLayoutBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView action;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final LinearLayout bottomSetting;

  @NonNull
  public final GradientTextView cancel;

  @NonNull
  public final ShadowButton confirm;

  @NonNull
  public final TalvidorTextView content;

  @NonNull
  public final NestedScrollView contentContainer;

  @NonNull
  public final TalvidorTextView title;

  /**
   * Private: instances come only from bind, after every reference has been checked for null.
   */
  private DialogPlaceOrderArmsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView action, @NonNull LinearLayoutCompat actionLayout,
      @NonNull LinearLayout bottomSetting, @NonNull GradientTextView cancel,
      @NonNull ShadowButton confirm, @NonNull TalvidorTextView content,
      @NonNull NestedScrollView contentContainer, @NonNull TalvidorTextView title) {
    this.rootView = rootView;
    this.action = action;
    this.actionLayout = actionLayout;
    this.bottomSetting = bottomSetting;
    this.cancel = cancel;
    this.confirm = confirm;
    this.content = content;
    this.contentContainer = contentContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent-derived layout params, so the caller must place getRoot
   * into a window or parent itself.
   */
  @NonNull
  public static DialogPlaceOrderArmsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlaceOrderArmsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // while still returning the layout's own root. Inflating with attach set to true would return
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_place_order_arms_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attaching needs a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaceOrderArmsLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried. For
    // example, if action is found but action_layout is not, id equals R.id.action_layout when the
    // throw below runs.
    missingId: {
      id = R.id.action;
      TalvidorTextView action = (TalvidorTextView) rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayoutCompat actionLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.bottom_setting;
      LinearLayout bottomSetting = (LinearLayout) rootView.findViewById(id);
      if (bottomSetting == null) {
        break missingId;
      }

      id = R.id.cancel;
      GradientTextView cancel = (GradientTextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShadowButton confirm = (ShadowButton) rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TalvidorTextView content = (TalvidorTextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      NestedScrollView contentContainer = (NestedScrollView) rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = (TalvidorTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new DialogPlaceOrderArmsLayoutBinding((ConstraintLayout) rootView, action,
          actionLayout, bottomSetting, cancel, confirm, content, contentContainer, title);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
