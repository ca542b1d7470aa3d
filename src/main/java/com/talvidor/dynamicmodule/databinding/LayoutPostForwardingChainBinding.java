/*
 * Binds a forwarding-chain row: a RelativeLayout root holding a delete icon, the FrameLayout
 * around it and a ForwardingChainView. Both inflate overloads build the tree and pass its root to
 * bind. bind looks up the three ids in order and either returns the binding or throws, naming the
 * first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.ForwardingChainView;

public final class LayoutPostForwardingChainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GradientIconFontTextView delete;

  @NonNull
  public final FrameLayout deleteBtnContainer;

  @NonNull
  public final ForwardingChainView forwardingChainView;

  private LayoutPostForwardingChainBinding(@NonNull RelativeLayout rootView,
      @NonNull GradientIconFontTextView delete, @NonNull FrameLayout deleteBtnContainer,
      @NonNull ForwardingChainView forwardingChainView) {
    this.rootView = rootView;
    this.delete = delete;
    this.deleteBtnContainer = deleteBtnContainer;
    this.forwardingChainView = forwardingChainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostForwardingChainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostForwardingChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout params. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.layout_post_forwarding_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostForwardingChainBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Lookups run as delete, delete_btn_container, then forwardingChainView. If the first is
    // missing, the other two are never checked.
    missingId: {
      id = R.id.delete;
      GradientIconFontTextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_btn_container;
      FrameLayout deleteBtnContainer = rootView.findViewById(id);
      if (deleteBtnContainer == null) {
        break missingId;
      }

      id = R.id.forwardingChainView;
      ForwardingChainView forwardingChainView = rootView.findViewById(id);
      if (forwardingChainView == null) {
        break missingId;
      }

      // The cast comes only after all three lookups succeed, so a wrong root type surfaces as
      // ClassCastException, not as a missing-view error.
      return new LayoutPostForwardingChainBinding((RelativeLayout) rootView, delete,
          deleteBtnContainer, forwardingChainView);
    }
    // getResourceName gives the id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
