/*
 * Binds the upload_file_selected_dialog_layout, a StateConstraintLayout root holding two
 * LinearLayout rows, feedSelectDocument and feedSelectPhoto, so callers reach them as fields
 * instead of repeating lookups. inflate creates the tree and hands it to bind, which resolves each
 * required child in turn and either builds the binding or fails by naming the first view it could
 * not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class UploadFileSelectedDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final LinearLayout feedSelectDocument;

  @NonNull
  public final LinearLayout feedSelectPhoto;

  private UploadFileSelectedDialogLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull LinearLayout feedSelectDocument, @NonNull LinearLayout feedSelectPhoto) {
    this.rootView = rootView;
    this.feedSelectDocument = feedSelectDocument;
    this.feedSelectPhoto = feedSelectPhoto;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadFileSelectedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadFileSelectedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the root takes layout params from parent without being added to it;
    // addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.upload_file_selected_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadFileSelectedDialogLayoutBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was not found; for example, if feedSelectDocument resolves but feedSelectPhoto does not, the
    // message names feedSelectPhoto.
    int id;
    missingId: {
      id = R.id.feedSelectDocument;
      LinearLayout feedSelectDocument = rootView.findViewById(id);
      if (feedSelectDocument == null) {
        break missingId;
      }

      id = R.id.feedSelectPhoto;
      LinearLayout feedSelectPhoto = rootView.findViewById(id);
      if (feedSelectPhoto == null) {
        break missingId;
      }

      return new UploadFileSelectedDialogLayoutBinding((StateConstraintLayout) rootView,
          feedSelectDocument, feedSelectPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
