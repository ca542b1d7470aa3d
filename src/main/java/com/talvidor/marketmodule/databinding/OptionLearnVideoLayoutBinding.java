/*
 * Holds the views of one video lesson row inflated from option_learn_video_layout. The row's
 * parent is required: inflate adds the new row to it and hands the row to bind. bind resolves the
 * six child views by ID into final fields for the caller to fill with cover, name, duration and
 * counts. Binding is all or nothing, and a single absent child ends it with an exception.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

/**
 * A video lesson row: cover, name, duration, like or visit count and a divider.
 */
public final class OptionLearnVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView learnCount;

  @NonNull
  public final TalvidorTextView learnCountViews;

  @NonNull
  public final ImageView learnImage;

  @NonNull
  public final TalvidorTextView learnName;

  /**
   * Duration text of the video, the field the image row lacks; that row has a content text
   * instead.
   */
  @NonNull
  public final TalvidorTextView tvVideoDuration;

  @NonNull
  public final View viewDivider;

  private OptionLearnVideoLayoutBinding(@NonNull View rootView, @NonNull IconFontTextView learnCount, @NonNull TalvidorTextView learnCountViews, @NonNull ImageView learnImage, @NonNull TalvidorTextView learnName, @NonNull TalvidorTextView tvVideoDuration, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.learnCount = learnCount;
    this.learnCountViews = learnCountViews;
    this.learnImage = learnImage;
    this.learnName = learnName;
    this.tvVideoDuration = tvVideoDuration;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates one row and appends it to parent; the binding holds that row's views.
   */
  @NonNull
  public static OptionLearnVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into an exception named "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with attach set to false keeps the returned View as the row, which addView then
    // places after the parent's existing children.
    View root = inflater.inflate(R.layout.option_learn_video_layout, parent, false);
    parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static OptionLearnVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If both tv_video_duration and
    // view_divider are missing, only tv_video_duration is reported.
    missingId: {
      id = R.id.learn_count;
      IconFontTextView learnCount = rootView.findViewById(id);
      if (learnCount == null) {
        break missingId;
      }

      id = R.id.learn_count_views;
      TalvidorTextView learnCountViews = rootView.findViewById(id);
      if (learnCountViews == null) {
        break missingId;
      }

      id = R.id.learn_image;
      ImageView learnImage = rootView.findViewById(id);
      if (learnImage == null) {
        break missingId;
      }

      id = R.id.learn_name;
      TalvidorTextView learnName = rootView.findViewById(id);
      if (learnName == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TalvidorTextView tvVideoDuration = rootView.findViewById(id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      return new OptionLearnVideoLayoutBinding(rootView, learnCount, learnCountViews, learnImage, learnName, tvVideoDuration, viewDivider);
    }
    // getResourceName gives the full package, type and entry name of the ID, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
