/*
 * Binds the item_setting_add_subscribe layout to typed fields. inflate creates the tree and calls
 * bind, which resolves a more-info icon view and a title text view by ID. The state constraint
 * layout root is stored twice: as the private root and as itemNewsSubscribeRootView. Construction
 * either completes with every field set or throws for the first missing ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemSettingAddSubscribeBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final StateConstraintLayout itemNewsSubscribeRootView;

  @NonNull
  public final IconFontTextView newsMoreInfoIcon;

  @NonNull
  public final TalvidorTextView newsTitleView;

  /**
   * Private; only bind creates instances, after both child lookups succeed.
   */
  private ItemSettingAddSubscribeBinding(@NonNull StateConstraintLayout rootView,
      @NonNull StateConstraintLayout itemNewsSubscribeRootView,
      @NonNull IconFontTextView newsMoreInfoIcon, @NonNull TalvidorTextView newsTitleView) {
    this.rootView = rootView;
    this.itemNewsSubscribeRootView = itemNewsSubscribeRootView;
    this.newsMoreInfoIcon = newsMoreInfoIcon;
    this.newsTitleView = newsTitleView;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingAddSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent-derived layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingAddSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; the conditional addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.item_setting_add_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingAddSubscribeBinding bind(@NonNull View rootView) {
    // Holds the ID tried last so the error names the missing view; it is assigned first at the
    // icon lookup, since the root alias needs no ID.
    int id;
    missingId: {
      // A root of any other type throws ClassCastException here, before any child lookup.
      StateConstraintLayout itemNewsSubscribeRootView = (StateConstraintLayout) rootView;

      // If this icon is missing, the break leaves id at newsMoreInfoIcon; if only the title is
      // missing, it leaves id at newsTitleView.
      id = R.id.newsMoreInfoIcon;
      IconFontTextView newsMoreInfoIcon = rootView.findViewById(id);
      if (newsMoreInfoIcon == null) {
        break missingId;
      }

      id = R.id.newsTitleView;
      TalvidorTextView newsTitleView = rootView.findViewById(id);
      if (newsTitleView == null) {
        break missingId;
      }

      return new ItemSettingAddSubscribeBinding((StateConstraintLayout) rootView,
          itemNewsSubscribeRootView, newsMoreInfoIcon, newsTitleView);
    }
    // Reached only by a break; the recorded ID becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
