/*
 * Exposes the spacer, icon and title views of the item_idea_unread_more_layout item, whose root is
 * a ConstraintLayout. The inflate overloads create the view tree and delegate to bind. bind checks
 * the three children in order and builds the binding only if every one is present. Otherwise, it
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemIdeaUnreadMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final IconFontTextView unreadMoreIcon;

  @NonNull
  public final TalvidorTextView unreadMoreTitle;

  /**
   * Private, so every instance goes through the null checks in bind.
   */
  private ItemIdeaUnreadMoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View spaceView, @NonNull IconFontTextView unreadMoreIcon,
      @NonNull TalvidorTextView unreadMoreTitle) {
    this.rootView = rootView;
    this.spaceView = spaceView;
    this.unreadMoreIcon = unreadMoreIcon;
    this.unreadMoreTitle = unreadMoreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdeaUnreadMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdeaUnreadMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself. Attaching, if requested,
    // happens in the next step.
    View root = inflater.inflate(R.layout.item_idea_unread_more_layout, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdeaUnreadMoreLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Order is space_view, unread_more_icon, unread_more_title. With the icon missing, id is left
    // at R.id.unread_more_icon and the title is not searched.
    missingId: {
      id = R.id.space_view;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.unread_more_icon;
      IconFontTextView unreadMoreIcon = rootView.findViewById(id);
      if (unreadMoreIcon == null) {
        break missingId;
      }

      id = R.id.unread_more_title;
      TalvidorTextView unreadMoreTitle = rootView.findViewById(id);
      if (unreadMoreTitle == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemIdeaUnreadMoreLayoutBinding((ConstraintLayout) rootView, spaceView,
          unreadMoreIcon, unreadMoreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
