/*
 * Holds typed references to the six views of the post send bar. inflate adds the layout's content
 * into a caller-supplied parent and binds that parent, so the binding's root is the parent itself
 * and lookups search everything the parent holds. bind checks each view in a fixed order and
 * throws on the first missing one, naming its resource.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

import java.util.Objects;

public final class ViewPostSendBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, not a view made by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final GradientFrameLayout commentBtn;

  @NonNull
  public final SubmitButton ipoBtn;

  @NonNull
  public final StateTextView openInputView;

  @NonNull
  public final View residentDiv;

  @NonNull
  public final StateTextView sendPost;

  private ViewPostSendBinding(@NonNull View rootView, @NonNull ConstraintLayout bottomLayout,
      @NonNull GradientFrameLayout commentBtn, @NonNull SubmitButton ipoBtn,
      @NonNull StateTextView openInputView, @NonNull View residentDiv,
      @NonNull StateTextView sendPost) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.commentBtn = commentBtn;
    this.ipoBtn = ipoBtn;
    this.openInputView = openInputView;
    this.residentDiv = residentDiv;
    this.sendPost = sendPost;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostSendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected here because with a null parent the inflater would return the new view unattached
    // and bind would be called with null.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_post_send, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPostSendBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the missing view; with
    // commentBtn absent, for example, id holds R.id.commentBtn and the last four lookups never
    // run.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      GradientFrameLayout commentBtn = rootView.findViewById(id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.ipoBtn;
      // The result is cast to SubmitButton, so a view of another class under this id throws
      // ClassCastException before the null check.
      SubmitButton ipoBtn = rootView.findViewById(id);
      if (ipoBtn == null) {
        break missingId;
      }

      id = R.id.openInputView;
      StateTextView openInputView = rootView.findViewById(id);
      if (openInputView == null) {
        break missingId;
      }

      id = R.id.resident_div;
      View residentDiv = rootView.findViewById(id);
      if (residentDiv == null) {
        break missingId;
      }

      id = R.id.sendPost;
      StateTextView sendPost = rootView.findViewById(id);
      if (sendPost == null) {
        break missingId;
      }

      return new ViewPostSendBinding(rootView, bottomLayout, commentBtn, ipoBtn, openInputView,
          residentDiv, sendPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
