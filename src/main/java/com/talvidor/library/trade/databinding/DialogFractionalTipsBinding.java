/*
 * Holds typed references to the views of the dialog_fractional_tips layout: a linear-layout root,
 * a nested scroll container, body text, a more button and a title. Every inflate path ends in
 * bind, which must find all four children before the private constructor stores them.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogFractionalTipsBinding implements ViewBinding {
  /**
   * bind casts the incoming view to LinearLayout, so a layout whose root is another class fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView contentContainer;

  @NonNull
  public final TalvidorTextView contentTv;

  @NonNull
  public final TalvidorTextView moreBtn;

  @NonNull
  public final TalvidorTextView titleTv;

  private DialogFractionalTipsBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView contentContainer, @NonNull TalvidorTextView contentTv,
      @NonNull TalvidorTextView moreBtn, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentTv = contentTv;
    this.moreBtn = moreBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFractionalTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFractionalTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout params and the returned
    // view is the layout root that bind casts; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.dialog_fractional_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFractionalTipsBinding bind(@NonNull View rootView) {
    // id is set before each lookup; a null result breaks out of the labeled block with id still
    // naming that view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      NestedScrollView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TalvidorTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      TalvidorTextView moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogFractionalTipsBinding((LinearLayout) rootView, contentContainer, contentTv,
          moreBtn, titleTv);
    }
    // Example: if contentTv is missing, id equals R.id.contentTv, moreBtn and titleTv are never
    // looked up, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
