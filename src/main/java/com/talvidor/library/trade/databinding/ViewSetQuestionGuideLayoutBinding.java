/*
 * Binds the question guide layout, which is inflated straight into a parent supplied by the caller
 * rather than returned as a tree of its own. That parent then serves as the root. bind searches it
 * for the icon, close button, content container and title, and getRoot returns the same parent
 * view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewSetQuestionGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ViewSetQuestionGuideLayoutBinding(@NonNull View rootView, @NonNull AppCompatImageView icon,
      @NonNull IconFontTextView ivClose, @NonNull LinearLayout llContent,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory here because the layout's views are added into it directly. requireNonNull
   * fails fast with the message parent before any inflation happens.
   */
  @NonNull
  public static ViewSetQuestionGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so no separate addView step
    // follows.
    inflater.inflate(R.layout.view_set_question_guide_layout, parent);
    // Binds against parent, not the inflated result, because getRoot must return the container
    // that now holds the views. If parent already held views with these IDs, findViewById could
    // return one of those instead.
    return ViewSetQuestionGuideLayoutBinding.bind(parent);
  }

  @NonNull
  public static ViewSetQuestionGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      IconFontTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast is needed, because this binding keeps its root as a plain View.
      return new ViewSetQuestionGuideLayoutBinding(rootView, icon, ivClose, llContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
