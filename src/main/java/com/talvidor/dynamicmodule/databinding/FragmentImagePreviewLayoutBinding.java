/*
 * Binds the image preview layout: a RelativeLayout root holding another RelativeLayout, a
 * ViewStub, a PhotoView, a ContentLoadingProgressBar and a TalvidorTextView. inflate creates the
 * tree detached, attaches it to the given parent only when asked, and hands it to bind. bind
 * resolves the five children by id in a fixed order and stops at the first one not found, throwing
 * a NullPointerException with that id's resource name. When all five are found, it wraps the root
 * and children in one holder whose fields never change.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.photoView.PhotoView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentImagePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarRootLayout;

  /**
   * Holds the stub as it was found at bind time. ViewStub.inflate later replaces the stub in its
   * parent, so after that this reference points at a view no longer in the tree.
   */
  @NonNull
  public final ViewStub avatarTitleLayout;

  @NonNull
  public final PhotoView fragmentImagePreviewIv;

  @NonNull
  public final ContentLoadingProgressBar fragmentImagePreviewPb;

  @NonNull
  public final TalvidorTextView fragmentPreviewEditWarningView;

  private FragmentImagePreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarRootLayout, @NonNull ViewStub avatarTitleLayout,
      @NonNull PhotoView fragmentImagePreviewIv,
      @NonNull ContentLoadingProgressBar fragmentImagePreviewPb,
      @NonNull TalvidorTextView fragmentPreviewEditWarningView) {
    this.rootView = rootView;
    this.avatarRootLayout = avatarRootLayout;
    this.avatarTitleLayout = avatarTitleLayout;
    this.fragmentImagePreviewIv = fragmentImagePreviewIv;
    this.fragmentImagePreviewPb = fragmentImagePreviewPb;
    this.fragmentPreviewEditWarningView = fragmentPreviewEditWarningView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.avatar_root_layout;
      RelativeLayout avatarRootLayout = rootView.findViewById(id);
      if (avatarRootLayout == null) {
        break missingId;
      }

      // Bind must run before the stub is inflated. After ViewStub.inflate the stub is gone from
      // the hierarchy, and unless the inflated view carries this same id, the lookup returns null
      // and bind throws.
      id = R.id.avatarTitleLayout;
      ViewStub avatarTitleLayout = rootView.findViewById(id);
      if (avatarTitleLayout == null) {
        break missingId;
      }

      id = R.id.fragment_image_preview_iv;
      PhotoView fragmentImagePreviewIv = rootView.findViewById(id);
      if (fragmentImagePreviewIv == null) {
        break missingId;
      }

      id = R.id.fragment_image_preview_pb;
      ContentLoadingProgressBar fragmentImagePreviewPb = rootView.findViewById(id);
      if (fragmentImagePreviewPb == null) {
        break missingId;
      }

      id = R.id.fragment_preview_edit_warning_view;
      TalvidorTextView fragmentPreviewEditWarningView = rootView.findViewById(id);
      if (fragmentPreviewEditWarningView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A tree missing a child therefore
      // reports the missing id even if its root is not a RelativeLayout.
      return new FragmentImagePreviewLayoutBinding((RelativeLayout) rootView, avatarRootLayout,
          avatarTitleLayout, fragmentImagePreviewIv, fragmentImagePreviewPb,
          fragmentPreviewEditWarningView);
    }
    // id is set before each lookup, so here it still holds the failing id. For example, a tree
    // lacking the progress bar breaks out at the fourth check, and the message ends with the name
    // of fragment_image_preview_pb in the form package:id/fragment_image_preview_pb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
