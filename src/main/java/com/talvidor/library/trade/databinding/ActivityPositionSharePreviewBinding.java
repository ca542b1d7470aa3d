/*
 * Inflates or wraps the position share preview layout, whose root is a NestedScrollView, and
 * exposes its four child views as final fields. inflate produces the tree and passes it to bind.
 * bind looks up each child by id in order and builds the instance only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.broker.common.position.share.HKQRCodeLayout;
import com.talvidor.library.broker.common.position.share.SharePreView;
import com.talvidor.library.trade.R;

public final class ActivityPositionSharePreviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HKQRCodeLayout hkQrCodeLayout;

  @NonNull
  public final SharePreView sharePreView;

  @NonNull
  public final GradientTextView shareToOthers;

  @NonNull
  public final GradientTextView shareToTalvidor;

  /**
   * Called only from bind, with the root and four views that lookups have already found to be
   * non-null.
   */
  private ActivityPositionSharePreviewBinding(@NonNull NestedScrollView rootView,
      @NonNull HKQRCodeLayout hkQrCodeLayout, @NonNull SharePreView sharePreView,
      @NonNull GradientTextView shareToOthers, @NonNull GradientTextView shareToTalvidor) {
    this.rootView = rootView;
    this.hkQrCodeLayout = hkQrCodeLayout;
    this.sharePreView = sharePreView;
    this.shareToOthers = shareToOthers;
    this.shareToTalvidor = shareToTalvidor;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPositionSharePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPositionSharePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated NestedScrollView itself. parent, if given, only
    // shapes its LayoutParams, and attaching is done just below.
    View root = inflater.inflate(R.layout.activity_position_share_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPositionSharePreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.hkQrCodeLayout;
      HKQRCodeLayout hkQrCodeLayout = rootView.findViewById(id);
      if (hkQrCodeLayout == null) {
        break missingId;
      }

      // The order matters for the error: if share_pre_view and share_to_others are both absent,
      // the break happens here with id equal to R.id.share_pre_view.
      id = R.id.share_pre_view;
      SharePreView sharePreView = rootView.findViewById(id);
      if (sharePreView == null) {
        break missingId;
      }

      id = R.id.share_to_others;
      GradientTextView shareToOthers = rootView.findViewById(id);
      if (shareToOthers == null) {
        break missingId;
      }

      id = R.id.share_to_talvidor;
      GradientTextView shareToTalvidor = rootView.findViewById(id);
      if (shareToTalvidor == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView, or it throws
      // ClassCastException.
      return new ActivityPositionSharePreviewBinding((NestedScrollView) rootView, hkQrCodeLayout,
          sharePreView, shareToOthers, shareToTalvidor);
    }
    // The numeric id becomes its resource name so the exception says which XML id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
