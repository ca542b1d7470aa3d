/*
 * Binds a submit dialog that carries a text input, an attachment grid, two image views, a submit
 * area with its button and a loading overlay. Callers inflate through either overload, which hands
 * the new root to bind. bind fetches the seven views in declaration order and returns an immutable
 * holder only when every lookup succeeds. The fields are final and set once, so a holder stays
 * tied to one view hierarchy, and inflating again produces a new holder.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;

/**
 * Typed handles onto the views of feed_back_submit_dialog_layout; every view is required.
 */
public final class FeedBackSubmitDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText feedBackSubmitEdit;

  @NonNull
  public final RecyclerView feedBackFileGridView;

  @NonNull
  public final ImageView feedBackLogIV;

  @NonNull
  public final ImageView feedBackLogDescIV;

  /**
   * Typed only as View, so code using this submit area gets just View methods; the fragment
   * layout's field with the same ID is a ShadowLayout.
   */
  @NonNull
  public final View feedBackSubmitLayout;

  @NonNull
  public final GradientTextView feedBackSubmitBtn;

  @NonNull
  public final LoadingLayoutV2 loadingView;

  private FeedBackSubmitDialogLayoutBinding(@NonNull FrameLayout rootView, @NonNull EditText feedBackSubmitEdit, @NonNull RecyclerView feedBackFileGridView, @NonNull ImageView feedBackLogIV, @NonNull ImageView feedBackLogDescIV, @NonNull View feedBackSubmitLayout, @NonNull GradientTextView feedBackSubmitBtn, @NonNull LoadingLayoutV2 loadingView) {
    this.rootView = rootView;
    this.feedBackSubmitEdit = feedBackSubmitEdit;
    this.feedBackFileGridView = feedBackFileGridView;
    this.feedBackLogIV = feedBackLogIV;
    this.feedBackLogDescIV = feedBackLogDescIV;
    this.feedBackSubmitLayout = feedBackSubmitLayout;
    this.feedBackSubmitBtn = feedBackSubmitBtn;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackSubmitDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackSubmitDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_back_submit_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackSubmitDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields. If both feed_back_log_iv and loading_view were
    // absent, the error would name feed_back_log_iv, because the block exits at the first failure.
    missingId: {
      id = R.id.feed_back_submit_edit;
      EditText feedBackSubmitEdit = rootView.findViewById(id);
      if (feedBackSubmitEdit == null) {
        break missingId;
      }

      id = R.id.feed_back_file_grid_view;
      RecyclerView feedBackFileGridView = rootView.findViewById(id);
      if (feedBackFileGridView == null) {
        break missingId;
      }

      id = R.id.feed_back_log_iv;
      ImageView feedBackLogIV = rootView.findViewById(id);
      if (feedBackLogIV == null) {
        break missingId;
      }

      id = R.id.feed_back_log_desc_iv;
      ImageView feedBackLogDescIV = rootView.findViewById(id);
      if (feedBackLogDescIV == null) {
        break missingId;
      }

      id = R.id.feed_back_submit_layout;
      // No narrower type is required here, so a view of any class that carries this ID satisfies
      // the lookup.
      View feedBackSubmitLayout = rootView.findViewById(id);
      if (feedBackSubmitLayout == null) {
        break missingId;
      }

      id = R.id.feed_back_submit_btn;
      GradientTextView feedBackSubmitBtn = rootView.findViewById(id);
      if (feedBackSubmitBtn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingLayoutV2 loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      return new FeedBackSubmitDialogLayoutBinding((FrameLayout) rootView, feedBackSubmitEdit, feedBackFileGridView, feedBackLogIV, feedBackLogDescIV, feedBackSubmitLayout, feedBackSubmitBtn, loadingView);
    }
    // getResources resolves the ID back to its package-qualified name, so the exception identifies
    // the layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
