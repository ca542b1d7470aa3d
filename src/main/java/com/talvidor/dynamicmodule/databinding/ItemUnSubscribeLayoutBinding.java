/*
 * Binds a list item layout rooted at a StateConstraintLayout and exposes ten required child views.
 * These are layout containers, a rounded image, two icon-font views, three text views and a plain
 * View. inflate builds the tree from the layout resource and passes the root to bind. bind
 * resolves the ten children by id in declaration order and builds the holder only if every one is
 * found. On the first lookup that returns null it throws a NullPointerException carrying that
 * view's resource name, so a partly filled binding is never returned.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemUnSubscribeLayoutBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout endLayout;

  @NonNull
  public final RoundedImageView newsAccountIcon;

  @NonNull
  public final IconFontTextView newsMoreInfoIcon;

  @NonNull
  public final TalvidorTextView newsStatusDescView;

  @NonNull
  public final IconFontTextView newsSubscribeIcon;

  @NonNull
  public final TalvidorTextView newsSubscribeItemTitle;

  @NonNull
  public final TalvidorTextView newsTitleView;

  /**
   * Typed as a plain View, so any view class with this id binds without a cast error, but only the
   * base View API is available through this field.
   */
  @NonNull
  public final View spaceLine;

  @NonNull
  public final ConstraintLayout subNewsLayout;

  @NonNull
  public final GradientConstraintLayout unSubNewsLayout;

  /**
   * Private; reached only from bind after all ten child lookups have returned non-null views.
   */
  private ItemUnSubscribeLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull ConstraintLayout endLayout, @NonNull RoundedImageView newsAccountIcon,
      @NonNull IconFontTextView newsMoreInfoIcon, @NonNull TalvidorTextView newsStatusDescView,
      @NonNull IconFontTextView newsSubscribeIcon, @NonNull TalvidorTextView newsSubscribeItemTitle,
      @NonNull TalvidorTextView newsTitleView, @NonNull View spaceLine,
      @NonNull ConstraintLayout subNewsLayout,
      @NonNull GradientConstraintLayout unSubNewsLayout) {
    this.rootView = rootView;
    this.endLayout = endLayout;
    this.newsAccountIcon = newsAccountIcon;
    this.newsMoreInfoIcon = newsMoreInfoIcon;
    this.newsStatusDescView = newsStatusDescView;
    this.newsSubscribeIcon = newsSubscribeIcon;
    this.newsSubscribeItemTitle = newsSubscribeItemTitle;
    this.newsTitleView = newsTitleView;
    this.spaceLine = spaceLine;
    this.subNewsLayout = subNewsLayout;
    this.unSubNewsLayout = unSubNewsLayout;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; attaching, if requested, is
    // done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_un_subscribe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnSubscribeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in declaration order from endLayout to unSubNewsLayout, and a break leaves id at
    // the failing one. For example, if endLayout through newsTitleView exist but spaceLine does
    // not, seven lookups succeed and the eighth sets id to R.id.spaceLine, which the error then
    // names.
    missingId: {
      id = R.id.endLayout;
      ConstraintLayout endLayout = rootView.findViewById(id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.newsAccountIcon;
      RoundedImageView newsAccountIcon = rootView.findViewById(id);
      if (newsAccountIcon == null) {
        break missingId;
      }

      id = R.id.newsMoreInfoIcon;
      IconFontTextView newsMoreInfoIcon = rootView.findViewById(id);
      if (newsMoreInfoIcon == null) {
        break missingId;
      }

      id = R.id.newsStatusDescView;
      TalvidorTextView newsStatusDescView = rootView.findViewById(id);
      if (newsStatusDescView == null) {
        break missingId;
      }

      id = R.id.newsSubscribeIcon;
      IconFontTextView newsSubscribeIcon = rootView.findViewById(id);
      if (newsSubscribeIcon == null) {
        break missingId;
      }

      id = R.id.newsSubscribeItemTitle;
      TalvidorTextView newsSubscribeItemTitle = rootView.findViewById(id);
      if (newsSubscribeItemTitle == null) {
        break missingId;
      }

      id = R.id.newsTitleView;
      TalvidorTextView newsTitleView = rootView.findViewById(id);
      if (newsTitleView == null) {
        break missingId;
      }

      id = R.id.spaceLine;
      View spaceLine = rootView.findViewById(id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.subNewsLayout;
      ConstraintLayout subNewsLayout = rootView.findViewById(id);
      if (subNewsLayout == null) {
        break missingId;
      }

      id = R.id.unSubNewsLayout;
      // If the view found under this id is not a GradientConstraintLayout, the typed findViewById
      // assignment throws ClassCastException instead of reaching the missing-id path.
      GradientConstraintLayout unSubNewsLayout = rootView.findViewById(id);
      if (unSubNewsLayout == null) {
        break missingId;
      }

      // This cast requires the layout's top-level view to be a StateConstraintLayout.
      return new ItemUnSubscribeLayoutBinding((StateConstraintLayout) rootView, endLayout,
          newsAccountIcon, newsMoreInfoIcon, newsStatusDescView, newsSubscribeIcon,
          newsSubscribeItemTitle, newsTitleView, spaceLine, subNewsLayout, unSubNewsLayout);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
