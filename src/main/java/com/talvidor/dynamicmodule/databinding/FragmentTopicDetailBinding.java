/*
 * Gives typed access to the views of the fragment_topic_detail layout, whose root is a
 * ConstraintLayout. inflate builds the view tree and passes it to bind. bind looks up seventeen
 * child views by id, wraps the postTranslateView subtree in its own LayoutPostTranslateBinding,
 * and hands everything to the private constructor. Since bind is the only way to get an instance,
 * every field of a returned binding is non-null and never reassigned. A single absent view fails
 * the whole bind with a NullPointerException, so no partly filled binding is ever returned.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.view.CommentClickLayout;

/**
 * Holds references only and never searches the tree again after construction, so any change to ids
 * or view types in the layout must be matched in bind.
 */
public final class FragmentTopicDetailBinding implements ViewBinding {
  /**
   * Root handed to bind, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout, so the layout's root element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommentClickLayout commentClickLayout;

  @NonNull
  public final ConstraintLayout cropTopLayout;

  @NonNull
  public final ActionBar detailActionBar;

  @NonNull
  public final AppCompatImageView detailBgIv;

  @NonNull
  public final AppCompatImageView detailImageShadow;

  @NonNull
  public final LoadingLayout llContentLoadingLayout;

  @NonNull
  public final LinearLayout llReplyLayout;

  /**
   * A nested binding built from the postTranslateView subtree rather than a plain view, so that
   * subtree's children are reached through this object's own fields.
   */
  @NonNull
  public final LayoutPostTranslateBinding postTranslateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final View splitView;

  @NonNull
  public final FrameLayout topicListContainer;

  @NonNull
  public final TalvidorTextView tvCommentSend;

  @NonNull
  public final TalvidorTextView tvFollow;

  @NonNull
  public final TalvidorTextView tvTopicInfo;

  @NonNull
  public final TalvidorTextView tvTopicTitle;

  @NonNull
  public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

  /**
   * Private, so bind is the only creator; it stores the references without checking them and
   * relies on bind having already rejected nulls.
   */
  private FragmentTopicDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentClickLayout commentClickLayout, @NonNull ConstraintLayout cropTopLayout,
      @NonNull ActionBar detailActionBar, @NonNull AppCompatImageView detailBgIv,
      @NonNull AppCompatImageView detailImageShadow, @NonNull LoadingLayout llContentLoadingLayout,
      @NonNull LinearLayout llReplyLayout, @NonNull LayoutPostTranslateBinding postTranslateView,
      @NonNull RecyclerView recyclerView, @NonNull ScrollableLayout scrollableLayout,
      @NonNull View splitView, @NonNull FrameLayout topicListContainer,
      @NonNull TalvidorTextView tvCommentSend, @NonNull TalvidorTextView tvFollow,
      @NonNull TalvidorTextView tvTopicInfo, @NonNull TalvidorTextView tvTopicTitle,
      @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout) {
    this.rootView = rootView;
    this.commentClickLayout = commentClickLayout;
    this.cropTopLayout = cropTopLayout;
    this.detailActionBar = detailActionBar;
    this.detailBgIv = detailBgIv;
    this.detailImageShadow = detailImageShadow;
    this.llContentLoadingLayout = llContentLoadingLayout;
    this.llReplyLayout = llReplyLayout;
    this.postTranslateView = postTranslateView;
    this.recyclerView = recyclerView;
    this.scrollableLayout = scrollableLayout;
    this.splitView = splitView;
    this.topicListContainer = topicListContainer;
    this.tvCommentSend = tvCommentSend;
    this.tvFollow = tvFollow;
    this.tvTopicInfo = tvTopicInfo;
    this.tvTopicTitle = tvTopicTitle;
    this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type instead of View, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a hierarchy
   * itself, and there is no parent from which to build layout parameters for the root.
   */
  @NonNull
  public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, or the addView call
   * throws a NullPointerException.
   */
  @NonNull
  public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout parameters for
    // the root from the parent, and leaves attaching to the explicit check below.
    View root = inflater.inflate(R.layout.fragment_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTopicDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Each successful lookup falls through to the return at the end of the block; any break skips
    // that return and reaches the throw below, with id still holding the lookup that failed.
    missingId: {
      id = R.id.commentClickLayout;
      // findViewById searches rootView and its descendants, and the generic result is cast on
      // assignment, so an element with this id but another type fails with ClassCastException
      // rather than the missing-view exception.
      CommentClickLayout commentClickLayout = rootView.findViewById(id);
      if (commentClickLayout == null) {
        break missingId;
      }

      id = R.id.crop_top_layout;
      ConstraintLayout cropTopLayout = rootView.findViewById(id);
      if (cropTopLayout == null) {
        break missingId;
      }

      id = R.id.detail_action_bar;
      ActionBar detailActionBar = rootView.findViewById(id);
      if (detailActionBar == null) {
        break missingId;
      }

      id = R.id.detail_bg_iv;
      AppCompatImageView detailBgIv = rootView.findViewById(id);
      if (detailBgIv == null) {
        break missingId;
      }

      id = R.id.detail_image_shadow;
      AppCompatImageView detailImageShadow = rootView.findViewById(id);
      if (detailImageShadow == null) {
        break missingId;
      }

      id = R.id.ll_content_loading_layout;
      LoadingLayout llContentLoadingLayout = rootView.findViewById(id);
      if (llContentLoadingLayout == null) {
        break missingId;
      }

      id = R.id.ll_reply_layout;
      LinearLayout llReplyLayout = rootView.findViewById(id);
      if (llReplyLayout == null) {
        break missingId;
      }

      id = R.id.postTranslateView;
      View postTranslateView = rootView.findViewById(id);
      if (postTranslateView == null) {
        break missingId;
      }
      // The null check above comes first, so a missing postTranslateView is reported under its own
      // id here; anything thrown by LayoutPostTranslateBinding.bind passes out of this method
      // unchanged.
      LayoutPostTranslateBinding binding_postTranslateView = LayoutPostTranslateBinding.bind(postTranslateView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.splitView;
      View splitView = rootView.findViewById(id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.topicListContainer;
      FrameLayout topicListContainer = rootView.findViewById(id);
      if (topicListContainer == null) {
        break missingId;
      }

      id = R.id.tvCommentSend;
      TalvidorTextView tvCommentSend = rootView.findViewById(id);
      if (tvCommentSend == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: if the layout lacks tvFollow, the thirteen
      // lookups before it succeed, id is set to this id, the break fires, and tvTopicInfo,
      // tvTopicTitle and wbSwipeRefreshLayout are never searched.
      id = R.id.tvFollow;
      TalvidorTextView tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvTopicInfo;
      TalvidorTextView tvTopicInfo = rootView.findViewById(id);
      if (tvTopicInfo == null) {
        break missingId;
      }

      id = R.id.tvTopicTitle;
      TalvidorTextView tvTopicTitle = rootView.findViewById(id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      id = R.id.wbSwipeRefreshLayout;
      WbSwipeRefreshLayout wbSwipeRefreshLayout = rootView.findViewById(id);
      if (wbSwipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups pass; the cast still throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentTopicDetailBinding((ConstraintLayout) rootView, commentClickLayout,
          cropTopLayout, detailActionBar, detailBgIv, detailImageShadow, llContentLoadingLayout,
          llReplyLayout, binding_postTranslateView, recyclerView, scrollableLayout, splitView,
          topicListContainer, tvCommentSend, tvFollow, tvTopicInfo, tvTopicTitle,
          wbSwipeRefreshLayout);
    }
    // Reached only through a break, so id always names a lookup that returned null;
    // getResourceName turns it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
