/*
 * Wraps the quotes centre-empty layout so its text and icon views can be used as typed fields
 * without searching for them again. Both inflate overloads end in bind, which looks up the text
 * and then the icon by ID and fails on the first one it cannot find. The layout's root
 * LinearLayout fills two fields: rootView, returned by getRoot, and llEmptyLayout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class QuotesLayoutCenterEmptyBinding implements ViewBinding {
  /**
   * The root of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView emptyText;

  @NonNull
  public final LinearLayout llEmptyLayout;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  private QuotesLayoutCenterEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView emptyText, @NonNull LinearLayout llEmptyLayout,
      @NonNull AppCompatImageView loadStateIcon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.llEmptyLayout = llEmptyLayout;
    this.loadStateIcon = loadStateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesLayoutCenterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesLayoutCenterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, and attachToRoot=false
    // makes the call return the inflated root itself rather than parent, which bind needs. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.quotes_layout_center_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotesLayoutCenterEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still holding the ID it tried, so the
    // exception after the block names the first missing view in lookup order.
    missingId: {
      id = R.id.empty_text;
      TalvidorTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // No lookup is made here: the root is cast straight to LinearLayout, so this field and
      // rootView are the same object.
      LinearLayout llEmptyLayout = (LinearLayout) rootView;

      id = R.id.load_state_icon;
      AppCompatImageView loadStateIcon = rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      return new QuotesLayoutCenterEmptyBinding((LinearLayout) rootView, emptyText,
          llEmptyLayout, loadStateIcon);
    }
    // getResourceName turns the numeric ID into its resource name, for example
    // package:id/empty_text, so the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
