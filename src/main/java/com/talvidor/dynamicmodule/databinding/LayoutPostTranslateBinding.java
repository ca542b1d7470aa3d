/*
 * Binds a translation panel: a ConstraintLayout root with a loading image, a translate button, and
 * translated title and content views. translateLayout is not looked up; it is the root itself
 * under a second name. Both inflate overloads pass the inflated root to bind. bind checks four ids
 * in order and either returns the binding or throws, naming the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutPostTranslateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView loadingIv;

  @NonNull
  public final TalvidorTextView translateButton;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * finding a child by id.
   */
  @NonNull
  public final ConstraintLayout translateLayout;

  @NonNull
  public final CommunityRichTextView translatedContentTv;

  @NonNull
  public final TalvidorTextView translatedTitleTv;

  private LayoutPostTranslateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView loadingIv, @NonNull TalvidorTextView translateButton,
      @NonNull ConstraintLayout translateLayout,
      @NonNull CommunityRichTextView translatedContentTv,
      @NonNull TalvidorTextView translatedTitleTv) {
    this.rootView = rootView;
    this.loadingIv = loadingIv;
    this.translateButton = translateButton;
    this.translateLayout = translateLayout;
    this.translatedContentTv = translatedContentTv;
    this.translatedTitleTv = translatedTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must place the returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_post_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostTranslateBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Ids are checked as loadingIv, translateButton, translatedContentTv, then translatedTitleTv.
    // The first null ends the block.
    missingId: {
      id = R.id.loadingIv;
      AppCompatImageView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.translateButton;
      TalvidorTextView translateButton = rootView.findViewById(id);
      if (translateButton == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a ConstraintLayout fails with
      // ClassCastException only after loadingIv and translateButton are found; if either is
      // missing, the missing-view error is raised first.
      ConstraintLayout translateLayout = (ConstraintLayout) rootView;

      id = R.id.translatedContentTv;
      CommunityRichTextView translatedContentTv = rootView.findViewById(id);
      if (translatedContentTv == null) {
        break missingId;
      }

      id = R.id.translatedTitleTv;
      TalvidorTextView translatedTitleTv = rootView.findViewById(id);
      if (translatedTitleTv == null) {
        break missingId;
      }

      return new LayoutPostTranslateBinding((ConstraintLayout) rootView, loadingIv, translateButton,
          translateLayout, translatedContentTv, translatedTitleTv);
    }
    // getResourceName resolves the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
