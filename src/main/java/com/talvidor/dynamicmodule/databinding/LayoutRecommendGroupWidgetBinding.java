/*
 * Binds a recommended-groups widget: an icon, a title, its containing ConstraintLayout and a
 * RecyclerView, all found by id. inflate adds the layout's content straight into the caller's
 * parent and binds that parent, so the root is the caller's container. bind checks the four ids in
 * order and either returns the binding or throws, naming the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class LayoutRecommendGroupWidgetBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever bind received. Through inflate, this is the
   * parent passed by the caller.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView groupIcon;

  @NonNull
  public final RecyclerView groupsRecycleView;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  private LayoutRecommendGroupWidgetBinding(@NonNull View rootView,
      @NonNull AppCompatImageView groupIcon, @NonNull RecyclerView groupsRecycleView,
      @NonNull TalvidorTextView title, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.groupIcon = groupIcon;
    this.groupsRecycleView = groupsRecycleView;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendGroupWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the non-null parent, and its returned view is not kept,
    // because bind searches from parent.
    inflater.inflate(R.layout.layout_recommend_group_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRecommendGroupWidgetBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    // Lookups run as groupIcon, groupsRecycleView, title, then titleLayout. Only the first missing
    // id is reported.
    missingId: {
      id = R.id.groupIcon;
      AppCompatImageView groupIcon = rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.groupsRecycleView;
      RecyclerView groupsRecycleView = rootView.findViewById(id);
      if (groupsRecycleView == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // rootView is not cast, so a root of any View type works as long as all four ids resolve.
      return new LayoutRecommendGroupWidgetBinding(rootView, groupIcon, groupsRecycleView, title,
          titleLayout);
    }
    // getResourceName turns the id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
