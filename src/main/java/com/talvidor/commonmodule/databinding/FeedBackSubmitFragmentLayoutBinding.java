/*
 * Binds the feedback submit screen: an included action bar, a category title and list, the text
 * input, an attachment grid, two image views, a shadowed submit area and its button. Both inflate
 * overloads create the root and pass it to bind. bind looks up nine views in a fixed order, wraps
 * the action bar in its own binding and builds the holder only when all are present. A missing ID
 * aborts with a NullPointerException naming that ID, so the holder's fields are never null.
 * Several IDs are the same ones the submit dialog binding looks up.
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
import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.databinding.AppActionBarLayoutBinding;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;

/**
 * Typed handles onto the views of feed_back_submit_fragment_layout; every view is required.
 */
public final class FeedBackSubmitFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Gives access to the action bar's inner views through the nested binding instead of a single
   * View.
   */
  @NonNull
  public final AppActionBarLayoutBinding appActionBar;

  @NonNull
  public final TalvidorTextView categoryTitleTv;

  @NonNull
  public final RecyclerView categoryRecycler;

  @NonNull
  public final EditText feedBackSubmitEdit;

  @NonNull
  public final RecyclerView feedBackFileGridView;

  @NonNull
  public final ImageView feedBackLogIV;

  @NonNull
  public final ImageView feedBackLogDescIV;

  /**
   * Declared as ShadowLayout, so a view with this ID that is not a ShadowLayout fails with a
   * ClassCastException during bind instead of being stored.
   */
  @NonNull
  public final ShadowLayout feedBackSubmitLayout;

  @NonNull
  public final GradientTextView feedBackSubmitBtn;

  private FeedBackSubmitFragmentLayoutBinding(@NonNull FrameLayout rootView, @NonNull AppActionBarLayoutBinding appActionBar, @NonNull TalvidorTextView categoryTitleTv, @NonNull RecyclerView categoryRecycler, @NonNull EditText feedBackSubmitEdit, @NonNull RecyclerView feedBackFileGridView, @NonNull ImageView feedBackLogIV, @NonNull ImageView feedBackLogDescIV, @NonNull ShadowLayout feedBackSubmitLayout, @NonNull GradientTextView feedBackSubmitBtn) {
    this.rootView = rootView;
    this.appActionBar = appActionBar;
    this.categoryTitleTv = categoryTitleTv;
    this.categoryRecycler = categoryRecycler;
    this.feedBackSubmitEdit = feedBackSubmitEdit;
    this.feedBackFileGridView = feedBackFileGridView;
    this.feedBackLogIV = feedBackLogIV;
    this.feedBackLogDescIV = feedBackLogDescIV;
    this.feedBackSubmitLayout = feedBackSubmitLayout;
    this.feedBackSubmitBtn = feedBackSubmitBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackSubmitFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackSubmitFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root even when
    // attachToParent is true. When it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.feed_back_submit_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackSubmitFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_action_bar;
      // The included action bar is fetched as a plain View first because it is handed to the
      // nested binding's own bind, not stored directly.
      View appActionBarView = rootView.findViewById(id);
      if (appActionBarView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so if a later lookup aborts, it
      // is discarded along with the rest.
      AppActionBarLayoutBinding appActionBar = AppActionBarLayoutBinding.bind(appActionBarView);

      id = R.id.category_title_tv;
      TalvidorTextView categoryTitleTv = rootView.findViewById(id);
      if (categoryTitleTv == null) {
        break missingId;
      }

      id = R.id.category_recycler;
      RecyclerView categoryRecycler = rootView.findViewById(id);
      if (categoryRecycler == null) {
        break missingId;
      }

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
      ShadowLayout feedBackSubmitLayout = rootView.findViewById(id);
      if (feedBackSubmitLayout == null) {
        break missingId;
      }

      id = R.id.feed_back_submit_btn;
      GradientTextView feedBackSubmitBtn = rootView.findViewById(id);
      if (feedBackSubmitBtn == null) {
        break missingId;
      }

      // The constructor receives only views already checked for null, as its @NonNull parameters
      // expect. The root cast to FrameLayout matches getRoot's return type.
      return new FeedBackSubmitFragmentLayoutBinding((FrameLayout) rootView, appActionBar, categoryTitleTv, categoryRecycler, feedBackSubmitEdit, feedBackFileGridView, feedBackLogIV, feedBackLogDescIV, feedBackSubmitLayout, feedBackSubmitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
