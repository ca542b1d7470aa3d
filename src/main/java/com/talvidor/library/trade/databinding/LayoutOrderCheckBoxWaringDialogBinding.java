/*
 * Wraps an inflated layout_order_check_box_waring_dialog view tree and exposes its views as final
 * fields, typed as the layout declares them. Both inflate overloads build the tree through
 * LayoutInflater and pass it to bind. bind looks up each required ID and either returns a fully
 * populated binding or throws, so a caller never gets a half-filled instance. The root must be a
 * LinearLayout, and it is stored both in the private rootView_ that getRoot returns and in the
 * public rootView field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.library.trade.R;

public final class LayoutOrderCheckBoxWaringDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final StateIconFontTextView disagree;

  /**
   * Holds the same object as getRoot(), because bind casts the root view itself into this slot
   * instead of looking up a child ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutOrderCheckBoxWaringDialogBinding(@NonNull LinearLayout rootView_,
      @NonNull AppCompatCheckBox checkbox, @NonNull LinearLayout content,
      @NonNull StateIconFontTextView disagree, @NonNull LinearLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull SubmitButton submit,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView_ = rootView_;
    this.checkbox = checkbox;
    this.content = content;
    this.disagree = disagree;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.submit = submit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutOrderCheckBoxWaringDialogBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // With a null parent the inflated root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderCheckBoxWaringDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done separately below, so attachToParent
    // true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.layout_order_check_box_waring_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderCheckBoxWaringDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. Breaking out of the labeled block
    // therefore leaves id holding the first missing view's ID, which the lines after the block
    // turn into a resource name for the message.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disagree;
      StateIconFontTextView disagree = rootView.findViewById(id);
      if (disagree == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException even when later IDs are also missing.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submit;
      SubmitButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutOrderCheckBoxWaringDialogBinding((LinearLayout) rootView, checkbox, content,
          disagree, rootView_, scrollView, submit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
