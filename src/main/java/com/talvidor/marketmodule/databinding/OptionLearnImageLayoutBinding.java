/*
 * Holds the views of one image lesson row inflated from option_learn_image_layout. inflate builds
 * the row, appends it to the given parent and passes the row to bind. bind finds the six required
 * children by ID and stores them in final fields, through which the caller then fills the texts
 * and the picture. If any child is absent, bind throws instead of returning a partly filled
 * binding.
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
 * An image-and-text lesson row: picture, name, description, like or visit count and a divider.
 */
public final class OptionLearnImageLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView learnContent;

  /**
   * The count is an icon-font text view, unlike the plain text fields around it.
   */
  @NonNull
  public final IconFontTextView learnCount;

  @NonNull
  public final TalvidorTextView learnCountViews;

  @NonNull
  public final ImageView learnImage;

  @NonNull
  public final TalvidorTextView learnName;

  @NonNull
  public final View viewDivider;

  private OptionLearnImageLayoutBinding(@NonNull View rootView, @NonNull TalvidorTextView learnContent, @NonNull IconFontTextView learnCount, @NonNull TalvidorTextView learnCountViews, @NonNull ImageView learnImage, @NonNull TalvidorTextView learnName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.learnContent = learnContent;
    this.learnCount = learnCount;
    this.learnCountViews = learnCountViews;
    this.learnImage = learnImage;
    this.learnName = learnName;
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
  public static OptionLearnImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws before inflating when parent is null, because the row is always appended to a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflates unattached and then calls addView, so the View passed to bind is the row itself
    // rather than the parent, and the row becomes parent's last child.
    View root = inflater.inflate(R.layout.option_learn_image_layout, parent, false);
    parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static OptionLearnImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, and the first null breaks out with that ID. With
    // learn_count absent, the message names learn_count even if later views are missing too.
    missingId: {
      id = R.id.learn_content;
      TalvidorTextView learnContent = rootView.findViewById(id);
      if (learnContent == null) {
        break missingId;
      }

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

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only once all six views were found, so no field of the binding is null.
      return new OptionLearnImageLayoutBinding(rootView, learnContent, learnCount, learnCountViews, learnImage, learnName, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
