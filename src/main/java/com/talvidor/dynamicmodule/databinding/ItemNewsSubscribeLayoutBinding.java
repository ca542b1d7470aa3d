/*
 * Binds a news-subscription row whose root is a StateConstraintLayout holding a title, content
 * text, a divider view and a selection icon. Unlike the other children, itemNewsSubscribeRootView
 * is not looked up by id: bind casts the root itself, so that field and getRoot return the same
 * object. inflate creates the view and calls bind, which returns a holder only if the four
 * looked-up children are present.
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

public final class ItemNewsSubscribeLayoutBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView itemNewsSubscribeContent;

  @NonNull
  public final View itemNewsSubscribeDiv;

  @NonNull
  public final StateConstraintLayout itemNewsSubscribeRootView;

  @NonNull
  public final IconFontTextView itemNewsSubscribeSelectIcon;

  @NonNull
  public final TalvidorTextView itemNewsSubscribeTitle;

  /**
   * bind passes the same instance for rootView and itemNewsSubscribeRootView. Setting a property
   * through either field changes the one view.
   */
  private ItemNewsSubscribeLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView itemNewsSubscribeContent, @NonNull View itemNewsSubscribeDiv,
      @NonNull StateConstraintLayout itemNewsSubscribeRootView,
      @NonNull IconFontTextView itemNewsSubscribeSelectIcon,
      @NonNull TalvidorTextView itemNewsSubscribeTitle) {
    this.rootView = rootView;
    this.itemNewsSubscribeContent = itemNewsSubscribeContent;
    this.itemNewsSubscribeDiv = itemNewsSubscribeDiv;
    this.itemNewsSubscribeRootView = itemNewsSubscribeRootView;
    this.itemNewsSubscribeSelectIcon = itemNewsSubscribeSelectIcon;
    this.itemNewsSubscribeTitle = itemNewsSubscribeTitle;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added by addView when attachToParent is set, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_news_subscribe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsSubscribeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each findViewById. The root entry sets no id, so a missing child is
    // always reported by its own id, never by the root's.
    missingId: {
      id = R.id.itemNewsSubscribeContent;
      TalvidorTextView itemNewsSubscribeContent = (TalvidorTextView) rootView.findViewById(id);
      if (itemNewsSubscribeContent == null) {
        break missingId;
      }

      id = R.id.itemNewsSubscribeDiv;
      View itemNewsSubscribeDiv = rootView.findViewById(id);
      if (itemNewsSubscribeDiv == null) {
        break missingId;
      }

      // The layout's root doubles as the itemNewsSubscribeRootView binding.
      StateConstraintLayout itemNewsSubscribeRootView = (StateConstraintLayout) rootView;

      // A root that is not a StateConstraintLayout has already failed at the cast above, before
      // the icon and title lookups run.
      id = R.id.itemNewsSubscribeSelectIcon;
      IconFontTextView itemNewsSubscribeSelectIcon = (IconFontTextView) rootView.findViewById(id);
      if (itemNewsSubscribeSelectIcon == null) {
        break missingId;
      }

      id = R.id.itemNewsSubscribeTitle;
      TalvidorTextView itemNewsSubscribeTitle = (TalvidorTextView) rootView.findViewById(id);
      if (itemNewsSubscribeTitle == null) {
        break missingId;
      }

      return new ItemNewsSubscribeLayoutBinding((StateConstraintLayout) rootView,
          itemNewsSubscribeContent, itemNewsSubscribeDiv, itemNewsSubscribeRootView,
          itemNewsSubscribeSelectIcon, itemNewsSubscribeTitle);
    }
    // Reached only through a break, with id holding the first child that findViewById could not
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
