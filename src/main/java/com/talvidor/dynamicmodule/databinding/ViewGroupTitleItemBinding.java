/*
 * Binds the three views of the group title item layout, whose content is inflated straight into a
 * parent the caller supplies. inflate attaches the layout to that parent and then binds against
 * the parent itself. As a result getRoot returns the caller's ViewGroup, and every lookup searches
 * the whole subtree under it.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewGroupTitleItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView groupTitleContentTextView;

  @NonNull
  public final TalvidorTextView groupTitleExtraTextView;

  @NonNull
  public final View spaceLine;

  private ViewGroupTitleItemBinding(@NonNull View rootView,
      @NonNull TalvidorTextView groupTitleContentTextView,
      @NonNull TalvidorTextView groupTitleExtraTextView, @NonNull View spaceLine) {
    this.rootView = rootView;
    this.groupTitleContentTextView = groupTitleContentTextView;
    this.groupTitleExtraTextView = groupTitleExtraTextView;
    this.spaceLine = spaceLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout goes directly into it; a null parent fails here
    // with the message parent instead of failing inside inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the content and returns that
    // parent, so the return value is not kept and bind runs on the parent.
    inflater.inflate(R.layout.view_group_title_item, parent);
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any View whose subtree holds these three IDs can be bound.
   */
  @NonNull
  public static ViewGroupTitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupTitleContentTextView;
      TalvidorTextView groupTitleContentTextView = rootView.findViewById(id);
      if (groupTitleContentTextView == null) {
        break missingId;
      }

      id = R.id.groupTitleExtraTextView;
      TalvidorTextView groupTitleExtraTextView = rootView.findViewById(id);
      if (groupTitleExtraTextView == null) {
        break missingId;
      }

      id = R.id.spaceLine;
      View spaceLine = rootView.findViewById(id);
      if (spaceLine == null) {
        break missingId;
      }

      return new ViewGroupTitleItemBinding(rootView, groupTitleContentTextView,
          groupTitleExtraTextView, spaceLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
